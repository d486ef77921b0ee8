// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder.jot;

import com.borland.primetime.vfs.Url;

import com.borland.jbuilder.node.JBProject;
public class JotPackages {
    /** Stand-in wiring: the class model of one project (JBProject.getJotPackages). */
    public JotPackages(JBProject project) {}
    public JotSourceFile getSourceFile(Url a0) { return null; }
    public void release(JotFile a0) { }
    public void commit(JotSourceFile a0) { }
    public JotClass getClass(String a0, int a1) { return null; }
    public JotFile getFile(Url a0) { return null; }
    public Url getUrl(String a0, int a1) { return null; }
    public boolean checkReread(JotSourceFile a0) { return false; }
}
