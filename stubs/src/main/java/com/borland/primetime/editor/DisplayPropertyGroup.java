// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.editor;

import com.borland.primetime.properties.GlobalIntegerProperty;
import com.borland.primetime.properties.GlobalProperty;

public class DisplayPropertyGroup {
    public static GlobalProperty FONT_FAMILY;
    public static GlobalIntegerProperty FONT_SIZE;
}
