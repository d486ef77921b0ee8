// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.build;


public class BuilderManager {
    public static void registerBuilder(Builder a0) { }
}
