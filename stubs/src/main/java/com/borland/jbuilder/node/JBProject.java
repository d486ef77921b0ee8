// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder.node;

import com.borland.jbuilder.jot.JotPackages;
import com.borland.jbuilder.paths.PathSet;
import com.borland.primetime.node.FileNode;
import com.borland.primetime.node.Node;
import com.borland.primetime.node.Project;
import com.borland.primetime.vfs.Url;
import java.util.Collection;

public class JBProject extends Project {
    public void setProperty(String a0, String a1, String a2) { }
    public String getProperty(String a0, String a1) { return null; }
    public String getProperty(String a0, String a1, String a2) { return null; }
    public String getAutoProperty(String a0, String a1) { return null; }
    public JotPackages getJotPackages() { return null; }
    public FileNode getNode(Url a0) { return null; }
    public PathSet getPaths() { return null; }
    public Collection getPackageContent(Url[] a0, String a1, int a2) { return null; }
    public Node[] getPackageNodes(String a0, int a1) { return null; }
    public Url findPathUrl(Url[] a0, String a1) { return null; }
}
