// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.properties;


public interface GlobalPropertyListener {
    void globalPropertyChanged(GlobalProperty a0, String a1, String a2);
}
