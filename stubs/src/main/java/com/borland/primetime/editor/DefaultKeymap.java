// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.editor;

import java.util.Hashtable;
import javax.swing.text.Keymap;

public abstract class DefaultKeymap implements Keymap {
    public Hashtable getBindings() { return null; }
}
