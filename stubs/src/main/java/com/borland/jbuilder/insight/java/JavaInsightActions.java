// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder.insight.java;

import com.borland.primetime.editor.EditorPane;
import com.borland.primetime.node.FileNode;
import com.borland.primetime.viewer.NodeViewMap;
import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;
import javax.swing.Action;

public class JavaInsightActions {
    /** The host's class insight on the focused editor (the event's source or the focus owner). */
    public static Action ACTION_InsightInvokeClass = new AbstractAction("Class Insight") {
        public void actionPerformed(ActionEvent e) {
            Object src = e != null ? e.getSource() : null;
            if (!(src instanceof EditorPane))
                src = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
            if (!(src instanceof EditorPane)) return;
            EditorPane pane = (EditorPane) src;
            FileNode node = NodeViewMap.getNode(pane);
            if (node != null && node.getProject() instanceof com.borland.jbuilder.node.JBProject)
                new PackagePopup(pane, "Class Insight", (com.borland.jbuilder.node.JBProject) node.getProject()).chooseClassInto(pane);
        }
    };
}
