// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.editor;

import javax.swing.Action;

/** The editor actions the Macintosh keymap binds by name. */
public class AppleActions {
    public static Action[] getActions() { return EditorManager.getEditorActions(); }
}
