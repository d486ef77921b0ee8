/*
 * Builds an options page of slider-based delay editors grouped into help, navigation, insight and
 * context sections, plus a check box for inner classes. The grid rows are a message on row 0, help
 * on row 1, navigation on row 2, a two-column lower strip on row 3 and a spacer on row 4. start
 * copies every slider value and the check box into static ClassInsightSettings setters, and stop
 * reads them back from the matching getters. getHelpTopic answers the HelpProvider request with a
 * topic from ProductivityHelp.
 */
package opentools.productivity.options2;

import com.borland.primetime.help.HelpTopic;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import opentools.productivity.ClassInsightSettings;
import opentools.productivity.help.ProductivityHelp;
import opentools.timeout.HelpProvider;
import opentools.timeout.TimeoutPanel;

public class PopupDelaysPanel extends JPanel implements HelpProvider {
	GridBagLayout mainLayout = new GridBagLayout();
	Border navigationEtchedBorder;
	TitledBorder navigationBorder;
	Border helpEtchedBorder;
	TitledBorder helpBorder;
	Border insightEtchedBorder;
	TitledBorder insightBorder;
	JPanel messagePanel = new JPanel();
	JLabel messageLabel = new JLabel();
	GridBagLayout messageLayout = new GridBagLayout();
	Border contextEtchedBorder;
	TitledBorder contextBorder;
	Border hyperlinksEtchedBorder;
	TitledBorder hyperlinksBorder;
	JPanel spacerPanel = new JPanel();
	JPanel navigationPanel = new JPanel();
	/**
	 * The navigation group's closing slider ranges from 0 to 60000 and starts at 0.
	 */
	TimeoutPanel navigationClosingDelay = new TimeoutPanel();
	/**
	 * The navigation group's invocation slider ranges from 0 to 5000 and starts at 500.
	 */
	TimeoutPanel navigationInvocationDelay = new TimeoutPanel();
	TimeoutPanel helpClosingDelay = new TimeoutPanel();
	JPanel helpPanel = new JPanel();
	TimeoutPanel helpInvocationDelay = new TimeoutPanel();
	GridLayout helpLayout = new GridLayout();
	GridLayout navigationLayout = new GridLayout();
	JPanel lowerPanel = new JPanel();
	GridLayout lowerLayout = new GridLayout();
	JPanel insightPanel = new JPanel();
	/**
	 * The single slider in the insight group ranges from 0 to 5000 and starts at 0.
	 */
	TimeoutPanel insightDelay = new TimeoutPanel();
	/**
	 * Ranges from 0 to 50000 and starts at 4000. It is written to and read from the char limit
	 * setting.
	 */
	TimeoutPanel contextTimeout = new TimeoutPanel();
	GridBagLayout contextLayout = new GridBagLayout();
	JCheckBox includeInnerClassesCheck = new JCheckBox();
	JPanel contextPanel = new JPanel();
	BorderLayout insightLayout = new BorderLayout();

	/**
	 * Constructor
	 */

