// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.editor;

import javax.swing.Icon;

public class EditorOptionCategory {
    public EditorOptionCategory(String a0, Icon a1) {}
}
