// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.ide;

import com.borland.primetime.node.Project;

public class ProjectView {
    public static void registerContextActionProvider(ContextActionProvider a0) { }
    public static Project[] getOpenProjects() { return null; }
}
