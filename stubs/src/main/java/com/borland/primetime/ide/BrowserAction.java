// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.ide;

import com.borland.primetime.actions.UpdateAction;
import java.awt.event.ActionEvent;
import javax.swing.Icon;

public abstract class BrowserAction extends UpdateAction {
    public BrowserAction(String a0) {}
    public BrowserAction(String a0, char a1, String a2, Icon a3, Icon a4) {}
    public void actionPerformed(ActionEvent a0) { }
    public abstract void actionPerformed(Browser a0);
    public void update(Browser a0) { }
    public void setLongText(String a0) { }
    public void setSmallIcon(Icon a0) { }
    public void setDisabledReason(String a0) { }
}
