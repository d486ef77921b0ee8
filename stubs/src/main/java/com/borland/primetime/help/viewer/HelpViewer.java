// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.help.viewer;


public class HelpViewer {
    public String getArchiveDirectoryFromFile(String a0) { return null; }
    public String getArchive(String a0) { return null; }
}
