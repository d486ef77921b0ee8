// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.editor;

import javax.swing.Action;

/** Adds an action to the editor's right-click menu; higher priorities come first. */
public interface EditorContextActionProvider {
    Action getContextAction(EditorPane pane);
    int getPriority();
}
