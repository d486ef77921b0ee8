// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.properties;


public class GlobalBooleanProperty {
    public GlobalBooleanProperty(String a0, String a1, boolean a2) {}
    public boolean getBoolean() { return false; }
    public void setBoolean(boolean a0) { }
    public void addPropertyListener(GlobalPropertyListener a0) { }
}
