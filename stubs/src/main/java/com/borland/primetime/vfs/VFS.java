// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.vfs;


public class VFS {
    public static boolean exists(Url a0) { return false; }
    public static boolean isDirectory(Url a0) { return false; }
    public static Url[] getChildren(Url a0, int a1) { return null; }
    public static long getLastModified(Url a0) { return 0; }
}
