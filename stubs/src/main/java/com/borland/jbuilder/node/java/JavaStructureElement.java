// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder.node.java;


public class JavaStructureElement {
    public int type;
    public int line;
    public int column;
}
