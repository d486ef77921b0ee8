// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.help.viewer;

import javax.swing.JDialog;

public class HelpSystem {
    public static boolean doesHelpFileExist(String a0) { return false; }
    public static void showHelp(String a0, JDialog a1, String a2) { }
}
