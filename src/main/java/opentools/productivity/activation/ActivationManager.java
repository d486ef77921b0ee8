package opentools.productivity.activation;

import opentools.permission.token.PermissionToken;
import opentools.productivity.ClassInsightSettings;
import opentools.productivity.ProductivityActions;

import projects.Productivity.Productivity;

/**
 * Holds the licence state of this run: the current entry (the key file's token, when it is a
 * licence for this product) and the flags the start-up code and the dialogs read.
 * <ul>
 * <li>{@link #enabled}: the current entry is an evaluation that has expired (no permissions,
 * ExpiredDialog).</li>
 * <li>{@link #licensed}, {@link #warned}, {@link #blocked}, {@link #outdated}: the reason there is
 * no current entry: key file corrupt, missing, for an older version, or otherwise unusable. At
 * most one of them is set.</li>
 * </ul>
 */
public class ActivationManager {

	public static boolean enabled = false;
	public static boolean licensed = false;
	public static boolean warned = false;
	public static boolean blocked = false;
	public static boolean outdated = false;

	private static PermissionToken currentEntry = null;
	private static int hostMajor;
	private static int hostMinor;

	/**
	 * Records the host version the plug-in was started by.
	 */
	public static void setVersion(int major, int minor) {
		hostMajor = major;
		hostMinor = minor;
	}

	/**
	 * Clears the reason flags before the key file is read again.
	 */
	static synchronized void clearReasons() {
		licensed = false;
		warned = false;
		blocked = false;
		outdated = false;
	}

	public static PermissionToken getCurrentEntry() {
		return currentEntry;
	}

	/**
	 * Makes the token the current entry if it is a licence for this product; otherwise there is no
	 * current entry and one reason flag tells why. A null token keeps a reason the key reader has
	 * already set (missing, corrupt) and counts as unusable when none is set.
	 */
	public static synchronized void applyEntry(PermissionToken token) {
		currentEntry = null;
		enabled = false;
		if (token == null) {
			if (!(licensed || warned || blocked || outdated)) {
				outdated = true;
			}
			return;
		}
		clearReasons();
		if (!token.isParsed()) {
			// the key decoded to text that is not a token: it is no licence at all
			outdated = true;
			return;
		}
		if (!fitsProduct(token)) {
			blocked = true;
			return;
		}
		currentEntry = token;
		ClassInsightSettings.ENABLED = token.getExpires() != 0;
		enabled = isExpiredEvaluation(token);
		if (enabled) {
			ClassInsightSettings.setRestricted(true);
		}
	}

	/**
	 * The token's version fields against the product's: product 1, version 1 or later, and a minor
	 * version of 0 or at least 250 (the same test ClassSourceResolver applies to the key file).
	 */
	static boolean fitsProduct(PermissionToken token) {
		if (token.getMajor() != Productivity.PRODUCT) return false;
		if (token.getMinor() < Productivity.PRODUCT_VERSION_MAJOR) return false;
		int revision = token.getRevision();
		return revision == 0 || revision >= Productivity.PRODUCT_VERSION_MINOR;
	}

	/**
	 * True for a token with an expiry that has passed by the criteria LicensePermission applies:
	 * its own date, or (unless it is a registered token) the persistent expired marker or the
	 * first expiry stored on this machine. A token without expiry never counts as expired here.
	 */
	static boolean isExpiredEvaluation(PermissionToken token) {
		long expires = token.getExpires();
		if (expires <= 0) return false;
		long now = ProductivityActions.getCurrentTime();
		long firstExpires = ClassInsightSettings.resolveTimestamp(expires);
		if (expires < now) return true;
		if (token.getType() == PermissionToken.TYPE_REGISTER) return false;
		return ClassInsightSettings.getCorrectionMode() != 5 || firstExpires < now;
	}
}
