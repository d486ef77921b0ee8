// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.help.helpdb;

import com.borland.primetime.help.dataset.db.BTree;
import java.text.Collator;
import java.util.Locale;

public class DbSearch extends Db {
    public DbSearch(Collator a0, Locale a1) {}
    public BTree urlidTree;
    public BTree tokenTree;
    public void append(String a0, String a1) { }
}
