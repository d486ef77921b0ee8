// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.editor;

import com.borland.primetime.properties.GlobalIntegerProperty;
import com.borland.primetime.properties.GlobalProperty;

/** The editor's display settings. */
public class DisplayPropertyGroup {
    public static GlobalProperty FONT_FAMILY = new GlobalProperty("editor", "font_family", "Monospaced");
    public static GlobalIntegerProperty FONT_SIZE = new GlobalIntegerProperty("editor", "font_size", 12);
}
