// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.editor;

import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;

public abstract class EditorAction extends AbstractAction {
    public EditorAction(String a0) {}
    public EditorPane getEditorTarget(ActionEvent a0) { return null; }
    public EditorPane getFocusedEditor() { return null; }
}
