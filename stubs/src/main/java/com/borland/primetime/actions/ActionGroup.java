// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.actions;

import java.awt.event.ActionEvent;
import javax.swing.Action;
import javax.swing.Icon;

public class ActionGroup extends UpdateAction {
    public ActionGroup() {}
    public ActionGroup(String a0) {}
    public ActionGroup(String a0, char a1) {}
    public ActionGroup(String a0, char a1, boolean a2) {}
    public ActionGroup(String a0, char a1, String a2) {}
    public ActionGroup(String a0, char a1, String a2, Icon a3) {}
    public ActionGroup(String a0, char a1, String a2, Icon a3, boolean a4) {}
    public ActionGroup(String a0, char a1, String a2, Icon a3, String a4) {}
    public ActionGroup(String a0, char a1, String a2, Icon a3, boolean a4, String a5) {}
    public void actionPerformed(ActionEvent a0) { }
    public void setPopup(boolean a0) { }
    public void add(Action a0) { }
    public void add(int a0, Action a1) { }
    public void remove(Action a0) { }
    public int getActionCount() { return 0; }
    public void setShortText(String a0) { }
    public void setAltShortText(String a0) { }
    public void setSmallIcon(Icon a0) { }
    public void setDefaultAction(int a0) { }
}
