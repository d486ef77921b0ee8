// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.help.viewer;

import java.awt.Font;

/** Settings shared by all help browsers. */
public class BrowserConfig {
    private static Font defaultFont;

    /** Makes browsers created from now on start with the viewer properties' font. */
    public static void setBrowserProperties() {
        ViewerProperties p = ViewerProperties.getProperties();
        defaultFont = new Font(p.getFontName(), p.getFontStyle(), p.getFontSize());
    }

    static Font getDefaultFont() {
        return defaultFont;
    }
}
