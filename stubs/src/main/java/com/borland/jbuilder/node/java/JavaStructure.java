// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder.node.java;

import com.borland.primetime.node.TextStructure;
import javax.swing.JTree;

import com.borland.primetime.node.FileNode;
public class JavaStructure extends TextStructure {
    /** Stand-in wiring: the structure of one open Java file. */
    public JavaStructure(FileNode node) {}
    public JTree getTree() { return null; }
}
