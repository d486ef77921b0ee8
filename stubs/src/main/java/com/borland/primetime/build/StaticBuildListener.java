// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.build;

/** Told of every build's start and finish (register with BuildProcess.addStaticBuildListener). */
public class StaticBuildListener {
    public StaticBuildListener() {}
    public void buildStart(BuildProcess process) { }
    public void buildFinish(BuildProcess process) { }
}
