package opentools.productivity.dialog;

import com.borland.primetime.ide.Browser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

import app.ui.BaseDialog;
import opentools.permission.token.PermissionToken;
import opentools.productivity.ClassInsightSettings;
import opentools.productivity.activation.ActivationManager;
import opentools.productivity.res.Images;
import opentools.timeout.HoverLabel;

public class AboutDialog extends BaseDialog {
	JPanel mainPanel = new JPanel();
	GridBagLayout mainLayout = new GridBagLayout();
	JLabel logoLabel = new JLabel();
	Icon logo = Images.LOGO;
	JLabel titleLabel = new JLabel();
	JPanel licensePanel = new JPanel();
	JLabel licenseNumberLabel = new JLabel();
	JLabel expireDateLabel = new JLabel();
	JLabel issueDateLabel = new JLabel();
	JLabel licenseLabel = new JLabel();
	Border border;
	JLabel statusLabel = new JLabel();
	JLabel issueDateValue = new JLabel();
	JLabel expireDateValue = new JLabel();
	GridBagLayout licenseLayout = new GridBagLayout();
	JPanel warningPanel = new JPanel();
	JTextArea warningText = new JTextArea();
	BorderLayout warningLayout = new BorderLayout();
	JButton okButton = new JButton();
	JTextField licenseNumberField = new JTextField();
	JLabel commentsLabel = new JLabel();
	HoverLabel emailLink = new HoverLabel();
	JPanel linksPanel = new JPanel();
	JLabel copyrightLabel = new JLabel();
	HoverLabel websiteLink = new HoverLabel();
	JLabel rightsLabel = new JLabel();
	HoverLabel licenseLink = new HoverLabel();
	public AboutDialog() {
		this(null);
	}

