package opentools.productivity.help;

/**
 * Start-up hook called right after the banner. It only reports the start; it must not throw,
 * because nothing around its call catches.
 */
public class ProductStarter {

	public static void reportEvent(int major, int minor) {
		System.out.println("Productivity! starting on host version " + major + "." + minor);
	}
}
