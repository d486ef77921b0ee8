// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.help.viewer;

import java.awt.Font;

import javax.swing.UIManager;

/** Display settings of the help viewer: the page font, by default the look and feel's label font. */
public class ViewerProperties {
    private static ViewerProperties properties;

    private final String fontName;
    private final int fontStyle;
    private final int fontSize;

    private ViewerProperties() {
        Font f = UIManager.getFont("Label.font");
        fontName = f != null ? f.getFamily() : "SansSerif";
        fontStyle = f != null ? f.getStyle() : Font.PLAIN;
        fontSize = f != null ? f.getSize() : 12;
    }

    public static synchronized ViewerProperties getProperties() {
        if (properties == null) {
            properties = new ViewerProperties();
        }
        return properties;
    }

    public String getFontName() { return fontName; }
    public int getFontStyle() { return fontStyle; }
    public int getFontSize() { return fontSize; }
}
