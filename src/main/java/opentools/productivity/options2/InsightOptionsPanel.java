/*
 * Lays out three titled groups of check boxes and a row of three radio buttons, then copies their
 * states to and from ClassInsightSettings. The constructor builds the components once, and start()
 * and stop() later move the values in opposite directions. Each check box is paired with one
 * boolean setting, and the radio buttons together stand for one integer mode. stop() shows the Ask
 * choice for any stored mode that is neither the refuse mode nor the always mode.
 */
package opentools.productivity.options2;

import com.borland.primetime.help.HelpTopic;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

import opentools.productivity.ClassInsightSettings;
import opentools.timeout.HelpProvider;

/**
 * "Usage" tab: which Productivity! features replace the IDE's own, how the hyperlink popups
 * behave and what Implement.Insight does with an existing superclass. It reads and writes the
 * global ClassInsightSettings. Like its sibling tabs, start() saves and stop() loads.
 */
public class InsightOptionsPanel extends JPanel implements HelpProvider {
	/**
	 * A single-column grid: rows 0 to 2 hold the check box groups, row 3 holds the superclass
	 * radios and row 4 holds the spacer.
	 */
	GridBagLayout mainLayout = new GridBagLayout();
	JPanel insightPanel = new JPanel();
	JPanel hyperlinksPanel = new JPanel();
	JPanel popupsPanel = new JPanel();
	JPanel superclassPanel = new JPanel();
	JPanel spacerPanel = new JPanel();
	JCheckBox useInsightCheck = new JCheckBox();
	JCheckBox useCodeInsightCheck = new JCheckBox();
	JCheckBox useBasicInsightCheck = new JCheckBox();
	JCheckBox showCliLiCheck = new JCheckBox();
	JCheckBox showNhdCheck = new JCheckBox();
	JCheckBox showHhdCheck = new JCheckBox();
	JCheckBox highlightAllHitsCheck = new JCheckBox();
	JCheckBox useImportOptionsCheck = new JCheckBox();
	JCheckBox includeHistoryHitsCheck = new JCheckBox();
	JCheckBox includeHistoryPackageIndexCheck = new JCheckBox();
	/**
	 * The group keeps at most one of the three radio buttons selected. stop() relies on this when
	 * it sets each one from the stored mode.
	 */
	ButtonGroup superclassGroup = new ButtonGroup();
	JRadioButton refuseRadio = new JRadioButton();
	JRadioButton confirmRadio = new JRadioButton();
	JRadioButton alwaysRadio = new JRadioButton();

	/**
	 * The SCCP_LIMIT values, as ImplementInterfaceAction's MODE_REFUSE, MODE_CONFIRM and
	 * MODE_ALWAYS read them.
	 */
	static final int MODE_REFUSE = 1;
	static final int MODE_CONFIRM = 2;
	static final int MODE_ALWAYS = 3;

