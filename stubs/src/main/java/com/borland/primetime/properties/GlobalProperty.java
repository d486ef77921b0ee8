// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.properties;


public class GlobalProperty {
    public GlobalProperty(String a0, String a1, String a2) {}
    public String getValue() { return null; }
    public void setValue(String a0) { }
}
