/*
 * Mirrors ten boolean project settings in check boxes and one integer policy in three radio
 * buttons. The constructor builds the layout once: three titled groups in grid-bag rows 0 to 2,
 * then a spacer in row 3. loadSettings copies a project's values into the controls and
 * saveSettings writes them back, so a caller loads before showing the panel and saves afterwards.
 * Each check box maps to one getter/setter pair of ClassInsightSettings. The policy is stored as
 * the index of the selected radio button, so the order of policyRadios is the stored value.
 */
package opentools.productivity.options2;

import com.borland.jbuilder.node.JBProject;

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

/**
 * "JavaDoc" tab of the project page: which tags Easy.JavaDoc writes into method and class
 * comments, and what it does when a comment is already there. Everything is a project setting.
 */
public class JavadocOptionsPanel extends JPanel {
	GridBagLayout mainLayout = new GridBagLayout();
	JPanel methodPanel = new JPanel();
	JPanel classPanel = new JPanel();
	JPanel policyPanel = new JPanel();
	JPanel spacerPanel = new JPanel();
	JCheckBox methodAuthorCheck = new JCheckBox("@author");
	JCheckBox methodSeeCheck = new JCheckBox("@see");
	JCheckBox methodSinceCheck = new JCheckBox("@since");
	JCheckBox methodDeprecatedCheck = new JCheckBox("@deprecated");
	JCheckBox autoDescrCheck = new JCheckBox("Describe generated getters and setters");
	JCheckBox classAuthorCheck = new JCheckBox("@author");
	JCheckBox classSeeCheck = new JCheckBox("@see");
	JCheckBox classSinceCheck = new JCheckBox("@since");
	JCheckBox classDeprecatedCheck = new JCheckBox("@deprecated");
	JCheckBox classVersionCheck = new JCheckBox("@version");
	ButtonGroup policyGroup = new ButtonGroup();
	// Index i is the policy value i: KIND_NONE keep, KIND_ONE add, KIND_TWO ask.
	JRadioButton[] policyRadios = {new JRadioButton("Keep the existing comment"),
		new JRadioButton("Add a new comment"), new JRadioButton("Ask")};

	/**
	 * Any exception while building the layout is only printed, so construction never fails but the
	 * panel may come up partly filled.
	 */
	public JavadocOptionsPanel() {
		try {
			initComponents();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void initComponents() throws Exception {
		this.setLayout(mainLayout);
		// Three rows give two columns for five boxes (5 + 2 = 7, divided by 3, is 2), so the sixth
		// cell stays empty.
		addGroup(methodPanel, "Method comments", new GridLayout(3, 2), 0, new JCheckBox[] {
			methodAuthorCheck, methodSeeCheck, methodSinceCheck, methodDeprecatedCheck,
			autoDescrCheck});
		addGroup(classPanel, "Class comments", new GridLayout(3, 2), 1, new JCheckBox[] {
			classAuthorCheck, classSeeCheck, classSinceCheck, classDeprecatedCheck,
			classVersionCheck});
		// The radios are laid out first and grouped just after; the group is what makes selecting
		// one deselect the others.
		addGroup(policyPanel, "When a comment exists", new GridLayout(1, 3), 2, policyRadios);
		// Without the group several radios could be selected at once, and saveSettings would then
		// store the highest selected index.
		for (int i = 0; i < policyRadios.length; i++) {
			policyGroup.add(policyRadios[i]);
		}
		// Only the spacer has vertical weight, so the groups keep their preferred heights.
		this.add(spacerPanel, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * Takes AbstractButton so both check boxes and radio buttons fit; row is the grid-bag y, and
	 * weightx 1 with weighty 0 lets a group widen but keep its height.
	 */
	private void addGroup(JPanel group, String title, GridLayout layout, int row,
		javax.swing.AbstractButton[] buttons) {
		group.setLayout(layout);
		// Etched border with a white highlight and a grey shadow, captioned with the group title.
		group.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
			new Color(142, 142, 142)), title));
		for (int i = 0; i < buttons.length; i++) {
			group.add(buttons[i]);
		}
		this.add(group, new GridBagConstraints(0, row, 1, 1, 1.0, 0.0,
			GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * Loads the page from the project
	 */
	public void loadSettings(JBProject project) {
		// Method tags come first, then class tags, matching the order saveSettings writes them.
		methodAuthorCheck.setSelected(ClassInsightSettings.isJdGenerateMAuthor(project));
		methodSeeCheck.setSelected(ClassInsightSettings.isJdGenerateMSee(project));
		methodSinceCheck.setSelected(ClassInsightSettings.isJdGenerateMSince(project));
		methodDeprecatedCheck.setSelected(ClassInsightSettings.isJdGenerateMDeprecated(project));
		autoDescrCheck.setSelected(ClassInsightSettings.isJdGenerateAutoDescr(project));
		classAuthorCheck.setSelected(ClassInsightSettings.isJdGenerateCAuthor(project));
		classSeeCheck.setSelected(ClassInsightSettings.isJdGenerateCSee(project));
		classSinceCheck.setSelected(ClassInsightSettings.isJdGenerateCSince(project));
		classDeprecatedCheck.setSelected(ClassInsightSettings.isJdGenerateCDeprecated(project));
		classVersionCheck.setSelected(ClassInsightSettings.isJdGenerateCVersion(project));
		// The stored policy doubles as an index into policyRadios, e.g. 1 selects "Add a new
		// comment".
		int policy = ClassInsightSettings.getJdPolicy(project);
		// An unknown stored value selects "Ask", the default.
		if (policy < 0 || policy >= policyRadios.length) {
			policy = ClassInsightSettings.KIND_TWO;
		}
		// Selecting a grouped radio clears whichever one was selected before.
		policyRadios[policy].setSelected(true);
	}

	/**
	 * Saves the page into the project
	 */
	public void saveSettings(JBProject project) {
		ClassInsightSettings.setJdGenerateMAuthor(project, methodAuthorCheck.isSelected());
		ClassInsightSettings.setJdGenerateMSee(project, methodSeeCheck.isSelected());
		ClassInsightSettings.setJdGenerateMSince(project, methodSinceCheck.isSelected());
		ClassInsightSettings.setJdGenerateMDeprecated(project, methodDeprecatedCheck.isSelected());
		ClassInsightSettings.setJdGenerateAutoDescr(project, autoDescrCheck.isSelected());
		ClassInsightSettings.setJdGenerateCAuthor(project, classAuthorCheck.isSelected());
		ClassInsightSettings.setJdGenerateCSee(project, classSeeCheck.isSelected());
		ClassInsightSettings.setJdGenerateCSince(project, classSinceCheck.isSelected());
		ClassInsightSettings.setJdGenerateCDeprecated(project, classDeprecatedCheck.isSelected());
		ClassInsightSettings.setJdGenerateCVersion(project, classVersionCheck.isSelected());
		// Stays at "Ask" only if no radio is selected, e.g. when loadSettings never ran.
		int policy = ClassInsightSettings.KIND_TWO;
		// Only one radio can be selected inside the group, so at most one index is taken.
		for (int i = 0; i < policyRadios.length; i++) {
			if (policyRadios[i].isSelected()) {
				policy = i;
			}
		}
		ClassInsightSettings.setJdPolicy(project, policy);
	}
}
