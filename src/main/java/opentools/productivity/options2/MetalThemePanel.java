package opentools.productivity.options2;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import opentools.productivity.ClassInsightSettings;
import opentools.productivity.ui.themes.LookAndFeelManager;

/**
 * Chooser of the colour theme used with the Metal look and feel. It lists the themes
 * LookAndFeelManager installs and keeps the choice in the COLOR_THEME setting.
 */
public class MetalThemePanel extends JPanel {
	GridBagLayout layout = new GridBagLayout();
	JLabel themeLabel = new JLabel();
	JComboBox themeCombo = new JComboBox();
	JPanel spacerPanel = new JPanel();

	public MetalThemePanel() {
		try {
			initComponents();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void initComponents() throws Exception {
		this.setLayout(layout);
		themeLabel.setText("Metal color theme:");
		// Index i of the combo is LookAndFeelManager.getTheme(i).
		for (int i = 0; i < LookAndFeelManager.getThemeCount(); i++) {
			themeCombo.addItem(LookAndFeelManager.getTheme(i).getName());
		}
		this.add(themeLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		this.add(themeCombo, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
		this.add(spacerPanel, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * Stores the chosen theme and applies it to the open windows (only under the Metal look and
	 * feel, and only when it differs from the current theme).
	 */
	public void saveTheme() {
		Object name = themeCombo.getSelectedItem();
		if (name != null) {
			ClassInsightSettings.setColorTheme((String) name);
			LookAndFeelManager.applyTheme(true, true);
		}
	}

	/**
	 * Selects the configured theme; a name no installed theme has leaves the selection as it is.
	 */
	public void loadTheme() {
		themeCombo.setSelectedItem(ClassInsightSettings.getColorTheme());
	}
}
