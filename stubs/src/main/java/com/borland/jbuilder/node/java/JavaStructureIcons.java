// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder.node.java;

import javax.swing.Icon;

public class JavaStructureIcons {
    public static Icon ICON_PACKAGE;
    public static Icon[] ICONS_CLASS;
    public static Icon[] ICONS_INTERFACE;
    public static Icon[] ICONS_METHOD;
    public static Icon[] ICONS_CONSTRUCTOR;
    public static Icon[] ICONS_FIELD;
}
