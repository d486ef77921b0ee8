// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.editor;

import com.borland.primetime.properties.GlobalIntegerProperty;

/** The editor's indent settings. */
public class EditorPropertyGroup {
    public static GlobalIntegerProperty BLOCK_INDENT = new GlobalIntegerProperty("editor", "block_indent", 2);
    /** Stand-in wiring: the tab width EditorManager.getTabSize gives. */
    static GlobalIntegerProperty TAB_SIZE = new GlobalIntegerProperty("editor", "tab_size", 8);
}