	/**
	 * Any exception from layout or from reading the token is only printed, so the dialog can still
	 * be shown with partly filled fields.
	 */
	public AboutDialog(Frame frame) {
		super(frame);
		try {
			buildLayout();

			logoLabel.setIcon(Images.LOGO);
			emailLink
			.setUrl("mailto:support@tools.example?subject=Productivity! 1.25  feedback.");

			PermissionToken pt = ActivationManager.getCurrentEntry();

			if (pt != null) {
				updateStatus(pt);

				// The license name is appended to the existing mailto URL, so feedback sent from
				// the link identifies the license.
				emailLink.setUrl(emailLink.getUrl() + " License " + pt.getName());

				DateFormat df = DateFormat.getInstance();
				// getCreated() is taken as milliseconds since the epoch, as Date(long) expects,
				// and formatted with the default date-time format.
				issueDateValue.setText(df.getInstance().format(new Date(pt
						.getCreated())));

				// An expiry of 0 means the license never expires
				if (pt.getExpires() != 0) {
					expireDateValue.setText(df.getInstance().format(
							new Date(pt.getExpires())));
				} else {
					// Hiding both the caption and the value removes the whole expiry row from the
					// license panel, while the other grid rows keep their places.
					expireDateLabel.setVisible(false);
					expireDateValue.setVisible(false);
				}

				licenseNumberField.setText(" " + pt.getName());
				// The license link is enabled only when a token exists; in the unlicensed branch
				// below it is disabled, so the license dialog cannot be opened from here.
				licenseLink.setEnabled(true);
			} else {
				statusLabel.setText("Unlicensed");
				issueDateValue.setText("N/A");
				expireDateValue.setText("N/A");
				licenseNumberField.setText("N/A");
				licenseLink.setEnabled(false);
			}

			// Runs in both branches because the link text depends only on the acceptance flag, not
			// on whether a token exists.
			updateLicenseButton();

			pack();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Places widgets on a grid in mainPanel. The logo sits in column 0 spanning rows 0 and 1, the
	 * title is on row 0, and the comments label and email link are on row 1. The license panel is
	 * on row 2, links on row 3, the warning on row 4 and OK on row 5. The license, warning and OK
	 * rows span five columns and the links row three, so they run under both the logo and the
	 * title.
	 */
	private void buildLayout() throws Exception {
		border = new EtchedBorder(EtchedBorder.RAISED, Color.white,
				new Color(142, 142, 142));
		setResizable(false);
		setModal(true);
		setName("AboutDialog");
		setTitle("About Productivity!");
		titleLabel.setText("Productivity! for JBuilder 1.25 ");
		mainPanel.setLayout(mainLayout);
		licensePanel.setLayout(licenseLayout);
		licenseNumberLabel.setText("License Number:");
		expireDateLabel.setText("Expire Date:");
		issueDateLabel.setText("Issue Date:");
		licenseLabel.setText("License:");
		licensePanel.setBorder(BorderFactory.createEtchedBorder());
		warningPanel.setBorder(BorderFactory.createEtchedBorder());
		warningPanel.setLayout(warningLayout);
		// With button background, label foreground and editing turned off, the text area reads
		// like a label, and it wraps the warning at word boundaries.
		warningText.setBackground(UIManager.getColor("Button.background"));
		warningText.setFont(new java.awt.Font("SansSerif", 0, 9));
		warningText.setForeground(UIManager.getColor("Label.foreground"));
		warningText.setEditable(false);
		warningText.setMargin(new Insets(2, 2, 0, 0));
		warningText
		.setText("Warning: this computer program is protected by copyright law and international treaties. Unauthorized reproduction or distribution of this program or any portion of it may result in severe civil and criminal penalties, and will be prosecuted to the maximum extent possible under the law.");
		warningText.setLineWrap(true);
		warningText.setWrapStyleWord(true);
		okButton.setText("OK");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				onOk(evt);
			}
		});
		licenseNumberField.setBackground(UIManager
				.getColor("Button.background"));
		licenseNumberField.setForeground(UIManager
				.getColor("Label.foreground"));
		// A borderless, non-editable field styled like a label shows the license name while still
		// letting the user select and copy it.
		licenseNumberField.setBorder(null);
		licenseNumberField.setEditable(false);
		commentsLabel.setText("Please send your comments to");
		emailLink.setForeground(Color.blue);
		emailLink.setToolTipText("");
		emailLink.setText("support@tools.example");
		emailLink.setHoverColor(Color.red);
		copyrightLabel.setText("Copyright \u00a9 2000-2002 Sample Works.");
		websiteLink.setForeground(Color.blue);
		websiteLink.setToolTipText("Please visit our site to learn more about us.");
		websiteLink.setText("http://www.tools.example");
		websiteLink.setHoverColor(Color.red);
		websiteLink.setUrl("http://www.tools.example");
		rightsLabel.setToolTipText("");
		rightsLabel.setText(" All rights reserved.");
		licenseLink.setForeground(Color.blue);
		licenseLink.setHoverColor(Color.red);
		licenseLink.addMouseListener(new MouseAdapter() {

			public void mouseClicked(MouseEvent evt) {
				onLicenseClicked(evt);
			}
		});
		getContentPane().add(mainPanel, "Center");
		mainPanel.add(logoLabel, new GridBagConstraints(0, 0, 1, 2, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0));
		mainPanel.add(titleLabel, new GridBagConstraints(1, 0, 3, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						5, 5, 5, 0), 0, 0));
		// A weightx of 100 makes the license panel absorb extra width, and HORIZONTAL fill
		// stretches it across the dialog.
		mainPanel.add(licensePanel, new GridBagConstraints(0, 2, 5, 1, 100, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 5), 0, 0));
		// Inside the license panel, captions sit in column 0 and values in column 1 on rows 0 to
		// 3. The ipadx values (40, 27, 23, 47) add that many pixels to each cell's minimum width.
		licensePanel.add(licenseLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						5, 5, 0), 40, 0));
		licensePanel.add(statusLabel, new GridBagConstraints(1, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						5, 5, 0), 47, 0));
		licensePanel.add(issueDateLabel, new GridBagConstraints(0, 1, 1, 1, 0,
				0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 0), 27, 0));
		licensePanel.add(issueDateValue, new GridBagConstraints(1, 1, 1, 1, 0,
				0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 0), 47, 0));
		licensePanel.add(expireDateLabel, new GridBagConstraints(0, 2, 1, 1, 0,
				0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 0), 23, 0));
		licensePanel.add(expireDateValue, new GridBagConstraints(1, 2, 1, 1, 0,
				0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 0), 47, 0));
		licensePanel.add(licenseNumberLabel, new GridBagConstraints(0, 3, 1, 1,
				0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(2, 5, 5, 0), 0, 0));
		licensePanel.add(licenseNumberField, new GridBagConstraints(1, 3, 1, 1,
				0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 0, 0), 0, 0));
		// The license link takes column 2 of row 0 with a weightx of 100, so it receives all spare
		// width to the right of the status.
		licensePanel.add(licenseLink, new GridBagConstraints(2, 0, 1, 1, 100, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 5, 5), 0, 0));
		mainPanel.add(warningPanel, new GridBagConstraints(0, 4, 5, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 5, 5), 0, 0));
		warningPanel.add(warningText, BorderLayout.CENTER);
		mainPanel.add(okButton, new GridBagConstraints(0, 5, 5, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5,
						5, 5, 5), 0, 0));
		mainPanel.add(commentsLabel, new GridBagConstraints(1, 1, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0,
						5, 5, 0), 0, 0));
		mainPanel.add(linksPanel, new GridBagConstraints(0, 3, 3, 1, 100, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 5), 0, 0));
		linksPanel.add(copyrightLabel, null);
		linksPanel.add(websiteLink, null);
		linksPanel.add(rightsLabel, null);
		mainPanel.add(emailLink, new GridBagConstraints(2, 1, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						5, 5, 0), 0, 0));
		// Making OK the root pane's default button lets Enter close the dialog through onOk.
		okButton.setDefaultCapable(true);
		getRootPane().setDefaultButton(okButton);
		okButton.requestFocus();
	}

	/**
	 * Builds the dialog over the active browser and shows it. Because buildLayout makes it modal,
	 * setVisible(true) blocks until onOk hides it, and the finally block disposes it even if
	 * showing throws.
	 */
	public static void showAbout() {
		AboutDialog abd = new AboutDialog(Browser.getActiveBrowser());

		try {
			abd.pack();
			abd.centerOnScreen();
			abd.setVisible(true);
		} finally {
			abd.dispose();
		}
	}

	/**
	 * Records result 1 through the base dialog and hides it, which releases the blocking
	 * setVisible call in showAbout.
	 */
	void onOk(ActionEvent evt) {
		setResult(1);
		setVisible(false);
	}

	/**
	 * Starts from the default label colour so that a repeat call clears earlier red text. An
	 * expiry of 0 reads "Commercial" and any other value "Evaluation". Each failing check appends
	 * its own suffix, so a non-zero expiry with the flag off and restriction on yields "Evaluation
	 * (Not Accepted) (Expired)" in red.
	 */
	protected void updateStatus(PermissionToken pt) {
		statusLabel.setForeground(UIManager.getColor("Label.foreground"));

		if (pt.getExpires() == 0) {
			statusLabel.setText("Commercial");
		} else {
			statusLabel.setText("Evaluation");
		}

		if (!ClassInsightSettings.isLshEnabled()) {
			statusLabel.setText(statusLabel.getText() + " (Not Accepted)");
			statusLabel.setForeground(Color.red);
		}

		if (ClassInsightSettings.isRestricted()) {
			statusLabel.setText(statusLabel.getText() + " (Expired)");
			statusLabel.setForeground(Color.red);
		}
	}

	/**
	 * Switches the link between viewing and accepting, depending on whether the license flag is
	 * already set.
	 */
	protected void updateLicenseButton() {
		if (ClassInsightSettings.isLshEnabled()) {
			licenseLink.setText("View License...");
			licenseLink.setToolTipText("Show License Information");
		} else {
			licenseLink.setText("Accept License...");
			licenseLink.setToolTipText("Accept License Terms and Conditions");
		}

	}

	/**
	 * The author name setting is used as the license text source only when it has non-blank
	 * content. For example, "  " trims to length 0 and falls back to the bundled license resource.
	 */
	void onLicenseClicked(MouseEvent evt) {
		boolean licenseSpecified = false;
		String name = ClassInsightSettings.getAuthorName();

		if ((name != null) && (name.trim().length() > 0))
			licenseSpecified = true;

		boolean accepted = false;

		// Show the configured text if there is one, otherwise the bundled license
		if (licenseSpecified)
			accepted = LicenseDialog.showLicenseTextDialog(this, name);
		else {
			accepted = LicenseDialog.showLicenseResource(this, Images.getLicenseURL());
		}

		// Only a true answer is stored; declining leaves the flag as it was rather than clearing
		// it.
		if (accepted) {
			ClassInsightSettings.setLshEnabled(accepted);
			updateLicenseButton();
		}

		// Status is refreshed after every click, so a new acceptance drops the "(Not Accepted)"
		// suffix while the dialog is still open.
		PermissionToken pt = ActivationManager.getCurrentEntry();

		if (pt != null) {
			updateStatus(pt);
		}

	}
}
