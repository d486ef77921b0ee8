// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.help.helpdb;

import com.borland.primetime.help.dataset.db.BTree;
import com.borland.primetime.help.dataset.db.Key;

/**
 * Table of contents, file "_toc.dat". Rows: topicTree (title, id), idTree (id, title),
 * urlTree (id, url id, url), childTree (id, number of children). A topic's id is also the id of
 * its page in the url list.
 */
public class DbToc extends Db {
    public BTree urlTree;
    public BTree childTree;
    public BTree idTree;
    public BTree topicTree;
    /** lastAtLevel[n]: id of the last topic set at level n, the parent of a following level n+1. */
    private int[] lastAtLevel = new int[8];

    public DbToc() {
        super("_toc.dat", null);
    }

    protected BTree[] makeTrees() {
        lastAtLevel = new int[8];
        return new BTree[] {tree("DbToc.topicTree", "SI", 2), tree("DbToc.idTree", "IS", 1),
                            tree("DbToc.childTree", "II", 1), tree("DbToc.urlTree", "IIS", 1)};
    }

    protected void assignTrees(BTree[] t) {
        topicTree = t != null ? t[0] : null;
        idTree = t != null ? t[1] : null;
        childTree = t != null ? t[2] : null;
        urlTree = t != null ? t[3] : null;
    }

    /**
     * Adds topic id at level (1 = top) with the given title and page url; it becomes a child of the
     * last topic set one level up.
     */
    public void set(char[] topic, int topicLength, char[] url, int urlLength, int level, int id) {
        String title = new String(topic, 0, topicLength);
        put(topicTree, title, id);
        put(idTree, id, title);
        Key k = urlTree.getKey();
        k.setElement(0, id);
        k.setElement(1, id);
        k.setElement(2, new String(url, 0, urlLength));
        urlTree.addKey();
        put(childTree, id, 0);
        if (level > 1 && level - 1 < lastAtLevel.length && lastAtLevel[level - 1] > 0) {
            Key c = childTree.getKey();
            c.setElement(0, lastAtLevel[level - 1]);
            if (childTree.findKey() == Key.FOUND_EXACT) {
                c.setElement(1, c.getIntElement(1) + 1);
                childTree.addKey();
            }
        }
        if (level > 0 && level < lastAtLevel.length) {
            lastAtLevel[level] = id;
        }
    }

    private static void put(BTree tree, Object a, Object b) {
        Key k = tree.getKey();
        set(k, 0, a);
        set(k, 1, b);
        tree.addKey();
    }

    private static void set(Key k, int i, Object v) {
        if (v instanceof Integer) k.setElement(i, ((Integer) v).intValue());
        else k.setElement(i, (String) v);
    }
}
