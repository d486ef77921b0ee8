// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.ide;

import com.borland.primetime.actions.DelegateAction;
import com.borland.primetime.help.viewer.HelpSystem;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/** The IDE's help actions. */
public class HelpManagerActions {
    /**
     * F1 help: runs the "help" action of the focused component (or of one of its parents); with
     * none, opens the help's first page (index.html) in the help window.
     */
    public static final DelegateAction DELEGATE_Help = new DelegateAction() {
        {
            putValue(NAME, "Help");
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
        }

        public void actionPerformed(ActionEvent e) {
            Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
            for (; c != null; c = c.getParent()) {
                Action help = c instanceof JComponent ? ((JComponent) c).getActionMap().get("help") : null;
                if (help != null && help != this && help.isEnabled()) {
                    help.actionPerformed(e);
                    return;
                }
            }
            Window owner = e.getSource() instanceof Component ? SwingUtilities.getWindowAncestor((Component) e.getSource()) : null;
            java.net.URL page = HelpSystem.getHelpViewer().findPage("index.html");
            if (page != null) {
                HelpSystem.getHelpViewer().show(page, owner != null ? owner : Browser.getActiveBrowser(), null);
            }
        }
    };
}
