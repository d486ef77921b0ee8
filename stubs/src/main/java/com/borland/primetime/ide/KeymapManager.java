// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.ide;

import com.borland.primetime.editor.DefaultKeymap;
import com.borland.primetime.editor.EditorManager;

import java.util.HashMap;
import java.util.Map;

import javax.swing.text.Keymap;

/**
 * The IDE keymaps (bindings of IDE actions, used by the Browser window). There is one per editor
 * keymap name; registering one fires the editor's "keymap" change so key bindings are redone.
 */
public class KeymapManager {
    private static final Map<String, Keymap> KEYMAPS = new HashMap<String, Keymap>();

    /** The IDE keymap of that name (made empty for each name the editor knows), or null. */
    public static synchronized Keymap getKeymap(String name) {
        Keymap keymap = KEYMAPS.get(name);
        if (keymap == null && name != null && EditorManager.getKeymap(name) != null) {
            keymap = createKeymap(name);
            KEYMAPS.put(name, keymap);
        }
        return keymap;
    }
    public static Keymap createKeymap(String name) {
        return new DefaultKeymap(name, null);
    }
    public static void registerKeymap(DefaultKeymap keymap) {
        synchronized (KeymapManager.class) {
            KEYMAPS.put(keymap.getName(), keymap);
        }
        EditorManager.fireKeymapChanged();
    }
}
