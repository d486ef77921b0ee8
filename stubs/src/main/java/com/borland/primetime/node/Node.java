// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.node;


public class Node {
    public Project getProject() { return null; }
    public Node[] getDisplayChildren() { return null; }
}
