// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.node;

import com.borland.primetime.vfs.Url;

/** A file of a project. */
public class FileNode extends Node {
    private final Url url;

    /** Stand-in wiring: the node of one file (projects create them through their getNode). */
    public FileNode(Project project, Url url) {
        super(project, url.getName());
        this.url = url;
    }

    public Url getUrl() { return url; }
}
