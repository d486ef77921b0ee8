// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.actions;

import javax.swing.JPopupMenu;

public class ActionPopupMenu extends JPopupMenu {
    public ActionPopupMenu(Object a0, ActionGroup a1) {}
    public void setBoldDefaultAction(boolean a0) { }
}
