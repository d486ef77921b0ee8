// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder.debugger;

/** The stand-in host has no debugger, so no debugging session ever runs. */
public class DebugInfoManager {
    public static boolean isDebugging() { return false; }
}
