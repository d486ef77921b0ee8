// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.properties;


public class GlobalIntegerProperty {
    public GlobalIntegerProperty(String a0, String a1, int a2) {}
    public int getInteger() { return 0; }
    public void setInteger(int a0) { }
}
