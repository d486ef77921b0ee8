// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.editor;

import com.borland.primetime.ide.BrowserAction;
import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;

public class EditorActions {
    public static void addBindableEditorAction(EditorAction a0) { }
    public static void addBindableIdeAction(BrowserAction a0) { }
    public static void removeBindableIdeAction(BrowserAction a0) { }
    public static class DefaultKeyTypedAction extends AbstractAction {
        public DefaultKeyTypedAction() {}
        public void actionPerformed(ActionEvent a0) { }
    }
}
