// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.editor;

import com.borland.primetime.ide.BrowserAction;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.text.JTextComponent;

/** The actions a keymap may bind, and the editor's own undo/redo/save actions. */
public class EditorActions {
    private static final List<Action> BINDABLE = new ArrayList<Action>();

    public static synchronized void addBindableEditorAction(EditorAction a) { BINDABLE.add(a); }
    public static synchronized void addBindableIdeAction(BrowserAction a) { BINDABLE.add(a); }
    public static synchronized void removeBindableIdeAction(BrowserAction a) { BINDABLE.remove(a); }

    /** Stand-in wiring: the actions registered as bindable. */
    public static synchronized Action[] getBindableActions() {
        return BINDABLE.toArray(new Action[BINDABLE.size()]);
    }

    /** Inserts the typed character (the keymap's default action for unbound typed keys). */
    public static class DefaultKeyTypedAction extends AbstractAction {
        public DefaultKeyTypedAction() { super("default-typed"); }

        public void actionPerformed(ActionEvent e) {
            Object src = e.getSource();
            String s = e.getActionCommand();
            int mods = e.getModifiers();
            if (!(src instanceof JTextComponent) || s == null || s.isEmpty()) return;
            JTextComponent c = (JTextComponent) src;
            boolean altGr = (mods & ActionEvent.ALT_MASK) != 0 && (mods & ActionEvent.CTRL_MASK) != 0;
            boolean command = (mods & (ActionEvent.ALT_MASK | ActionEvent.CTRL_MASK | ActionEvent.META_MASK)) != 0;
            char ch = s.charAt(0);
            if (c.isEditable() && c.isEnabled() && (altGr || !command) && ch >= 0x20 && ch != 0x7F) {
                c.replaceSelection(s);
            }
        }
    }

    /** Stand-in wiring: undo, redo and save of the target editor. */
    static class PaneAction extends EditorAction {
        PaneAction(String name) { super(name); }

        public void actionPerformed(ActionEvent e) {
            EditorPane pane = getEditorTarget(e);
            if (pane == null) return;
            String name = (String) getValue(NAME);
            if ("undo".equals(name)) pane.undo();
            else if ("redo".equals(name)) pane.redo();
            else pane.save();
        }
    }

    static final EditorAction UNDO = new PaneAction("undo");
    static final EditorAction REDO = new PaneAction("redo");
    static final EditorAction SAVE = new PaneAction("save");
}
