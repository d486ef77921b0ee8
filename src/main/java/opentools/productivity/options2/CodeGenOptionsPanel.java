/*
 * Builds a Swing options page for code-generation settings and moves those settings between its
 * controls and a JBProject through ClassInsightSettings. initComponents stacks four titled groups
 * in one grid column: method parameter naming, field naming, exception throwing and general check
 * boxes. It also wires each prefix or suffix check box to a handler that enables the matching text
 * field. The constructor then calls installDocuments, which gives those four fields their
 * filtering documents. loadFromProject fills the controls while the loading flag is set, and
 * saveToProject reads every control back into the project.
 */
package opentools.productivity.options2;

import com.borland.jbuilder.node.JBProject;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import opentools.productivity.ClassInsightSettings;

/**
 * 
 * Page that controls code generation
 */

public class CodeGenOptionsPanel extends JPanel {
	BorderLayout mainLayout = new BorderLayout();
	JPanel mainPanel = new JPanel();
	Border defaultEtchedBorder;
	TitledBorder codeGenerationBorder;
	/**
	 * Set by setUpdating around loadFromProject. While it is true, the four toggle handlers still
	 * enable or disable their field but skip the focus request.
	 */
	private boolean loading = false;
	Border projectRefreshEtchedBorder;
	TitledBorder projectRefreshBorder;
	JPanel contentPanel = new JPanel();
	JPanel fieldNamingPanel = new JPanel();
	JTextField fieldSuffixField = new JTextField();
	JCheckBox fieldSuffixCheck = new JCheckBox();
	GridBagLayout fieldSuffixLayout = new GridBagLayout();
	GridBagLayout fieldPrefixLayout = new GridBagLayout();
	JTextField fieldPrefixField = new JTextField();
	JPanel fieldPrefixPanel = new JPanel();
	JCheckBox fieldPrefixCheck = new JCheckBox();
	JPanel fieldSuffixPanel = new JPanel();
	Border paramNamingEtchedBorder;
	TitledBorder paramNamingBorder;
	JPanel throwingPanel = new JPanel();
	Border throwingEtchedBorder;
	TitledBorder throwingBorder;
	JRadioButton generateAlwaysRadio = new JRadioButton();
	JRadioButton generateWhenNeededRadio = new JRadioButton();
	GridBagLayout contentLayout = new GridBagLayout();
	/**
	 * Holds the two throwing radio buttons so that selecting one deselects the other. Until one is
	 * selected, neither is selected.
	 */
	ButtonGroup radioGroup = new ButtonGroup();
	Border beautifyEtchedBorder;
	TitledBorder beautifyBorder;
	Border importsEtchedBorder;
	TitledBorder importsBorder;
	GridBagLayout mainPanelLayout = new GridBagLayout();
	Border exclusionEtchedBorder;
	TitledBorder exclusionBorder;
	GridBagLayout throwingLayout = new GridBagLayout();
	Border fieldNamingBorder;
	/**
	 * Sits in column 1 beside the radio buttons with weights of 10, so it soaks up the spare space
	 * and keeps the buttons at the left edge.
	 */
	JPanel throwingSpacer = new JPanel();
	/**
	 * Placed in mainPanel row 1 with weighty 1, so it takes the leftover height and keeps
	 * contentPanel packed at the top.
	 */
	JPanel spacerPanel = new JPanel();
	GridLayout spacerLayout = new GridLayout();
	GridLayout fieldNamingLayout = new GridLayout();
	JPanel methodNamingPanel = new JPanel();
	JTextField methodSuffixField = new JTextField();
	JCheckBox methodSuffixCheck = new JCheckBox();
	GridBagLayout methodSuffixLayout = new GridBagLayout();
	GridBagLayout methodPrefixLayout = new GridBagLayout();
	GridLayout methodNamingLayout = new GridLayout();
	JTextField methodPrefixField = new JTextField();
	JPanel methodPrefixPanel = new JPanel();
	JCheckBox methodPrefixCheck = new JCheckBox();
	JPanel methodSuffixPanel = new JPanel();
	Border methodNamingEtchedBorder;
	TitledBorder methodNamingBorder;
	JPanel generalPanel = new JPanel();
	Border generalEtchedBorder;
	TitledBorder generalBorder;
	JCheckBox methodBodyCheck = new JCheckBox();
	JCheckBox javadocCheck = new JCheckBox();
	GridBagLayout generalLayout = new GridBagLayout();
	/**
	 * Spans both check box rows in column 1 with weightx 10, so the extra width goes here and the
	 * check boxes stay left-aligned.
	 */
	JPanel generalFillerPanel = new JPanel();

