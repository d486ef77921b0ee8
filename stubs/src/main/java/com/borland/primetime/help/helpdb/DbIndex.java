// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.help.helpdb;

import com.borland.primetime.help.dataset.db.BTree;
import java.text.Collator;

public class DbIndex extends Db {
    public DbIndex(Collator a0) {}
    public BTree topicTree;
    public BTree indexTree;
    public void append(String a0, String a1) { }
}
