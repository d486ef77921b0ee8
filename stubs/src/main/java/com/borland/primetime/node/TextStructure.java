// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.node;

import javax.swing.JTree;

/** The structure of a text file, shown in the Browser's structure pane. */
public class TextStructure {
    /** Stand-in wiring: the tree the structure pane shows (none here). */
    public JTree getTree() { return null; }
}
