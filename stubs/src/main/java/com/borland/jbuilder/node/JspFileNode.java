// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder.node;

import com.borland.primetime.node.FileNode;
import com.borland.primetime.node.Project;
import com.borland.primetime.vfs.Url;

public class JspFileNode extends FileNode {
    /** Stand-in wiring: made by {@link JBProject#getNode}. */
    public JspFileNode(Project project, Url url) { super(project, url); }
}
