// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.help.viewer;

import ice.storm.Pilot;
import ice.storm.StormBase;
import java.awt.Container;
import java.awt.Font;
import java.beans.PropertyChangeListener;

public class HtmlBrowser extends StormBase {
    public HtmlBrowser(Container a0, BrowserController a1) {}
    public void clearCache() { }
    public void goBack() { }
    public void goForward() { }
    public boolean canGoBack() { return false; }
    public boolean canGoForward() { return false; }
    public void htmlInterrupt() { }
    public int getViewportId() { return 0; }
    public Pilot getPilot() { return null; }
    public void setBrowserFont(Font a0) { }
    public void setProportionalFont(Font a0) { }
    public void saveLastParsedSource(boolean a0) { }
    public void addPropertyChangeListener(PropertyChangeListener a0) { }
    public void updateControlStates() { }
    public void updateStatus() { }
    public void updateStatus(String a0) { }
    public void gotoLocation(String a0) { }
    public Object getHistoryManager() { return null; }
}
