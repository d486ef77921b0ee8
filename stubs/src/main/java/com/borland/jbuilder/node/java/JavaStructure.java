// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder.node.java;

import com.borland.primetime.node.TextStructure;
import javax.swing.JTree;

public class JavaStructure extends TextStructure {
    public JTree getTree() { return null; }
}