	public InsightOptionsPanel() {
		try {
			// Any exception thrown while building the components is printed and swallowed. The
			// panel is still created, though it may be only partly laid out.
			initComponents();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void initComponents() throws Exception {
		this.setLayout(mainLayout);
		useInsightCheck.setText("Use Productivity! class insight");
		useCodeInsightCheck.setText("Class.Insight replaces the IDE's class insight");
		useBasicInsightCheck.setText("Browse.Insight replaces the IDE's class browser");
		showCliLiCheck.setText("Open Class.Insight suppressed");
		showNhdCheck.setText("Hyperlink.Navigation while debugging");
		showHhdCheck.setText("Hyperlink.Help while debugging");
		highlightAllHitsCheck.setText("Hide hyperlink popups when the mouse leaves (tooltip mode)");
		useImportOptionsCheck.setText("Meta instead of Control for hyperlink navigation");
		includeHistoryHitsCheck.setText("Show help for the selected member");
		includeHistoryPackageIndexCheck.setText("Preview the selected item in popups");
		refuseRadio.setText("Refuse");
		confirmRadio.setText("Ask");
		alwaysRadio.setText("Always change");
		superclassGroup.add(refuseRadio);
		superclassGroup.add(confirmRadio);
		superclassGroup.add(alwaysRadio);
		// Each group gets a one-column grid sized to its array, so adding a check box to an array
		// adds a row to that group.
		addGroup(insightPanel, "Class.Insight", 0, new JCheckBox[] {useInsightCheck,
			useCodeInsightCheck, useBasicInsightCheck, showCliLiCheck});
		addGroup(hyperlinksPanel, "Hyperlinks", 1, new JCheckBox[] {showNhdCheck, showHhdCheck,
			highlightAllHitsCheck, useImportOptionsCheck});
		addGroup(popupsPanel, "Popups", 2, new JCheckBox[] {includeHistoryHitsCheck,
			includeHistoryPackageIndexCheck});
		// One row of three equal cells puts the radio buttons side by side.
		superclassPanel.setLayout(new GridLayout(1, 3));
		superclassPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
			new Color(142, 142, 142)), "Implement.Insight: change of an existing superclass"));
		superclassPanel.add(refuseRadio);
		superclassPanel.add(confirmRadio);
		superclassPanel.add(alwaysRadio);
		this.add(superclassPanel, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0,
			GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		// Only the spacer has vertical weight, so the groups keep their preferred heights.
		this.add(spacerPanel, new GridBagConstraints(0, 4, 1, 1, 1.0, 1.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * Adds a titled group at the given row of the main grid. A weightx of 1.0 with HORIZONTAL fill
	 * stretches the group to the panel's width, and a weighty of 0 keeps its height fixed.
	 */
	private void addGroup(JPanel group, String title, int row, JCheckBox[] checks) {
		group.setLayout(new GridLayout(checks.length, 1));
		group.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
			new Color(142, 142, 142)), title));
		for (int i = 0; i < checks.length; i++) {
			group.add(checks[i]);
		}
		this.add(group, new GridBagConstraints(0, row, 1, 1, 1.0, 0.0,
			GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * Stores the page into the settings
	 */
	public void start() {
		// Each setter here has its getter in the same position in stop(). Keep the two lists in
		// step when adding an option, or the option will be saved but never shown, or shown but
		// never saved.
		ClassInsightSettings.setUseInsight(useInsightCheck.isSelected());
		ClassInsightSettings.setUseCodeInsight(useCodeInsightCheck.isSelected());
		ClassInsightSettings.setUseBasicInsight(useBasicInsightCheck.isSelected());
		ClassInsightSettings.setShowCliLi(showCliLiCheck.isSelected());
		ClassInsightSettings.setShowNhd(showNhdCheck.isSelected());
		ClassInsightSettings.setShowHhd(showHhdCheck.isSelected());
		ClassInsightSettings.setHighlightAllHits(highlightAllHitsCheck.isSelected());
		ClassInsightSettings.setUseImportOptions(useImportOptionsCheck.isSelected());
		ClassInsightSettings.setIncludeHistoryHits(includeHistoryHitsCheck.isSelected());
		ClassInsightSettings.setIncludeHistoryPackageIndex(includeHistoryPackageIndexCheck.isSelected());
		// Ask is the default. When neither Refuse nor Always is selected, for example when no
		// radio button is selected at all, the stored mode is 2.
		int mode = MODE_CONFIRM;
		if (refuseRadio.isSelected()) {
			mode = MODE_REFUSE;
		} else if (alwaysRadio.isSelected()) {
			mode = MODE_ALWAYS;
		}
		ClassInsightSettings.setSccpLimit(mode);
	}

	/**
	 * Loads the page from the settings
	 */
	public void stop() {
		useInsightCheck.setSelected(ClassInsightSettings.isUseInsight());
		useCodeInsightCheck.setSelected(ClassInsightSettings.isUseCodeInsight());
		useBasicInsightCheck.setSelected(ClassInsightSettings.isUseBasicInsight());
		showCliLiCheck.setSelected(ClassInsightSettings.isShowCliLi());
		showNhdCheck.setSelected(ClassInsightSettings.isShowNhd());
		showHhdCheck.setSelected(ClassInsightSettings.isShowHhd());
		highlightAllHitsCheck.setSelected(ClassInsightSettings.isHighlightAllHits());
		useImportOptionsCheck.setSelected(ClassInsightSettings.isUseImportOptions());
		includeHistoryHitsCheck.setSelected(ClassInsightSettings.isIncludeHistoryHits());
		includeHistoryPackageIndexCheck.setSelected(ClassInsightSettings.isIncludeHistoryPackageIndex());
		// Any stored mode other than 1 or 3, such as 0, selects Ask, so one radio button always
		// shows as chosen. A later start() then stores 2 in place of that value.
		int mode = ClassInsightSettings.getSccpLimit();
		refuseRadio.setSelected(mode == MODE_REFUSE);
		alwaysRadio.setSelected(mode == MODE_ALWAYS);
		confirmRadio.setSelected(mode != MODE_REFUSE
			&& mode != MODE_ALWAYS);
	}

	/**
	 * The help book has no page for this tab.
	 */
	public HelpTopic getHelpTopic() {
		return null;
	}
}
