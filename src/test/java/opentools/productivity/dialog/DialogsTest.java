package opentools.productivity.dialog;

import static org.junit.Assert.*;

import opentools.productivity.res.Images;

import org.junit.Test;

/** The About, licence and key error dialogs as a run without a key file shows them. */
public class DialogsTest {

	@Test
	public void aboutShowsTheUnlicensedState() {
		AboutDialog about = new AboutDialog();
		assertEquals("Unlicensed", about.statusLabel.getText());
		assertEquals("N/A", about.licenseNumberField.getText());
		assertFalse(about.licenseLink.isEnabled());
		about.dispose();
	}

	@Test
	public void licenceDialogWithItsTextMissingIsNotShownAndNotAccepted() {
		// the licence text the code picks is a resource that is not in the tree
		assertFalse(LicenseDialog.showLicenseResource(null, Images.getLicenseURL()));
	}

	@Test
	public void keyErrorDialogShowsTheMessageForItsCode() {
		KeyErrorDialog corrupt = new KeyErrorDialog(null, "Productivity!", false, KeyErrorDialog.KEY_CORRUPT);
		assertEquals("Your Productivity! key file is corrupted.", corrupt.errorLabel.getText());
		KeyErrorDialog old = new KeyErrorDialog(null, "Productivity!", false, KeyErrorDialog.KEY_OLD);
		assertEquals("You are using old Productivity! key.", old.errorLabel.getText());
		corrupt.dispose();
		old.dispose();
	}
}
