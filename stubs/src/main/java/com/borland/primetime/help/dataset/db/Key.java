// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.help.dataset.db;


public class Key {
    public static final int FOUND_EXACT = 1;
    public static final int FOUND_GREATER_THAN = 2;
    public String getStringElement(int a0) { return null; }
    public int getIntElement(int a0) { return 0; }
    public void setElement(int a0, int a1) { }
    public void setElement(int a0, String a1) { }
}
