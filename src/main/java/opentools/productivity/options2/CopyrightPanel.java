package opentools.productivity.options2;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import opentools.timeout.HoverLabel;

public class CopyrightPanel extends JPanel {
	/**
	 * Starts with a single space as its text, so the label keeps a text height in the row before
	 * setLeftText is called.
	 */
	HoverLabel leftLabel = new HoverLabel();
	GridBagLayout layout = new GridBagLayout();
	HoverLabel vendorLink = new HoverLabel();
	JLabel copyrightLabel = new JLabel();

	/**
	 * Constructor
	 */

	public CopyrightPanel() {
		try {
			initComponents();
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}

	/**
	 * Initializes components
	 */

	void initComponents() throws Exception {
		leftLabel.setForeground(Color.blue);
		leftLabel.setText(" ");
		leftLabel.setHoverColor(Color.red);
		this.setLayout(layout);
		vendorLink.setForeground(Color.blue);
		vendorLink.setToolTipText("Please visit our site to learn more about us");
		vendorLink.setText(" Sample Vendor");
		vendorLink.setHoverColor(Color.red);
		vendorLink.setUrl("http://www.vendor.example");
		copyrightLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		copyrightLabel.setText("Copyright \u00a9 2000-2002");
		this.add(leftLabel,
			new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
			, GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(2, 5, 2, 5), 0, 0));
		this.add(vendorLink,
			new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
			, GridBagConstraints.EAST, GridBagConstraints.NONE,
			new Insets(2, 0, 2, 5), 0, 0));
		// weightx 100 with horizontal fill gives this label all the spare width. Its trailing
		// alignment then pushes the text against the vendor link.
		this.add(copyrightLabel,
			new GridBagConstraints(1, 0, 1, 1, 100.0, 0.0
			, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
			new Insets(2, 5, 2, 2), 0, 0));
	}

	/**
	 * Sets text for the left label
	 */

	public void setLeftText(String text) {
		leftLabel.setText(text);
	}

	/**
	 * Returns text for the left label
	 */

	public String getLeftText() {
		return leftLabel.getText();
	}

	/**
	 * Sets tool tip for the left label
	 */

	public void setLeftToolTip(String toolTip) {
		leftLabel.setToolTipText(toolTip);
	}

	/**
	 * Returns tool tip for the left label
	 */

	public String getLeftToolTip() {
		return leftLabel.getToolTipText();
	}

	/**
	 * Sets URL for the left label
	 */

	public void setLeftUrl(String url) {
		// The URL is stored on the HoverLabel, which handles it. This panel keeps no copy of its
		// own.
		leftLabel.setUrl(url);
	}

	/**
	 * Returns URL for the left label
	 */

	public String getLeftUrl() {
		return leftLabel.getUrl();
	}
}
