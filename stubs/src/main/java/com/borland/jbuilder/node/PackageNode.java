// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder.node;

import com.borland.primetime.node.Node;
import com.borland.primetime.vfs.Url;
import com.borland.primetime.vfs.VFS;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/** A package: the files and sub-packages found under its folder in each of the given path roots. */
public class PackageNode extends Node {
    private final String packageName;
    private final Url[] roots;

    /** Stand-in wiring: made by {@link JBProject}. */
    public PackageNode(JBProject project, String packageName, Url[] roots) {
        super(project, packageName.length() == 0 ? "<default package>" : packageName);
        this.packageName = packageName;
        this.roots = roots;
    }

    public Node[] getDisplayChildren() {
        JBProject jb = (JBProject) project;
        Set<String> packages = new TreeSet<String>();
        List<Node> files = new ArrayList<Node>();
        for (Url root : roots) {
            Url dir = packageName.length() == 0 ? root : root.getRelativeUrl(packageName.replace('.', '/'));
            for (Url child : VFS.getChildren(dir, 3)) {
                if (VFS.isDirectory(child))
                    packages.add(packageName.length() == 0 ? child.getName() : packageName + "." + child.getName());
                else
                    files.add(jb.getNode(child));
            }
        }
        List<Node> all = new ArrayList<Node>();
        for (String p : packages) all.add(new PackageNode(jb, p, roots));
        all.addAll(files);
        return all.toArray(new Node[all.size()]);
    }
}
