// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder.insight.java;

import com.borland.jbuilder.node.JBProject;
import java.awt.Container;
import javax.swing.tree.TreePath;

public class PackagePopup {
    public PackagePopup(Container a0, String a1, JBProject a2) {}
    public void setTreeSelectionRow(int a0) { }
    public void setVisible(boolean a0) { }
    public TreePath getResult() { return null; }
}
