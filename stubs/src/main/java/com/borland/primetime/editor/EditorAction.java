// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.editor;

import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;

/** An action that works on an editor: the one the event came from, else the focused one. */
public abstract class EditorAction extends AbstractAction {
    public EditorAction(String name) { super(name); }

    public EditorPane getEditorTarget(ActionEvent e) {
        if (e != null && e.getSource() instanceof EditorPane) {
            return (EditorPane) e.getSource();
        }
        return getFocusedEditor();
    }

    public EditorPane getFocusedEditor() { return EditorManager.getFocusedEditor(); }
}
