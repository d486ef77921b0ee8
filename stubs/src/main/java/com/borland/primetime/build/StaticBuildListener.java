// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.build;


public class StaticBuildListener {
    public StaticBuildListener() {}
    public void buildStart(BuildProcess a0) { }
    public void buildFinish(BuildProcess a0) { }
}
