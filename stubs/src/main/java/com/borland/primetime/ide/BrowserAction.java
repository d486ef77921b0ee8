// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.ide;

import com.borland.primetime.actions.UpdateAction;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/** An action performed on the active {@link Browser}. */
public abstract class BrowserAction extends UpdateAction {
    public BrowserAction(String shortText) { super(shortText, (char) 0, null, null); }
    public BrowserAction(String shortText, char mnemonic, String longText, Icon smallIcon, Icon largeIcon) {
        super(shortText, mnemonic, longText, smallIcon);
        putValue("LargeIcon", largeIcon);
    }
    public void actionPerformed(ActionEvent e) {
        Browser browser = Browser.getActiveBrowser();
        if (browser != null) actionPerformed(browser);
    }
    public abstract void actionPerformed(Browser browser);
    public void update(Object source) {
        Browser browser = source instanceof Browser ? (Browser) source : Browser.getActiveBrowser();
        if (browser != null) update(browser);
    }
    public void update(Browser browser) { }
    public void setDisabledReason(String reason) { putValue("DisabledReason", reason); }
}
