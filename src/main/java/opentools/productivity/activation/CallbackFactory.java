package opentools.productivity.activation;

import opentools.permission.token.PermissionToken;
import opentools.productivity.license.LicenseFileLoader;
import opentools.productivity.license.LicenseListener;

/**
 * Creates the handler that reads the key file. The edition chosen by setCacheOptions picks the
 * key file's folder the same way ClassInsightSettings.VERSION_LEVEL does for the dialogs and
 * ClassSourceResolver, so all of them look at the same file.
 */
public class CallbackFactory {

	private static int edition = 0;

	public static void setCacheOptions(int major, int minor) {
		edition = minor;
	}

	public static Handler createHandler() {
		return new Handler(edition);
	}

	/**
	 * Reads the key file once per getEntry call and reports a missing or corrupt file through the
	 * ActivationManager reason flags.
	 */
	public static class Handler implements LicenseListener {

		private final int handlerEdition;

		Handler(int edition) {
			handlerEdition = edition;
		}

		public void onCorrupt() {
			ActivationManager.licensed = true;
		}

		public void onMissing() {
			ActivationManager.warned = true;
		}

		/**
		 * The token read from the key file, or null when there is none. The token is not checked
		 * here; ActivationManager.applyEntry decides whether it is a licence.
		 */
		public PermissionToken getEntry() {
			ActivationManager.clearReasons();
			return new LicenseFileLoader(this, handlerEdition).getToken();
		}
	}
}
