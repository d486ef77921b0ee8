// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.help.helpdb;

import com.borland.primetime.help.dataset.db.BTree;
import java.util.Locale;

public class DbUrlList extends Db {
    public DbUrlList(Locale a0) {}
    public BTree idTree;
    public BTree urlTree;
    public BTree localeTree;
    public BTree fileTree;
    public void append(String a0, String a1) { }
    public void set(int a0, String a1, String a2, String a3) { }
}
