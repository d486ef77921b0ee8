// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.help.helpdb;

import com.borland.primetime.help.dataset.db.BTree;

public class DbToc extends Db {
    public DbToc() {}
    public BTree urlTree;
    public BTree childTree;
    public BTree idTree;
    public BTree topicTree;
    public void append(String a0, String a1) { }
    public void set(char[] a0, int a1, char[] a2, int a3, int a4, int a5) { }
}
