// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.help.helpdb;

import com.borland.primetime.help.dataset.db.BTree;
import com.borland.primetime.help.dataset.db.Key;

import java.util.Locale;

/**
 * Pages of the help books, file "_url.dat". Rows: idTree (id, title, archive, page),
 * urlTree (archive, page), fileTree (page, archive), localeTree (language, country, variant).
 */
public class DbUrlList extends Db {
    public BTree idTree;
    public BTree urlTree;
    public BTree localeTree;
    public BTree fileTree;
    public DbUrlList(Locale locale) {
        super("_url.dat", null);
    }

    protected BTree[] makeTrees() {
        return new BTree[] {tree("DbUrlList.localeTree", "SSS", 3), tree("DbUrlList.idTree", "ISSS", 1),
                            tree("DbUrlList.urlTree", "SS", 2), tree("DbUrlList.fileTree", "SS", 2)};
    }

    protected void assignTrees(BTree[] t) {
        localeTree = t != null ? t[0] : null;
        idTree = t != null ? t[1] : null;
        urlTree = t != null ? t[2] : null;
        fileTree = t != null ? t[3] : null;
    }

    /** Adds page id: its title (or locale), the archive (url) and the page (file). */
    public void set(int id, String title, String url, String file) {
        Key k = idTree.getKey();
        k.setElement(0, id);
        k.setElement(1, title);
        k.setElement(2, url);
        k.setElement(3, file);
        idTree.addKey();
        k = urlTree.getKey();
        k.setElement(0, url);
        k.setElement(1, file);
        urlTree.addKey();
        k = fileTree.getKey();
        k.setElement(0, file);
        k.setElement(1, url);
        fileTree.addKey();
    }
}
