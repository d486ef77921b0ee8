// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.node;

/** A node of the project tree. */
public class Node {
    protected final Project project;
    protected final String displayName;

    /** Stand-in wiring: a node of the given project. */
    protected Node(Project project, String displayName) {
        this.project = project;
        this.displayName = displayName;
    }

    public Project getProject() { return project; }
    public Node[] getDisplayChildren() { return new Node[0]; }
    public String getDisplayName() { return displayName; }
    public String toString() { return getDisplayName(); }
}
