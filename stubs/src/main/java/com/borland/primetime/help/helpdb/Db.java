// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.help.helpdb;


public class Db {
    public void open(String a0, String a1) { }
    public void create(String a0, String a1) { }
    public void close() { }
}
