// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.help.viewer;


public class ViewerProperties {
    public static ViewerProperties getProperties() { return null; }
    public String getFontName() { return null; }
    public int getFontStyle() { return 0; }
    public int getFontSize() { return 0; }
}
