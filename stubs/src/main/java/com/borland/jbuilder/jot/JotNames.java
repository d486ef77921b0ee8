// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder.jot;


public class JotNames {
    /** "java.util.Map.Entry" gives "Entry"; a name without a dot is returned as it is. */
    public static String getShortClassName(String name) {
        if (name == null) return null;
        return name.substring(name.lastIndexOf('.') + 1);
    }
    /** Joins package and class name; an empty or null package gives the class name. */
    public static String getClassName(String pkg, String cls) {
        return pkg == null || pkg.length() == 0 ? cls : pkg + "." + cls;
    }
    /** Everything before the last dot, or "" for a name without one. */
    public static String getPackageFromFullClassName(String name) {
        if (name == null) return null;
        int i = name.lastIndexOf('.');
        return i < 0 ? "" : name.substring(0, i);
    }
}
