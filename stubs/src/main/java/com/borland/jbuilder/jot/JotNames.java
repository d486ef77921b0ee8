// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder.jot;


public class JotNames {
    public static String getShortClassName(String a0) { return null; }
    public static String getClassName(String a0, String a1) { return null; }
    public static String getPackageFromFullClassName(String a0) { return null; }
}
