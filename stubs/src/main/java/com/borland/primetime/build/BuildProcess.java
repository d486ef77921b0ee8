// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.build;

import java.util.List;

import com.borland.primetime.ide.Browser;
import com.borland.primetime.node.Project;
public class BuildProcess {
    /** Stand-in wiring: Project > Make of the Browser. */
    public static BuildProcess makeProject(Browser browser, Project project) { return null; }
    public static void addStaticBuildListener(StaticBuildListener a0) { }
    public List getBuildTaskList() { return null; }
    public boolean isCancelled() { return false; }
    public void addBuildListener(BuildListener a0) { }
    public void removeBuildListener(BuildListener a0) { }
    public void putProperty(String a0, Object a1) { }
    public Object getProperty(String a0) { return null; }
    public void removeProperty(String a0) { }
    public void fireBuildStatus(String a0, boolean a1) { }
}
