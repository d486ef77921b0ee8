// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.help.dataset.db;

import java.util.Iterator;

public class BTree {
    public int getCount() { return 0; }
    public boolean findPosition(int a0) { return false; }
    public Key getKey() { return null; }
    public int findKey() { return 0; }
    public void addKey() { }
    public Iterator keys() { return null; }
    public void initCopy(Key a0) { }
    public void copyKey(Key a0) { }
    public void finalizeCopy() { }
    public void save() { }
}
