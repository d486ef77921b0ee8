// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.help.dataset.db;


public class StringKeyElement extends KeyElement {
    public StringKeyElement() {}
}
