// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder.jot;


public interface JotSourceFile extends JotFile, JotCommentable {
    void reRead();
    JotImport[] getImports();
    void removeImport(JotImport a0);
    void addImport(String a0);
}
