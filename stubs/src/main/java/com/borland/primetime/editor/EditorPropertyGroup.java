// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.editor;

import com.borland.primetime.properties.GlobalIntegerProperty;

public class EditorPropertyGroup {
    public static GlobalIntegerProperty BLOCK_INDENT;
}
