// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.editor;

import java.beans.PropertyChangeListener;
import javax.swing.Action;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;

public class EditorManager {
    /** Stand-in wiring: fires the "keymap" property change (the launcher calls it at start). */
    public static void fireKeymapChanged() { }
    public static Object EDITOR_TOPIC;
    public static void registerContextActionProvider(EditorContextActionProvider a0) { }
    public static Keymap getKeymap() { return null; }
    public static Keymap getKeymap(String a0) { return null; }
    public static Keymap createKeymap(String a0, JTextComponent.KeyBinding[] a1, Action[] a2) { return null; }
    public static void registerKeymap(DefaultKeymap a0) { }
    public static void addPropertyChangeListener(String a0, PropertyChangeListener a1) { }
    public static EditorPane createEditor(Object a0) { return null; }
    public static int getTabSize() { return 0; }
    public static int getBlockIndent() { return 0; }
    public static void registerEditorOption(BooleanEditorOption a0) { }
    public static boolean isBooleanOptionValue(String a0) { return false; }
}
