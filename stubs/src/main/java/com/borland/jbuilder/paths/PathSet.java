// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder.paths;

import com.borland.primetime.vfs.Url;

public class PathSet {
    public Url[] getFullSourcePath() { return null; }
    public Url[] getFullClassPath() { return null; }
    public Url[] getSourcePath() { return null; }
    public PathSet[] getRequired() { return null; }
    public Url[] getFullDocPath() { return null; }
}
