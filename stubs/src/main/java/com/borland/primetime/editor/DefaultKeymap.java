// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.editor;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.text.Keymap;

/** A named keymap: key strokes bound to actions, a default action, an optional parent. */
public class DefaultKeymap implements Keymap {
    private final String name;
    private Keymap parent;
    private Action defaultAction;
    private final Hashtable<KeyStroke, Action> bindings = new Hashtable<KeyStroke, Action>();

    /** Stand-in wiring: a new empty keymap (KeymapManager and EditorManager create them). */
    public DefaultKeymap(String name, Keymap parent) {
        this.name = name;
        this.parent = parent;
    }

    /** The keymap's own bindings (KeyStroke to Action); a copy. */
    public Hashtable getBindings() { return new Hashtable<KeyStroke, Action>(bindings); }

    public String getName() { return name; }

    public Action getDefaultAction() {
        return defaultAction != null || parent == null ? defaultAction : parent.getDefaultAction();
    }

    public void setDefaultAction(Action a) { defaultAction = a; }

    public Action getAction(KeyStroke key) {
        Action a = bindings.get(key);
        return a != null || parent == null ? a : parent.getAction(key);
    }

    public KeyStroke[] getBoundKeyStrokes() {
        return bindings.keySet().toArray(new KeyStroke[0]);
    }

    public Action[] getBoundActions() {
        return bindings.values().toArray(new Action[0]);
    }

    public KeyStroke[] getKeyStrokesForAction(Action a) {
        List<KeyStroke> keys = new ArrayList<KeyStroke>();
        for (Map.Entry<KeyStroke, Action> e : bindings.entrySet()) {
            if (e.getValue() == a) keys.add(e.getKey());
        }
        if (parent != null) {
            for (KeyStroke k : parent.getKeyStrokesForAction(a)) {
                if (!bindings.containsKey(k)) keys.add(k);
            }
        }
        return keys.toArray(new KeyStroke[keys.size()]);
    }

    public boolean isLocallyDefined(KeyStroke key) { return bindings.containsKey(key); }

    public void addActionForKeyStroke(KeyStroke key, Action a) { bindings.put(key, a); }

    public void removeKeyStrokeBinding(KeyStroke key) { bindings.remove(key); }

    public void removeBindings() { bindings.clear(); }

    public Keymap getResolveParent() { return parent; }

    public void setResolveParent(Keymap parent) { this.parent = parent; }

    public String toString() { return name; }
}
