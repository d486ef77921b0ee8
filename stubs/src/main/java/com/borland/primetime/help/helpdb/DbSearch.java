// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.help.helpdb;

import com.borland.primetime.help.dataset.db.BTree;
import com.borland.primetime.help.dataset.db.Key;

import java.text.BreakIterator;
import java.text.Collator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

/**
 * Full-text search, file "_search.dat". Rows: tokenTree (word, language, page id),
 * urlidTree (page id, number of distinct words).
 */
public class DbSearch extends Db {
    public BTree urlidTree;
    public BTree tokenTree;
    private final Locale locale;

    public DbSearch(Collator collator, Locale locale) {
        super("_search.dat", collator);
        this.locale = locale != null ? locale : Locale.getDefault();
    }

    protected BTree[] makeTrees() {
        return new BTree[] {tree("DbSearch.tokenTree", "SSI", 3), tree("DbSearch.urlidTree", "II", 1)};
    }

    protected void assignTrees(BTree[] t) {
        tokenTree = t != null ? t[0] : null;
        urlidTree = t != null ? t[1] : null;
    }

    /** Indexes the words of a page's text under its page id. */
    public void addPage(int id, String text) {
        Set words = new HashSet();
        BreakIterator bi = BreakIterator.getWordInstance(locale);
        bi.setText(text);
        for (int s = bi.first(), e = bi.next(); e != BreakIterator.DONE; s = e, e = bi.next()) {
            String w = text.substring(s, e).trim();
            if (w.length() > 1 && Character.isLetterOrDigit(w.charAt(0))) {
                words.add(w.toLowerCase(locale));
            }
        }
        Key k = tokenTree.getKey();
        for (Iterator i = words.iterator(); i.hasNext();) {
            k.setElement(0, (String) i.next());
            k.setElement(1, locale.getLanguage());
            k.setElement(2, id);
            tokenTree.addKey();
        }
        k = urlidTree.getKey();
        k.setElement(0, id);
        k.setElement(1, words.size());
        urlidTree.addKey();
    }
}
