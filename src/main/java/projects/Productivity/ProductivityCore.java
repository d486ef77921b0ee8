/*
 * Runs the shared one-time setup in order: settings, then activation options and version, then
 * actions, all guarded by fInitialized.
 */
package projects.Productivity;

public class ProductivityCore {
	protected static boolean fInitialized = false;

	public static void initOpenTool(byte major, byte minor) {
		if (!fInitialized) {
			try {
				opentools.productivity.ClassInsightSettings.initSettings(major, minor);

				opentools.productivity.activation.CallbackFactory.setCacheOptions(major, minor);
				opentools.productivity.activation.ActivationManager.setVersion(major, minor);

				opentools.productivity.ProductivityActions.registerActions(major, minor);
			} finally {
				fInitialized = true;
			}
		}
	}
}
