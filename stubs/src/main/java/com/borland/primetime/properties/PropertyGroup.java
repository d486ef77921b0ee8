// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.properties;


public interface PropertyGroup {
    void initializeProperties();
    PropertyPageFactory getPageFactory(Object a0);
}
