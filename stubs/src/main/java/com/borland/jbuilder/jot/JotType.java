// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder.jot;


public interface JotType {
    String getName();
    JotClass getJotClass();
}
