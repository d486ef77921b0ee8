// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.build;

/** A BuildListener that ignores every event; override the ones wanted. */
public class BuildAdapter implements BuildListener {
    public BuildAdapter() {}
}
