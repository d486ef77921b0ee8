// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder.node;

import com.borland.primetime.node.FileNode;

public class JavaFileNode extends FileNode {
}
