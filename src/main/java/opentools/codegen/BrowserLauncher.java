package opentools.codegen;

import java.net.URL;

/**  I provide the ability to bring up the user's default web browser 
 *   and direct it to a URL.
 *   Works only on Windows.  Requires that the user
 *   have the default association between .htm (or .html) and the
 *   browser of their choice set in the file system.
 */
public class BrowserLauncher {

    private static boolean IS_WINDOWS = false;

    static {
        String osname = System.getProperty("os.name");
        if (osname.indexOf("Windows") >-1) {
            IS_WINDOWS = true;
        };
    }

    /**
     *  Brings up the default browser.
     */
    public static void openUrlString(String url) {
        if (url == null) return;
        // Hands the URL to the Windows URL handler as part of a single command line.
        runCommand("rundll32 url.dll,FileProtocolHandler " + url);
    }

    public static void openUrl(URL url) {
        if (url == null) return;
        openUrlString(url.toString());
    }

    public static void runCommand(String command) {
        if (!IS_WINDOWS) return;
        try {
            // The process is started and not waited for; failures are only printed.
            Runtime.getRuntime().exec(command);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
