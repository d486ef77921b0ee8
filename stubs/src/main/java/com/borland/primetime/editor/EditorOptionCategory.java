// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.editor;

import javax.swing.Icon;

/** A heading under which editor options are grouped. */
public class EditorOptionCategory {
    final String name;
    final Icon icon;

    public EditorOptionCategory(String name, Icon icon) {
        this.name = name;
        this.icon = icon;
    }
}
