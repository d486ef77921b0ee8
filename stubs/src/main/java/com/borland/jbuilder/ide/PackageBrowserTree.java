// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder.ide;

import com.borland.jbuilder.node.JBProject;
import com.borland.primetime.editor.EditorPane;

public class PackageBrowserTree {
    public static String browseClass(JBProject a0, EditorPane a1, String a2, String a3) { return null; }
}
