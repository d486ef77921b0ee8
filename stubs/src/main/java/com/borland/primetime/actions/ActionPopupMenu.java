// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.actions;

import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/** A popup menu showing an {@link ActionGroup}, its actions updated for the given source. */
public class ActionPopupMenu extends JPopupMenu {
    private final Object source;
    private final ActionGroup group;

    public ActionPopupMenu(Object source, ActionGroup group) {
        this.source = source;
        this.group = group;
        fill(this, group, source, false);
    }
    public void setBoldDefaultAction(boolean bold) {
        removeAll();
        fill(this, group, source, bold);
    }

    /**
     * Stand-in wiring: adds the group's actions to a menu (the Browser's menus use it too). Each
     * action is updated for source first; inline groups are set off by separators, popup groups
     * become submenus filled when they open.
     */
    public static void fill(JPopupMenu menu, ActionGroup group, Object source, boolean boldDefault) {
        List<Component> items = new ArrayList<Component>();
        collect(items, group, source, boldDefault);
        boolean separate = false;
        for (Component c : items) {
            if (c == null) {
                separate = menu.getComponentCount() > 0;
            } else {
                if (separate) menu.addSeparator();
                separate = false;
                menu.add(c);
            }
        }
    }

    /** Stand-in wiring: brings an action up to date for source (a failing update is reported). */
    public static void update(Action action, Object source) {
        if (action instanceof UpdateableAction)
            try {
                ((UpdateableAction) action).update(source);
            } catch (Throwable t) {
                System.err.println("update of action " + action.getValue(Action.NAME) + " failed: " + t);
            }
    }

    private static void collect(List<Component> items, ActionGroup group, Object source, boolean boldDefault) {
        Action defaultAction = group.getDefaultAction();
        for (Action a : group.getActions()) {
            update(a, source);
            if (a instanceof ActionGroup && !((ActionGroup) a).isPopup()) {
                items.add(null);
                collect(items, (ActionGroup) a, source, boldDefault);
                items.add(null);
                continue;
            }
            JMenuItem item;
            if (a instanceof ActionGroup) {
                final JMenu sub = new JMenu(a);
                final ActionGroup subGroup = (ActionGroup) a;
                sub.addMenuListener(new MenuListener() {
                    public void menuSelected(MenuEvent e) {
                        sub.removeAll();
                        fill(sub.getPopupMenu(), subGroup, source, boldDefault);
                    }
                    public void menuDeselected(MenuEvent e) { }
                    public void menuCanceled(MenuEvent e) { }
                });
                item = sub;
            } else {
                item = new JMenuItem(a);
                Object key = a.getValue("Accelerator");
                if (item.getAccelerator() == null && key instanceof KeyStroke) item.setAccelerator((KeyStroke) key);
            }
            if (boldDefault && a == defaultAction) item.setFont(item.getFont().deriveFont(Font.BOLD));
            items.add(item);
        }
    }
}
