/*
 * Options page for the class-search and import-generation settings kept in ClassInsightSettings.
 * stop fills the controls from the stored settings, and start writes the controls back. Each
 * numeric field is enabled only while its governing control allows it: the show-additional count
 * while stop-on-exact is clear, and the import maximum while the consolidate radio is selected.
 * The check box and radio listeners, the setters and setImportOptionsEnabled keep those enabled
 * states in step. getHelpTopic supplies help topic 10.
 */
package opentools.productivity.options;

import com.borland.primetime.help.HelpTopic;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import opentools.productivity.ClassInsightSettings;
import opentools.productivity.help.ProductivityHelp;

public class SearchOptionsPanel extends JPanel implements
		opentools.timeout.HelpProvider {

	/**
	 * Row with the show-additional label, count field, trailing word and spacer, placed at the
	 * bottom of searchOptionsPanel.
	 */
	private JPanel limitPanel = new JPanel();

	private JPanel maxImportPanel = new JPanel();

	private GridBagLayout limitLayout = new GridBagLayout();

	private JPanel spacerPanel = new JPanel();

	/**
	 * Titled Search Options box, with the three check boxes in its centre and limitPanel below
	 * them.
	 */
	private JPanel searchOptionsPanel = new JPanel();

	private JPanel importPanel = new JPanel();

	private GridLayout importLayout = new GridLayout();

	/**
	 * Count of additional classes, read by parsing its text with Integer.valueOf. It is disabled
	 * while stop-on-exact is checked.
	 */
	private JTextField showCountField = new JTextField();

	/**
	 * Maximum number of imports, read by parsing its text. It is enabled only while
	 * consolidateRadio is selected.
	 */
	private JTextField importMaxField = new JTextField();

	private JLabel showAdditionalLabel = new JLabel();

	private JLabel classesLabel1 = new JLabel();

	private JLabel classesLabel2 = new JLabel();

	private JLabel importMaxLabel = new JLabel();

	private Border searchEtchedBorder = BorderFactory.createEtchedBorder(
			Color.white, new Color(142, 142, 142));

	private TitledBorder searchOptionsBorder = new TitledBorder(BorderFactory
			.createEtchedBorder(Color.white, new Color(142, 142, 142)),
			"Search Options");

	private Border importEtchedBorder = BorderFactory.createEtchedBorder(
			Color.white, new Color(142, 142, 142));

	private TitledBorder importStatementsBorder = new TitledBorder(
			BorderFactory.createEtchedBorder(Color.white, new Color(142, 142,
					142)), "Import Statements Generation");

	/**
	 * The three import-mode radios share importModeGroup, so at most one is selected.
	 * consolidateRadio starts selected until stop applies the stored settings.
	 */
	JRadioButton particularClassRadio = new JRadioButton();

	JRadioButton consolidateRadio = new JRadioButton();

	JRadioButton allClassesRadio = new JRadioButton();

	JPanel checkBoxPanel = new JPanel();

	JCheckBox stopExactCheck = new JCheckBox();

	JCheckBox startsWithCheck = new JCheckBox();

	/**
	 * Checked means case-sensitive, but the stored setting is ignore-case, so setCaseInsensitive
	 * and isCaseSensitive both invert the box.
	 */
	JCheckBox caseSensitiveCheck = new JCheckBox();

	GridLayout checkBoxLayout = new GridLayout();

	BorderLayout searchOptionsLayout = new BorderLayout();

	GridBagLayout maxImportLayout = new GridBagLayout();

	JPanel spacerPanel2 = new JPanel();

	ButtonGroup importModeGroup = new ButtonGroup();

	JPanel autocompletePanel = new JPanel();

	JCheckBox autocompleteCheck = new JCheckBox();

	Border generalEtchedBorder = BorderFactory.createEtchedBorder(Color.white,
			new Color(142, 142, 142));

	TitledBorder generalBorder = new TitledBorder(BorderFactory
			.createEtchedBorder(Color.white, new Color(142, 142, 142)),
			"General");

	BorderLayout autocompleteLayout = new BorderLayout();

	/**
	 * The empty border's top inset of -2 reduces the compound border's top inset by two pixels,
	 * pulling the single check box up toward its title.
	 */
	Border autocompleteBorder = BorderFactory.createCompoundBorder(
			new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
					new Color(142, 142, 142)), "Autocomplete"), BorderFactory
					.createEmptyBorder(-2, 0, 0, 0));

	JPanel sortPanel = new JPanel();

	Border sortEtchedBorder = BorderFactory.createEtchedBorder(Color.white,
			new Color(142, 142, 142));

	TitledBorder sortBorder = new TitledBorder(BorderFactory
			.createEtchedBorder(Color.white, new Color(142, 142, 142)),
			"Sort Classes By");

	/**
	 * The two sort radios share sortGroup. classNameFirstRadio selected means sorting by class
	 * name, then by package name.
	 */
	JRadioButton fullNameRadio = new JRadioButton();

	JRadioButton classNameFirstRadio = new JRadioButton();

	ButtonGroup sortGroup = new ButtonGroup();

	Border usageEtchedBorder = BorderFactory.createEtchedBorder(Color.white,
			new Color(142, 142, 142));

	TitledBorder usageBorder = new TitledBorder(BorderFactory
			.createEtchedBorder(Color.white, new Color(142, 142, 142)),
			"Productivity! Insights Usage");

	GridBagLayout mainLayout = new GridBagLayout();

	Border debugEtchedBorder = BorderFactory.createEtchedBorder(Color.white,
			new Color(142, 142, 142));

	TitledBorder debugBorder = new TitledBorder(debugEtchedBorder,
			"Invoke popups during debugging");

	/**
	 * Zero-size filler in the last grid row. Its weighty of 0.2 takes the spare height, so the
	 * boxes above stay packed at the top.
	 */
	JPanel bottomSpacer = new JPanel();

	GridBagLayout sortLayout = new GridBagLayout();

	JPanel sortSpacer = new JPanel();

	/**
	 * Any exception thrown while building is printed and swallowed, which leaves a partly built
	 * panel instead of failing the caller.
	 */
	public SearchOptionsPanel() {
		try {

			initComponents();
			// Documents are installed after layout. setDocument replaces the field's document, so
			// values are written afterwards through the setters, as stop does.
			initDocuments();

		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}

	/**
	 * Lays out the main grid in one column: row 0 is the import box, row 1 search options, row 2
	 * sort, row 3 autocomplete and row 4 the spacer. In these constraints, anchor 11 is
	 * GridBagConstraints.NORTH and 10 is CENTER, while fill 0 is NONE and 1 is BOTH.
	 */
	void initComponents() throws Exception {

		limitPanel.setLayout(limitLayout);
		this.setLayout(mainLayout);
		maxImportPanel.setLayout(maxImportLayout);

		searchOptionsPanel.setBorder(searchOptionsBorder);
		searchOptionsPanel.setLayout(searchOptionsLayout);
		importPanel.setBorder(importStatementsBorder);
		importPanel.setLayout(importLayout);
		importLayout.setRows(4);
		importLayout.setColumns(1);
		showCountField.setMinimumSize(new Dimension(30, 20));
		showCountField.setPreferredSize(new Dimension(30, 20));
		importMaxField.setMinimumSize(new Dimension(30, 20));
		importMaxField.setPreferredSize(new Dimension(30, 20));
		showAdditionalLabel.setText("Show additional");
		classesLabel1.setText("classes ");
		classesLabel2.setText("classes");
		importMaxLabel.setText("Import maximum");
		particularClassRadio.setText("Import particular class");
		consolidateRadio.setSelected(true);
		consolidateRadio.setText("Import class and consolidate packages");
		// Item events fire on both selection and deselection, including programmatic setSelected
		// calls, so the import-max field follows every change of this radio.
		consolidateRadio.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				onConsolidateToggled(e);
			}
		});

		allClassesRadio.setText("Import all (*) classes from package");
		stopExactCheck.setText("Stop on exact match");
		// Action events come from user clicks, not from setSelected, which is why setStopOnExact
		// updates the count field itself.
		stopExactCheck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onExactMatchToggled(e);
			}
		});

		startsWithCheck.setText("Use \"startsWith\" method");
		caseSensitiveCheck.setText("Case sensitive");
		caseSensitiveCheck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onCaseSensitiveToggled(e);
			}
		});
		checkBoxPanel.setLayout(checkBoxLayout);
		checkBoxLayout.setRows(3);
		checkBoxLayout.setColumns(1);
		autocompleteCheck.setText("Use autocomplete");
		autocompletePanel.setBorder(autocompleteBorder);
		autocompletePanel.setLayout(autocompleteLayout);
		sortPanel.setBorder(sortBorder);
		sortPanel.setLayout(sortLayout);
		fullNameRadio.setText("Full-qualified class name");
		classNameFirstRadio.setText("Class name then by package name");
		bottomSpacer.setMinimumSize(new Dimension(0, 0));
		bottomSpacer.setPreferredSize(new Dimension(0, 0));
		// This spacer has weightx 5.0, so it takes the extra width, and its right inset of 115
		// pixels limits the row. Together they keep the label, field and word at the left.
		limitPanel.add(showAdditionalLabel, new GridBagConstraints(0, 0, 1, 1,
				0.0, 0.0, 11, 0, new Insets(0, 20, 1, 0), 0, 0));
		limitPanel.add(showCountField, new GridBagConstraints(1, 0, 1, 1, 0.0,
				0.0, 11, 0, new Insets(0, 5, 1, 5), 0, 0));
		limitPanel.add(classesLabel1, new GridBagConstraints(2, 0, 1, 1, 0.0,
				0.0, 11, 0, new Insets(0, 0, 1, 0), 0, 0));
		limitPanel.add(spacerPanel, new GridBagConstraints(3, 0, 1, 1, 5.0,
				1.0, 11, 0, new Insets(0, 0, 1, 115), 0, 0));
		this.add(sortPanel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, 11, 1,
				new Insets(0, 0, 0, 0), 0, 0));
		checkBoxPanel.add(startsWithCheck, null);
		checkBoxPanel.add(caseSensitiveCheck, null);
		checkBoxPanel.add(stopExactCheck, null);
		searchOptionsPanel.add(limitPanel, java.awt.BorderLayout.SOUTH);
		searchOptionsPanel.add(checkBoxPanel, java.awt.BorderLayout.CENTER);
		this.add(importPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 11,
				1, new Insets(0, 0, 0, 0), 0, 0));
		importPanel.add(particularClassRadio, null);
		importPanel.add(allClassesRadio, null);
		importPanel.add(consolidateRadio, null);
		importPanel.add(maxImportPanel, null);
		maxImportPanel.add(importMaxLabel, new GridBagConstraints(0, 0, 1, 1,
				0.0, 0.0, 11, 0, new Insets(0, 15, 1, 0), 0, 0));
		maxImportPanel.add(importMaxField, new GridBagConstraints(1, 0, 1, 1,
				1.0, 0.0, 11, 0, new Insets(0, 5, 1, 5), 0, 0));
		maxImportPanel.add(classesLabel2, new GridBagConstraints(2, 0, 1, 1,
				0.0, 0.0, 11, 0, new Insets(0, 1, 1, 5), 0, 0));
		// spacerPanel2 has weightx 10.0 against the field's 1.0, so most of the extra width goes
		// to the spacer rather than stretching the field.
		maxImportPanel.add(spacerPanel2, new GridBagConstraints(3, 0, 1, 1,
				10.0, 0.0, 11, 0, new Insets(0, 0, 1, 0), 0, 0));
		importModeGroup.add(particularClassRadio);
		importModeGroup.add(allClassesRadio);
		importModeGroup.add(consolidateRadio);
		sortPanel.add(classNameFirstRadio, new GridBagConstraints(0, 0, 1, 1,
				0.0, 0.0, 10, 1, new Insets(0, 0, 0, 0), 0, 0));
		sortPanel.add(fullNameRadio, new GridBagConstraints(0, 1, 1, 1, 0.0,
				0.0, 10, 1, new Insets(0, 0, 0, 0), 0, 0));
		sortPanel.add(sortSpacer, new GridBagConstraints(1, 0, 1, 1, 10.0, 0.0,
				10, 0, new Insets(0, 0, 0, 0), 0, 0));
		this.add(autocompletePanel, new GridBagConstraints(0, 3, 1, 1, 0.0,
				0.0, 11, 1, new Insets(0, 0, 0, 0), 0, 0));
		autocompletePanel.add(autocompleteCheck, java.awt.BorderLayout.NORTH);
		this.add(searchOptionsPanel, new GridBagConstraints(0, 1, 1, 1, 0.0,
				0.0, 11, 1, new Insets(0, 0, 0, 0), 0, 0));
		this.add(bottomSpacer, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.2, 10,
				1, new Insets(0, 0, 0, 0), 0, 0));
		sortGroup.add(classNameFirstRadio);
		sortGroup.add(fullNameRadio);
	}

	/**
	 * Runs on user clicks only. Checking the box disables the count field, and clearing it enables
	 * the field again.
	 */
	void onExactMatchToggled(ActionEvent e) {

		showCountField.setEnabled( ! stopExactCheck.isSelected() );

	}

	/**
	 * Each numeric field gets its own NumericInputFilter document. Empty text is still possible,
	 * and the int getters then throw NumberFormatException.
	 */
	void initDocuments() {
		importMaxField
				.setDocument(new opentools.document.filter.NumericInputFilter());
		showCountField
				.setDocument(new opentools.document.filter.NumericInputFilter());

	}

	/**
	 * Also sets the import-max field's enabled state directly, following the same rule as
	 * onConsolidateToggled.
	 */
	public void setConsolidatePackages(boolean state) {
		consolidateRadio.setSelected(state);
		importMaxField.setEnabled(state);
	}

	public boolean isConsolidatePackages() {
		return consolidateRadio.isSelected();

	}

	public void setParticularClass(boolean state) {
		particularClassRadio.setSelected(state);
	}

	public boolean isParticularClass() {
		return particularClassRadio.isSelected();
	}

	public void setAllClasses(boolean state) {
		allClassesRadio.setSelected(state);
	}

	public boolean isAllClasses() {
		return allClassesRadio.isSelected();
	}

	public void setUseAutocomplete(boolean state) {
		autocompleteCheck.setSelected(state);
	}

	public boolean isUseAutocomplete() {
		return autocompleteCheck.isSelected();
	}

	public void setStartsWith(boolean state) {
		startsWithCheck.setSelected(state);
	}

	public boolean isStartsWith() {
		return startsWithCheck.isSelected();
	}

	/**
	 * With true, each field's enabled state is rebuilt from the current selections: the count
	 * field is off if stop-on-exact is checked, and import max is on only with consolidation. With
	 * false, both fields are disabled regardless.
	 */
	public void setImportOptionsEnabled(boolean state) {

		if (state == true) {
			boolean stopSelected = stopExactCheck.isSelected();

			showCountField.setEnabled( ! stopSelected );
			
			importMaxField.setEnabled(consolidateRadio.isSelected() ? true
					: false);
		} else {
			showCountField.setEnabled(false);
			importMaxField.setEnabled(false);
		}

	}

	/**
	 * The field is updated here because setSelected fires no action event, so onExactMatchToggled
	 * would not run.
	 */
	public void setStopOnExact(boolean state) {
		stopExactCheck.setSelected(state);
		showCountField.setEnabled(!state);

	}


	/**
	 * Return the stop on exact option state.
	 * 
	 * @return the stop on exact option state.
	 */
	public boolean isStopOnExact() {
		return stopExactCheck.isSelected();
	}

	/**
	 * Both radios are written. When state is false, it is selecting fullNameRadio that moves the
	 * group's selection off classNameFirstRadio.
	 */
	public void setClassNameFirst(boolean state) {
		classNameFirstRadio.setSelected(state);
		fullNameRadio.setSelected(!state);
	}

	public boolean isClassNameFirst() {
		return classNameFirstRadio.isSelected();
	}

	/**
	 * Inverts the flag, so passing true (ignore case) clears the case-sensitive box.
	 */
	public void setCaseInsensitive(boolean state) {
		caseSensitiveCheck.setSelected(!state);
	}

	/**
	 * Returns the inverse of the check box, which is the ignore-case value. start passes it to
	 * setIgnoreCase, so a checked box stores false.
	 */
	public boolean isCaseSensitive() {
		return !caseSensitiveCheck.isSelected();
	}

	public void setImportMaxValue(int value) {
		String Value = Integer.toString(value);
		importMaxField.setText(Value);

	}

	/**
	 * Integer.valueOf throws NumberFormatException for empty text or a value outside int range
	 * such as 3000000000. isImportMaxValid tests the same parse without throwing.
	 */
	public int getImportMaxValue() {

		String Value = importMaxField.getText();

		int value = Integer.valueOf(Value).intValue();

		return value;

	}

	public void setShowAdditionalValue(int value) {
		String Value = Integer.toString(value);

		showCountField.setText(Value);

	}

	/**
	 * Return the show additional classes value as an int.
	 * 
	 * @return the show additional classes value as an int.
	 */
	public int getShowAdditionalValue() {

		// Parsing throws NumberFormatException on empty or out-of-range text, just as
		// getImportMaxValue does.
		String Value = showCountField.getText();

		int value = Integer.valueOf(Value).intValue();

		return value;

	}

	/**
	 * Return the validity of the ShowAdditionalClasses textfield.
	 * 
	 * @return true if the value in the textfield is a proper number.
	 */
	public boolean isShowAdditionalValid() {

		// Valid means the text parses as an int: "12" and "-3" pass, while "" fails.
		try {
			String value = showCountField.getText();
			Integer.valueOf(value).intValue();
			return true;
		} catch (NumberFormatException exc) {
			return false;
		}
	}

	/**
	 * Return the validity of the ImportMaximum textfield.
	 * 
	 * @return true if the value in the textfield is a proper number.
	 */
	public boolean isImportMaxValid() {

		try {
			String value = importMaxField.getText();
			Integer.valueOf(value).intValue();
			return true;
		} catch (NumberFormatException exc) {
			return false;
		}
	}

	/**
	 * Return the Show Additional field.
	 * 
	 * @return the Show Additional field.
	 */
	public Component getShowAdditionalField() {
		return showCountField;
	}

	/**
	 * Return the Import Maximum field.
	 * 
	 * @return the Import Maximum field.
	 */
	public Component getImportMaxField() {
		return importMaxField;
	}

	void onConsolidateToggled(ItemEvent e) {
		importMaxField.setEnabled(consolidateRadio.isSelected() ? true : false);
	}

	/**
	 * Copies the stored settings into the controls. Order matters only for the import-mode radios,
	 * as noted below.
	 */
	public void stop() {
		// basic
		setUseAutocomplete(ClassInsightSettings.isAuto());
		setStartsWith(ClassInsightSettings.isStartWith());

		// setStopOnExact also sets the count field's enabled state to match.
		setStopOnExact(ClassInsightSettings.isStopOnMatch());

		setShowAdditionalValue(ClassInsightSettings.getNumClasses());
		setImportMaxValue(ClassInsightSettings.getMaxImports());
		setCaseInsensitive(ClassInsightSettings.isIgnoreCase());

		// Each flag records whether its import-mode setting was true, so the case where none is
		// stored can be detected.
		boolean propagationConsolidatePackages = false;
		boolean propagationParticularClass = false;
		boolean propagationAllClasses = false;

		
		
		//setcheckboxes

		boolean particularPackage = ClassInsightSettings.isImportClass();
		propagationParticularClass = propagationParticularClass
				| particularPackage;
		setParticularClass(particularPackage);

		boolean pakImports = ClassInsightSettings.isPakImports();
		// Because the radios share a ButtonGroup, selecting one deselects the others. If several
		// settings are true, the one applied last here wins, with all classes after consolidate
		// after particular.
		setConsolidatePackages(pakImports);

		propagationConsolidatePackages = propagationConsolidatePackages
				| pakImports;

		boolean allPackages = ClassInsightSettings.isImportPackage();
		propagationAllClasses = propagationAllClasses | allPackages;

		// When all three settings are false, the block below selects the particular-class radio as
		// the default. For example, false/false/false ends with particular class selected.
		setAllClasses(allPackages);

		//propagation of setting to interface

		if (!propagationConsolidatePackages && !propagationParticularClass
				&& !propagationAllClasses) {
			// default
			setParticularClass(true);
		}

		boolean sortByClass = ClassInsightSettings.isSortByClass();

		setClassNameFirst(sortByClass);

	}

	/**
	 * Writes the controls back to ClassInsightSettings. Where a numeric field is parsed without a
	 * validity check and its text does not parse, NumberFormatException propagates out of this
	 * method.
	 */
	public void start() {

		ClassInsightSettings.setAuto(isUseAutocomplete());

		ClassInsightSettings.setStartWith(isStartsWith());

		boolean stopExactState = isStopOnExact();

		ClassInsightSettings.setStopOnMatch(stopExactState);

		int valClasses;
		
		// With stop-on-exact checked, the count field is disabled, so text that does not parse
		// keeps the stored count. For example, empty text keeps getNumClasses(). With the box
		// clear, the text is parsed directly.
		if ( stopExactState == true ){
			
			if ( isShowAdditionalValid() == false )
				valClasses = ClassInsightSettings.getNumClasses();
			else
				valClasses = getShowAdditionalValue();
		}else{
			valClasses = getShowAdditionalValue();
			
		}

		
		ClassInsightSettings.setNumClasses(valClasses);

		boolean consolidateSetting = isConsolidatePackages();
		ClassInsightSettings.setPakImports(consolidateSetting);

		int importMax = 0;

		// The import maximum follows the same pattern. With consolidation off, the field is
		// disabled and bad text keeps getMaxImports(). With consolidation on, the text is parsed
		// directly.
		if (consolidateSetting == false) {
			if (isImportMaxValid() == false) {
				importMax = ClassInsightSettings.getMaxImports();
			} else {
				importMax = getImportMaxValue();
			}
		} else {
			importMax = getImportMaxValue();
		}

		ClassInsightSettings.setMaxImports(importMax);

		ClassInsightSettings.setImportClass(isParticularClass());

		ClassInsightSettings.setImportPackage(isAllClasses());

		// isCaseSensitive already returns the inverted box, so a clear box stores ignore-case
		// true.
		ClassInsightSettings.setIgnoreCase(isCaseSensitive());

		boolean sortByClass = isClassNameFirst();

		ClassInsightSettings.setSortByClass(sortByClass);

	}

	void onCaseSensitiveToggled(ActionEvent e) {

	}

	/**
	 * Help for this page is topic 10 from ProductivityHelp.
	 */
	public HelpTopic getHelpTopic() {
		
		HelpTopic helpTopic = null;
		
		helpTopic = ProductivityHelp.getInstance().getHelpTopic(10);
		
		return helpTopic;
		
	};

}