	public PopupDelaysPanel() {
		try {
			initComponents();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Initializes components
	 */

	void initComponents() throws Exception {
		navigationEtchedBorder = BorderFactory.createEtchedBorder(Color.white,
			new Color(142, 142, 142));
		navigationBorder = new TitledBorder(navigationEtchedBorder,
			"Hyperlink.Navigation");
		helpEtchedBorder = BorderFactory.createEtchedBorder(Color.white,
			new Color(142, 142, 142));
		helpBorder = new TitledBorder(helpEtchedBorder, "Hyperlink.Help");
		insightEtchedBorder = BorderFactory.createEtchedBorder(Color.white,
			new Color(142, 142, 142));
		insightBorder = new TitledBorder(insightEtchedBorder, "Help.Insight");
		contextEtchedBorder = BorderFactory.createEtchedBorder(Color.white,
			new Color(142, 142, 142));
		contextBorder = new TitledBorder(BorderFactory.createEtchedBorder(
			Color.white, new Color(142, 142, 142)), "Context Discovering");
		hyperlinksEtchedBorder = BorderFactory.createEtchedBorder(Color.white,
			new Color(142, 142, 142));
		hyperlinksBorder = new TitledBorder(hyperlinksEtchedBorder, "Hyperlinks");
		this.setLayout(mainLayout);
		messageLabel.setHorizontalAlignment(SwingConstants.LEFT);
		messageLabel.setText("Please specify delays for invocation and hiding " +
			"popups.");
		messagePanel.setLayout(messageLayout);
		// A minimum and preferred size of 0 means the spacer adds no size of its own. It only
		// takes the space that its weights hand it.
		spacerPanel.setMinimumSize(new Dimension(0, 0));
		spacerPanel.setPreferredSize(new Dimension(0, 0));
		navigationPanel.setLayout(navigationLayout);
		navigationPanel.setBorder(navigationBorder);
		navigationPanel.setPreferredSize(new Dimension(312, 75));
		navigationClosingDelay.setMinimumSize(new Dimension(150, 47));
		navigationClosingDelay.setPreferredSize(new Dimension(150, 47));
		navigationClosingDelay.setValueText("Closing delay");
		navigationClosingDelay.setCaption("");
		navigationClosingDelay.setSliderMinimum(0);
		navigationClosingDelay.setSliderMaximum(60000);
		navigationClosingDelay.setSliderValue(0);
		navigationInvocationDelay.setSliderValue(500);
		navigationInvocationDelay.setSliderMaximum(5000);
		navigationInvocationDelay.setSliderMinimum(0);
		navigationInvocationDelay.setCaption("");
		navigationInvocationDelay.setMinimumSize(new Dimension(150, 47));
		navigationInvocationDelay.setPreferredSize(new Dimension(150, 47));
		navigationInvocationDelay.setValueText("Invocation delay");
		helpClosingDelay.setSliderValue(15000);
		helpClosingDelay.setSliderMaximum(60000);
		helpClosingDelay.setSliderMinimum(0);
		helpClosingDelay.setCaption("");
		helpClosingDelay.setMinimumSize(new Dimension(150, 30));
		helpClosingDelay.setPreferredSize(new Dimension(150, 30));
		helpClosingDelay.setValueText("Closing delay");
		helpPanel.setLayout(helpLayout);
		helpPanel.setBorder(helpBorder);
		helpPanel.setPreferredSize(new Dimension(300, 75));
		helpInvocationDelay.setMinimumSize(new Dimension(150, 30));
		helpInvocationDelay.setPreferredSize(new Dimension(150, 30));
		helpInvocationDelay.setValueText("Invocation delay");
		helpInvocationDelay.setCaption("");
		helpInvocationDelay.setSliderMinimum(0);
		helpInvocationDelay.setSliderMaximum(5000);
		helpInvocationDelay.setSliderValue(500);
		// Each two-column grid puts its two children side by side in equal widths, with invocation
		// on the left and closing on the right.
		helpLayout.setColumns(2);
		lowerPanel.setLayout(lowerLayout);
		lowerLayout.setColumns(2);
		insightPanel.setBorder(insightBorder);
		insightPanel.setLayout(insightLayout);
		insightDelay.setMinimumSize(new Dimension(150, 69));
		insightDelay.setPreferredSize(new Dimension(150, 69));
		insightDelay.setValueText("Invocation Delay");
		insightDelay.setCaption("");
		insightDelay.setSliderMinimum(0);
		insightDelay.setSliderMaximum(5000);
		insightDelay.setSliderValue(0);
		contextTimeout.setMinimumSize(new Dimension(150, 47));
		contextTimeout.setPreferredSize(new Dimension(150, 47));
		contextTimeout.setValueText("Timeout");
		contextTimeout.setCaption("");
		contextTimeout.setSliderMinimum(0);
		contextTimeout.setSliderMaximum(50000);
		contextTimeout.setSliderValue(4000);
		includeInnerClassesCheck.setMaximumSize(new Dimension(200, 24));
		includeInnerClassesCheck.setMinimumSize(new Dimension(200, 24));
		includeInnerClassesCheck.setText("Include inner classes");
		contextPanel.setBorder(contextBorder);
		contextPanel.setMinimumSize(new Dimension(200, 98));
		contextPanel.setPreferredSize(new Dimension(200, 98));
		contextPanel.setLayout(contextLayout);
		// The message row spans both columns with zero weight, so it keeps its natural height at
		// the top.
		this.add(messagePanel,
			new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
			, GridBagConstraints.NORTH, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));
		messagePanel.add(messageLabel,
			new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
			, GridBagConstraints.WEST, GridBagConstraints.BOTH,
			new Insets(0, 5, 0, 0), 0, 0));
		// weighty 0.1 is the only vertical weight on the page, so all extra height goes to this
		// bottom spacer.
		this.add(spacerPanel,
			new GridBagConstraints(0, 4, 1, 1, 1.0, 0.1
			, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));
		this.add(navigationPanel,
			new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0
			, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));
		navigationPanel.add(navigationInvocationDelay, null);
		navigationPanel.add(navigationClosingDelay, null);
		this.add(helpPanel,
			new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0
			, GridBagConstraints.NORTH, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));
		helpPanel.add(helpInvocationDelay, null);
		helpPanel.add(helpClosingDelay, null);
		// The lower strip spans one column, unlike the rows above it. Its two-column grid places
		// the insight and context groups side by side.
		this.add(lowerPanel,
			new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
			, GridBagConstraints.NORTH, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));
		lowerPanel.add(insightPanel, null);
		insightPanel.add(insightDelay, BorderLayout.CENTER);
		lowerPanel.add(contextPanel, null);
		contextPanel.add(contextTimeout,
			new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
			, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));
		// weightx 10 and a 10-pixel left inset keep the check box left-aligned under the timeout
		// slider in the context group.
		contextPanel.add(includeInnerClassesCheck,
			new GridBagConstraints(0, 1, 1, 1, 10.0, 0.0
			, GridBagConstraints.WEST, GridBagConstraints.BOTH,
			new Insets(0, 10, 0, 0), 0, 0));
	}

	/**
	 * Stores the delays of the page into the settings
	 */

	public void start() {
		//set hyperlinks
		ClassInsightSettings.setHiddenIdLimit(navigationInvocationDelay.
			getSliderValue());
		// Each slider value is passed through unchanged. Navigation writes the hidden limits, help
		// writes the history code and id limits, insight writes the Oi limit and context writes
		// the char limit.
		ClassInsightSettings.setHiddenCodeLimit(navigationClosingDelay.
			getSliderValue());
		ClassInsightSettings.setHistoryCodeLimit(helpClosingDelay.
			getSliderValue());
		ClassInsightSettings.setHistoryIdLimit(helpInvocationDelay.
			getSliderValue());
		//set class insight
		ClassInsightSettings.setHistoryOiLimit(insightDelay.getSliderValue());
		//set context discovering
		ClassInsightSettings.setCharLimit(contextTimeout.getSliderValue());
		// The check box state is stored as the insight class dialog flag.
		ClassInsightSettings.setEnableInsightClassDialog(
			includeInnerClassesCheck.isSelected());
	}

	/**
	 * Loads the delays of the page from the settings
	 */

	public void stop() {
		//get hyperlink delays
		navigationInvocationDelay.setSliderValue(ClassInsightSettings.
			getHiddenIdLimit());
		// These are the same pairings as in start, read in the other direction, so a start
		// followed by a stop returns the same values.
		navigationClosingDelay.setSliderValue(ClassInsightSettings.
			getHiddenCodeLimit());
		helpClosingDelay.setSliderValue(ClassInsightSettings.
			getHistoryCodeLimit());
		helpInvocationDelay.setSliderValue(ClassInsightSettings.
			getHistoryIdLimit());
		//get class insight invocation delay
		insightDelay.setSliderValue(ClassInsightSettings.getHistoryOiLimit());
		//get context discovering timeout
		contextTimeout.setSliderValue(ClassInsightSettings.getCharLimit());
		// The check box is restored from the same flag that start writes.
		includeInnerClassesCheck.setSelected(ClassInsightSettings.
			isEnableInsightClassDialog());
	}

	/**
	 * Determines help topic
	 */

	public HelpTopic getHelpTopic() {
		// Asks the shared ProductivityHelp instance for topic 11.
		return ProductivityHelp.getInstance().getHelpTopic(11);
	}
}
