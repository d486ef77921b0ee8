// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.ide;

import com.borland.primetime.editor.DefaultKeymap;
import javax.swing.text.Keymap;

public class KeymapManager {
    public static Keymap getKeymap(String a0) { return null; }
    public static Keymap createKeymap(String a0) { return null; }
    public static void registerKeymap(DefaultKeymap a0) { }
}