	/**
	 * Constructor
	 */

	public CodeGenOptionsPanel() {
		// installDocuments must run after initComponents, because the fields it changes are laid
		// out there. Any exception is only printed, which can leave the panel partly built.
		try {
			initComponents();
			installDocuments();
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}

	/**
	 * Initializes components
	 */

	void initComponents() throws Exception {
		// Borders are built first because the setBorder calls further down take them as arguments.
		defaultEtchedBorder = new EtchedBorder(EtchedBorder.RAISED, Color.white,
			new Color(142, 142, 142));
		codeGenerationBorder = new TitledBorder(BorderFactory.createEtchedBorder(
			Color.white, new Color(142, 142, 142)), "Code generation");
		projectRefreshEtchedBorder = BorderFactory.createEtchedBorder(Color.white,
			new Color(142, 142, 142));
		projectRefreshBorder = new TitledBorder(projectRefreshEtchedBorder,
			"Project refresh");
		paramNamingEtchedBorder = BorderFactory.createEtchedBorder(Color.white,
			new Color(142, 142, 142));
		paramNamingBorder = new TitledBorder(BorderFactory.createEtchedBorder(
			Color.white, new Color(142, 142, 142)),
			"Methods parameters naming");
		throwingEtchedBorder = BorderFactory.createEtchedBorder(Color.white,
			new Color(142, 142, 142));
		throwingBorder = new TitledBorder(BorderFactory.createEtchedBorder(
			Color.white, new Color(142, 142, 142)),
			"Generate throwing of java.lang.UnsupportedOperation exception");
		beautifyEtchedBorder = BorderFactory.createEtchedBorder(Color.white,
			new Color(142, 142, 142));
		beautifyBorder = new TitledBorder(BorderFactory.createEtchedBorder(
			Color.white, new Color(142, 142, 142)), "Beautify Imports");
		importsEtchedBorder = new EtchedBorder(EtchedBorder.RAISED, Color.
			white, new Color(142, 142, 142));
		importsBorder = new TitledBorder(BorderFactory.createEtchedBorder(
			Color.white, new Color(142, 142, 142)), "Imports.Beautify");
		exclusionEtchedBorder = BorderFactory.createEtchedBorder(Color.white,
			new Color(142, 142, 142));
		exclusionBorder = new TitledBorder(exclusionEtchedBorder,
			"Packages Exclusion");
		fieldNamingBorder = new TitledBorder(BorderFactory.createEtchedBorder(
			Color.white, new Color(142, 142, 142)), "Fields Naming");
		methodNamingEtchedBorder = BorderFactory.createEtchedBorder(Color.white,
			new Color(142, 142, 142));
		methodNamingBorder = new TitledBorder(methodNamingEtchedBorder,
			"Methods Prameters Naming");
		generalEtchedBorder = new EtchedBorder(EtchedBorder.RAISED, Color.white,
			new Color(142, 142, 142));
		generalBorder = new TitledBorder(BorderFactory.createEtchedBorder(
			Color.white, new Color(142, 142, 142)), "General");
		this.setLayout(mainLayout);
		mainPanel.setLayout(mainPanelLayout);
		fieldNamingPanel.setLayout(fieldNamingLayout);
		// Each prefix or suffix field is 20 pixels tall and asks for 90 pixels of width, but may
		// shrink to 40 pixels when space is short.
		fieldSuffixField.setMinimumSize(new Dimension(40, 20));
		fieldSuffixField.setPreferredSize(new Dimension(90, 20));
		fieldSuffixCheck.setText("Use suffix");
		// Clicking the check box fires an action event, which routes to the handler that enables
		// the field and may focus it.
		fieldSuffixCheck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				onFieldSuffixToggled(event);
			}
		});
		fieldPrefixField.setMinimumSize(new Dimension(40, 20));
		fieldPrefixField.setPreferredSize(new Dimension(90, 20));
		fieldPrefixPanel.setLayout(fieldPrefixLayout);
		fieldPrefixCheck.setText("Use prefix");
		fieldPrefixCheck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				onFieldPrefixToggled(event);
			}
		});
		fieldSuffixPanel.setLayout(fieldSuffixLayout);
		contentPanel.setLayout(contentLayout);
		fieldNamingPanel.setBorder(fieldNamingBorder);
		throwingPanel.setBorder(throwingBorder);
		throwingPanel.setLayout(throwingLayout);
		generateAlwaysRadio.setText("Generate always");
		generateWhenNeededRadio.setToolTipText(
			"Throwing of exception will be generated only for non-void methods");
		generateWhenNeededRadio.setText("Generate only when needed");
		spacerPanel.setLayout(spacerLayout);
		// The spacer grid uses two columns but gets no children here, so it only fills space.
		spacerLayout.setColumns(2);
		methodNamingPanel.setLayout(methodNamingLayout);
		methodSuffixField.setMinimumSize(new Dimension(40, 20));
		methodSuffixField.setPreferredSize(new Dimension(90, 20));
		methodSuffixCheck.setText("Use suffix");
		methodSuffixCheck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				onMethodSuffixToggled(event);
			}
		});
		methodPrefixField.setMinimumSize(new Dimension(40, 20));
		methodPrefixField.setPreferredSize(new Dimension(90, 20));
		methodPrefixPanel.setLayout(methodPrefixLayout);
		methodPrefixCheck.setText("Use prefix");
		methodPrefixCheck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				onMethodPrefixToggled(event);
			}
		});
		methodSuffixPanel.setLayout(methodSuffixLayout);
		methodNamingPanel.setBorder(methodNamingBorder);
		generalPanel.setBorder(generalBorder);
		generalPanel.setLayout(generalLayout);
		methodBodyCheck.setText(
			"Generate method body near current cursor position");
		javadocCheck.setText("Generate JavaDoc during methods generation");
		// In each prefix or suffix panel, the field sits in column 1 with weightx 1 and horizontal
		// fill. The check box in column 0 has no weight, so the field takes all the spare width.
		fieldPrefixPanel.add(fieldPrefixField,
			new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
			, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
			new Insets(0, 5, 0, 5), 0, 0));
		fieldPrefixPanel.add(fieldPrefixCheck,
			new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
			, GridBagConstraints.WEST, GridBagConstraints.BOTH,
			new Insets(0, 5, 0, 0), 0, 0));
		// contentPanel rows are 0 method naming, 1 field naming, 2 throwing and 3 general. The row
		// numbers set the order, not the order of these add calls.
		contentPanel.add(generalPanel,
			new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
			, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));
		generalPanel.add(methodBodyCheck,
			new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
			, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 5, 0, 0), 0, 0));
		generalPanel.add(javadocCheck,
			new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
			, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 5, 0, 5), 0, 0));
		generalPanel.add(generalFillerPanel,
			new GridBagConstraints(1, 0, 1, 2, 10.0, 0.0
			, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));
		// fieldNamingLayout is a default GridLayout, which has one row. The prefix and suffix
		// panels therefore share that row in two equal halves.
		fieldNamingPanel.add(fieldPrefixPanel, null);
		fieldNamingPanel.add(fieldSuffixPanel, null);
		fieldSuffixPanel.add(fieldSuffixField,
			new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
			, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
			new Insets(0, 5, 0, 5), 0, 0));
		fieldSuffixPanel.add(fieldSuffixCheck,
			new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
			, GridBagConstraints.WEST, GridBagConstraints.BOTH,
			new Insets(0, 5, 0, 0), 0, 0));
		contentPanel.add(methodNamingPanel,
			new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
			, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));
		methodSuffixPanel.add(methodSuffixCheck,
			new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
			, GridBagConstraints.WEST, GridBagConstraints.BOTH,
			new Insets(0, 5, 0, 0), 0, 0));
		methodSuffixPanel.add(methodSuffixField,
			new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
			, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
			new Insets(0, 5, 0, 5), 0, 0));
		// Same one-row split as the field naming group: the prefix half comes first, then the
		// suffix half.
		methodNamingPanel.add(methodPrefixPanel, null);
		methodNamingPanel.add(methodSuffixPanel, null);
		methodPrefixPanel.add(methodPrefixField,
			new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
			, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
			new Insets(0, 5, 0, 5), 0, 0));
		methodPrefixPanel.add(methodPrefixCheck,
			new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
			, GridBagConstraints.WEST, GridBagConstraints.BOTH,
			new Insets(0, 5, 0, 0), 0, 0));
		// This is the only row with weighty 1 besides field naming. It is anchored north with
		// horizontal fill, so the panel hugs the top of its cell instead of growing taller.
		contentPanel.add(throwingPanel,
			new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
			, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
			new Insets(0, 0, 0, 0), 0, 0));
		// An ipadx of -4 trims 4 pixels from the second radio button's minimum width. It sits in
		// row 1, below the "always" button in row 0.
		throwingPanel.add(generateWhenNeededRadio,
			new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
			, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
			new Insets(0, 5, 0, 0), -4, 0));
		throwingPanel.add(generateAlwaysRadio,
			new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
			, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
			new Insets(0, 5, 0, 0), 0, 0));
		throwingPanel.add(throwingSpacer,
			new GridBagConstraints(1, 0, 1, 2, 10.0, 10.0
			, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));
		contentPanel.add(fieldNamingPanel,
			new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
			, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));

		mainPanel.add(spacerPanel,
			new GridBagConstraints(0, 1, 1, 1, 10.0, 1.0
			, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));
		// contentPanel has zero weights and is anchored south in row 0, so the spacer below it
		// takes all the growth.
		mainPanel.add(contentPanel,
			new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
			, GridBagConstraints.SOUTH, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));
		radioGroup.add(generateAlwaysRadio);
		radioGroup.add(generateWhenNeededRadio);
		this.add(mainPanel, BorderLayout.CENTER);
	}

	/**
	 * Reacts when field prefix state is changed
	 */

	void onFieldPrefixToggled(ActionEvent event) {
		// Reads the new check state after the click. The field's enabled state always follows that
		// state.
		boolean used = fieldPrefixCheck.isSelected();
		fieldPrefixField.setEnabled(used);
		// Focus moves to the field only when a user enables it. Disabling never moves focus, and
		// neither does a change made while loading.
		if (!isUpdating() && used) {
			fieldPrefixField.requestFocus();
		}
	}

	/**
	 * Raise this before filling the controls from code and lower it afterwards; loadFromProject
	 * follows this pattern.
	 */
	public void setUpdating(boolean updating) {
		loading = updating;
	}

	public boolean isUpdating() {
		return loading;
	}

	/**
	 * Reacts when field suffix state is changed
	 */

	void onFieldSuffixToggled(ActionEvent event) {
		boolean used = fieldSuffixCheck.isSelected();
		fieldSuffixField.setEnabled(used);
		if (!isUpdating() && used) {
			fieldSuffixField.requestFocus();
		}
	}

	/**
	 * Sets that method prefix is used
	 */

	public void setMethodPrefixUsed(boolean used) {
		// The setter enables the field itself instead of relying on onMethodPrefixToggled, so the
		// check box and the field always agree after a programmatic change.
		methodPrefixCheck.setSelected(used);
		methodPrefixField.setEnabled(used);
	}

	/**
	 * Determines whether method prefix is used
	 */

	public boolean isMethodPrefixUsed() {
		// Reports only the check box. The prefix text is kept and saved separately, even while
		// this returns false.
		return methodPrefixCheck.isSelected();
	}

	/**
	 * Sets method suffix used
	 */

	public void setMethodSuffixUsed(boolean used) {
		methodSuffixCheck.setSelected(used);
		methodSuffixField.setEnabled(used);
	}

	/**
	 * Determines whether method suffix is used
	 */

	public boolean isMethodSuffixUsed() {
		return methodSuffixCheck.isSelected();
	}

	/**
	 * Sets method suffix
	 */

	public void setMethodSuffix(String suffix) {
		methodSuffixField.setText(suffix);
	}

	/**
	 * Determines method suffix
	 */

	public String getMethodSuffix() {
		// Returns the field text even while the field is disabled. A value entered earlier
		// therefore survives unchecking and is still saved.
		return methodSuffixField.getText();
	}

	/**
	 * Sets method prefix
	 */

	public void setMethodPrefix(String prefix) {
		methodPrefixField.setText(prefix);
	}

	/**
	 * Determines method prefix
	 */

	public String getMethodPrefix() {
		return methodPrefixField.getText();
	}

	/**
	 * Sets field prefix used
	 */

	public void setFieldPrefixUsed(boolean used) {
		// Keeps the check box and the field's enabled state in step without going through the
		// action handler.
		fieldPrefixCheck.setSelected(used);
		fieldPrefixField.setEnabled(used);
	}

	/**
	 * Determines whether field prefix is used
	 */

	public boolean isFieldPrefixUsed() {
		return fieldPrefixCheck.isSelected();
	}

	/**
	 * Sets field suffix used
	 */

	public void setFieldSuffixUsed(boolean used) {
		fieldSuffixCheck.setSelected(used);
		fieldSuffixField.setEnabled(used);
	}

	/**
	 * Determines whether field suffix is used
	 */

	public boolean isFieldSuffixUsed() {
		return fieldSuffixCheck.isSelected();
	}

	/**
	 * Sets field suffix
	 */

	public void setFieldSuffix(String suffix) {
		fieldSuffixField.setText(suffix);
	}

	/**
	 * Determines field suffix
	 */

	public String getFieldSuffix() {
		// Text comes from the SuffixDocument installed by installDocuments, so it holds only what
		// that document accepted.
		return fieldSuffixField.getText();
	}

	/**
	 * Sets field prefix
	 */

	public void setFieldPrefix(String prefix) {
		fieldPrefixField.setText(prefix);
	}

	/**
	 * Determines field prefix
	 */

	public String getFieldPrefix() {
		return fieldPrefixField.getText();
	}

	/**
	 * Installes document filters into documents
	 */
	private void installDocuments() {
		// setDocument replaces each field's model, so any text in a field before this call is
		// dropped. Prefix fields get a PrefixDocument and suffix fields a SuffixDocument.
		fieldPrefixField.setDocument(new opentools.document.filter.PrefixDocument());
		fieldSuffixField.setDocument(new opentools.document.filter.SuffixDocument());
		methodPrefixField.setDocument(new opentools.document.filter.PrefixDocument());
		methodSuffixField.setDocument(new opentools.document.filter.SuffixDocument());
	}

	/**
	 * Determines whether the <code>throws</code> will be generated always
	 */

	public boolean isGenerateAlways() {
		// Returns false whenever "Generate always" is unselected. That includes the state before
		// setGenerateAlways is first called, when neither button is selected.
		return generateAlwaysRadio.isSelected();
	}

	public void setGenerateAlways(boolean generate) {
		// Both buttons are set explicitly. For example, generate=false selects "Generate only when
		// needed" and clears "Generate always".
		generateAlwaysRadio.setSelected(generate);
		generateWhenNeededRadio.setSelected(!generate);
	}

	/**
	 * Determines whether Javadoc is generated
	 */

	public boolean isJavadocEnabled() {
		return javadocCheck.isSelected();
	}

	/**
	 * Set state for Javadoc
	 */

	public void setJavadocEnabled(boolean enabled) {
		javadocCheck.setSelected(enabled);
	}

	/**
	 * Determines whether method body is generated
	 */

	public boolean isMethodBodyEnabled() {
		// Reflects the "method body near cursor" check box, which is stored through
		// setGenMethodInCurrentPos.
		return methodBodyCheck.isSelected();
	}

	/**
	 * Sets method body enabled
	 */

	public void setMethodBodyEnabled(boolean enabled) {
		methodBodyCheck.setSelected(enabled);
	}

	/**
	 * Same pattern as the field handlers: method suffix field enablement follows the check box,
	 * and focus is requested only when not updating.
	 */
	void onMethodSuffixToggled(ActionEvent event) {
		boolean used = methodSuffixCheck.isSelected();
		methodSuffixField.setEnabled(used);
		if (!isUpdating() && used) {
			methodSuffixField.requestFocus();
		}
	}

	/**
	 * Enables the method prefix field to match its check box. The field is focused only on a
	 * user-driven enable.
	 */
	void onMethodPrefixToggled(ActionEvent event) {
		boolean used = methodPrefixCheck.isSelected();
		methodPrefixField.setEnabled(used);
		if (!isUpdating() && used) {
			methodPrefixField.requestFocus();
		}
	}

	/**
	 * Loads properties from the project
	 */

	public void loadFromProject(JBProject project) {
		// no focus requests while the controls are being filled
		setUpdating(true);
		// The "Methods" controls hold the project's param settings. The used flags are applied
		// before the text, and each setter syncs its field's enabled state.
		setMethodPrefixUsed(ClassInsightSettings.isUseParamPrefix(project));
		setMethodSuffixUsed(ClassInsightSettings.isUseParamSuffix(project));
		setMethodPrefix(ClassInsightSettings.getParamPrefix(project));
		setMethodSuffix(ClassInsightSettings.getParamSuffix(project));
		setFieldPrefixUsed(ClassInsightSettings.isUseFieldPrefix(project));
		setFieldSuffixUsed(ClassInsightSettings.isUseFieldSuffix(project));
		setFieldPrefix(ClassInsightSettings.getFieldPrefix(project));
		setFieldSuffix(ClassInsightSettings.getFieldSuffix(project));
		// true selects "Generate always" and false selects "Generate only when needed", so after
		// loading exactly one radio button is set.
		setGenerateAlways(ClassInsightSettings.isGenerateThrowAlways(project));
		setJavadocEnabled(ClassInsightSettings.isJdGenerate(project));
		setMethodBodyEnabled(ClassInsightSettings.isGenMethodInCurrentPos(
			project));
		// Lowered again so that later user clicks on the check boxes move focus to the enabled
		// field.
		setUpdating(false);
	}

	/**
	 * Saves properties from the page into project
	 */

	public void saveToProject(JBProject project) {
		// Writes every control back, including prefix and suffix text whose check box is off. No
		// value is checked here, so the settings receive whatever the documents allowed.
		ClassInsightSettings.setUseParamPrefix(project, isMethodPrefixUsed());
		ClassInsightSettings.setUseParamSuffix(project, isMethodSuffixUsed());
		ClassInsightSettings.setParamPrefix(project, getMethodPrefix());
		ClassInsightSettings.setParamSuffix(project, getMethodSuffix());
		ClassInsightSettings.setUseFieldPrefix(project, isFieldPrefixUsed());
		ClassInsightSettings.setUseFieldSuffix(project, isFieldSuffixUsed());
		ClassInsightSettings.setFieldPrefix(project, getFieldPrefix());
		ClassInsightSettings.setFieldSuffix(project, getFieldSuffix());
		// isGenerateAlways returns false when neither radio is selected, so that state is saved as
		// "only when needed".
		ClassInsightSettings.setGenerateThrowAlways(project, isGenerateAlways());
		ClassInsightSettings.setJdGenerate(project, isJavadocEnabled());
		ClassInsightSettings.setGenMethodInCurrentPos(project,
			isMethodBodyEnabled());
	}

}
