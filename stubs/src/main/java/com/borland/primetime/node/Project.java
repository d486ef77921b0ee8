// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.node;

import com.borland.primetime.vfs.Url;

/** A project: the root node of its tree. */
public class Project extends Node {
    private final Url projectPath;

    /** Stand-in wiring: a project kept in the given folder. */
    protected Project(Url projectPath, String displayName) {
        super(null, displayName);
        this.projectPath = projectPath;
    }

    public Project getProject() { return this; }
    public Url getProjectPath() { return projectPath; }
}
