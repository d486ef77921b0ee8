// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.editor;

import javax.swing.Action;

public interface EditorContextActionProvider {
    Action getContextAction(EditorPane a0);
    int getPriority();
}
