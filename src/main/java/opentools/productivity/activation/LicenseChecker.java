package opentools.productivity.activation;

import opentools.permission.token.PermissionToken;
import opentools.productivity.ClassInsightSettings;
import opentools.productivity.ProductivityActions;

/**
 * The licence check some popups make when ClassInsightSettings.FLAG_B is set.
 */
public class LicenseChecker {

	/**
	 * True only while a licence for this product is in force: there is a current entry, it is not
	 * an expired evaluation, its own expiry (if any) has not passed, the run is not marked
	 * expired, and its terms were accepted.
	 */
	public static boolean checkLicense() {
		PermissionToken entry = ActivationManager.getCurrentEntry();
		if (entry == null || ActivationManager.enabled || ClassInsightSettings.isRestricted()) return false;
		if (entry.getExpires() > 0 && entry.getExpires() < ProductivityActions.getCurrentTime()) return false;
		return ClassInsightSettings.isLshEnabled();
	}
}
