// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.actions;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * An ordered group of actions. In a menu a popup group is a submenu; any other group is shown
 * inline, set off by separators. Performing the group performs its default action, if set.
 */
public class ActionGroup extends UpdateAction {
    private final List<Action> actions = new ArrayList<Action>();
    private boolean popup;
    private int defaultAction = -1;

    public ActionGroup() {}
    public ActionGroup(String shortText) { this(shortText, (char) 0, null, null, false); }
    public ActionGroup(String shortText, char mnemonic) { this(shortText, mnemonic, null, null, false); }
    public ActionGroup(String shortText, char mnemonic, boolean popup) { this(shortText, mnemonic, null, null, popup); }
    public ActionGroup(String shortText, char mnemonic, String longText) { this(shortText, mnemonic, longText, null, false); }
    public ActionGroup(String shortText, char mnemonic, String longText, Icon smallIcon) { this(shortText, mnemonic, longText, smallIcon, false); }
    public ActionGroup(String shortText, char mnemonic, String longText, Icon smallIcon, boolean popup) {
        super(shortText, mnemonic, longText, smallIcon);
        this.popup = popup;
    }
    public ActionGroup(String shortText, char mnemonic, String longText, Icon smallIcon, String helpTopic) {
        this(shortText, mnemonic, longText, smallIcon, false);
        putValue("HelpTopic", helpTopic);
    }
    public ActionGroup(String shortText, char mnemonic, String longText, Icon smallIcon, boolean popup, String helpTopic) {
        this(shortText, mnemonic, longText, smallIcon, popup);
        putValue("HelpTopic", helpTopic);
    }

    public void actionPerformed(ActionEvent e) {
        Action a = getDefaultAction();
        if (a != null && a.isEnabled()) a.actionPerformed(e);
    }
    public void setPopup(boolean popup) { this.popup = popup; }
    /** Stand-in wiring. */
    public boolean isPopup() { return popup; }
    public synchronized void add(Action action) { actions.add(action); }
    /** Inserts at index (an index past the end appends). */
    public synchronized void add(int index, Action action) { actions.add(Math.max(0, Math.min(index, actions.size())), action); }
    public synchronized void remove(Action action) { actions.remove(action); }
    public synchronized int getActionCount() { return actions.size(); }
    /** Stand-in wiring: a copy of the actions in order. */
    public synchronized Action[] getActions() { return actions.toArray(new Action[actions.size()]); }
    public void setDefaultAction(int index) { defaultAction = index; }
    /** Stand-in wiring: the default action, or null. */
    public synchronized Action getDefaultAction() {
        return defaultAction >= 0 && defaultAction < actions.size() ? actions.get(defaultAction) : null;
    }
}
