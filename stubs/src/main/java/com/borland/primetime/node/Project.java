// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.node;

import com.borland.primetime.vfs.Url;

public class Project extends Node {
    public Url getProjectPath() { return null; }
    public String getDisplayName() { return null; }
}
