// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.editor;

import javax.swing.text.Style;

public class BasicStyleMap {
    public BasicStyleMap() {}
    public Style getStyle(int a0) { return null; }
}
