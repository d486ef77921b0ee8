// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.help.viewer;

import java.net.URL;

import javax.swing.JDialog;

/** The IDE's help system: one help viewer. */
public class HelpSystem {
    private static HelpSystem help;

    private final HelpViewer viewer = new HelpViewer();

    public static synchronized HelpSystem getHelp() {
        if (help == null) {
            help = new HelpSystem();
        }
        return help;
    }

    /** Static, so that it serves both as HelpSystem.getHelpViewer() and getHelp().getHelpViewer(). */
    public static HelpViewer getHelpViewer() {
        return getHelp().viewer;
    }

    /** Whether the help page (see HelpViewer.findPage) is there. */
    public static boolean doesHelpFileExist(String file) {
        return getHelpViewer().findPage(file) != null;
    }

    /** Shows the help page in dialog (or in the help window when dialog is in use), titled tocNode. */
    public static void showHelp(String file, JDialog dialog, String tocNode) {
        URL page = getHelpViewer().findPage(file);
        if (page != null) {
            getHelpViewer().show(page, dialog, tocNode);
        }
    }
}
