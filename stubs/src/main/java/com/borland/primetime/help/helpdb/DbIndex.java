// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.help.helpdb;

import com.borland.primetime.help.dataset.db.BTree;
import com.borland.primetime.help.dataset.db.Key;

import java.text.Collator;

/**
 * Keyword index, file "_index.dat". Rows: indexTree (entry id, term, page id),
 * topicTree (entry id, topic title, page id, page).
 */
public class DbIndex extends Db {
    public BTree topicTree;
    public BTree indexTree;

    public DbIndex(Collator collator) {
        super("_index.dat", collator);
    }

    protected BTree[] makeTrees() {
        return new BTree[] {tree("DbIndex.indexTree", "ISI", 1), tree("DbIndex.topicTree", "ISIS", 3)};
    }

    protected void assignTrees(BTree[] t) {
        indexTree = t != null ? t[0] : null;
        topicTree = t != null ? t[1] : null;
    }

    /** Adds index entry id for term, pointing at a page. */
    public void add(int id, String term, int pageId, String page) {
        Key k = indexTree.getKey();
        k.setElement(0, id);
        k.setElement(1, term);
        k.setElement(2, pageId);
        indexTree.addKey();
        k = topicTree.getKey();
        k.setElement(0, id);
        k.setElement(1, term);
        k.setElement(2, pageId);
        k.setElement(3, page);
        topicTree.addKey();
    }
}
