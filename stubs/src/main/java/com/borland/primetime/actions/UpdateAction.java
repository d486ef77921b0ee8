// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.actions;

import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/** An action whose state is brought up to date by update(source) before menus and tool bars show it. */
public abstract class UpdateAction extends AbstractAction implements UpdateableAction {
    public UpdateAction() {}
    /** Stand-in wiring: an action with text, mnemonic (0: none), long text and icon (all may be null). */
    public UpdateAction(String shortText, char mnemonic, String longText, Icon smallIcon) {
        setShortText(shortText);
        if (mnemonic != 0) setMnemonic(mnemonic);
        setLongText(longText);
        setSmallIcon(smallIcon);
    }
    public void update(Object source) { }
    public void setMnemonic(char mnemonic) {
        putValue("Mnemonic", Character.valueOf(mnemonic));
        putValue(MNEMONIC_KEY, Integer.valueOf(KeyEvent.getExtendedKeyCodeForChar(mnemonic)));
    }
    public void setShortText(String text) { putValue(NAME, text); }
    public void setAltShortText(String text) { putValue("AltShortDescription", text); }
    public void setLongText(String text) {
        putValue(SHORT_DESCRIPTION, text);
        putValue(LONG_DESCRIPTION, text);
    }
    public void setSmallIcon(Icon icon) { putValue(SMALL_ICON, icon); }
}
