/*
 * Static helpers over help-database trees and stores, used by DbSync: choosing a key iterator,
 * appending to a store by its concrete type, copying one tree into another through an optional
 * filter, and closing a store. The shared static threshold, set through setThreshold, decides
 * which iterator keysOf hands out.
 */
package opentools.help.dbinit;

import com.borland.primetime.help.dataset.db.BTree;
import com.borland.primetime.help.dataset.db.Key;
import com.borland.primetime.help.helpdb.Db;
import com.borland.primetime.help.helpdb.DbIndex;
import com.borland.primetime.help.helpdb.DbSearch;
import com.borland.primetime.help.helpdb.DbToc;
import com.borland.primetime.help.helpdb.DbUrlList;

import java.util.Collections;
import java.util.Iterator;

import opentools.help.dbsync.HelpDatabase;
import opentools.help.dbsync.TopicFilter;
import opentools.help.dbsync.TreeTypes;

public class DbUtil implements TreeTypes
{
    private static final int DEFAULT_THRESHOLD = 5;
    /**
     * Only ever compared against 5 in keysOf: setThreshold(3) makes keysOf return a KeyIterator,
     * while 5 or more keeps the tree's own keys().
     */
    private static int threshold = DEFAULT_THRESHOLD;

    private static final boolean LEGACY_MODE = false;
    private static final boolean DEBUG_MODE = false;

    public static void setThreshold(int th) {
        threshold = th;
    }

    /**
     * Never returns null; if tree.keys() throws, callers such as hasEntry see an empty iterator
     * instead of the exception.
     */
    public static Iterator keysOf(BTree tree) {
        Iterator it = null;
        if ( threshold < DEFAULT_THRESHOLD ) {
            it = new KeyIterator(tree);
        } else {    //use default
            try {
                it = tree.keys();
            } catch (Exception e) {
                it = Collections.EMPTY_LIST.iterator();
            }
        }
        return it;
    }

    /**
     * Picks the append by the store's runtime class; any other class, or null because instanceof
     * is false for it, raises IllegalArgumentException.
     */
    public static void appendRecord(HelpDatabase hdb, int dbType) {
        Db db = hdb.getDb(dbType);
        String filePath = hdb.getBasePath();
        String fileName = hdb.getFolderName();
        if ( db instanceof DbToc ) {
            ((DbToc)db).append(filePath, fileName);
        } else if ( db instanceof DbUrlList ) {
            ((DbUrlList)db).append(filePath, fileName);
        } else if ( db instanceof DbSearch ) {
            ((DbSearch)db).append(filePath, fileName);
        } else if ( db instanceof DbIndex ) {
            ((DbIndex)db).append(filePath, fileName);
        } else {
            throw new IllegalArgumentException( "Db type" );
        }
    }

    /**
     * Copies every key of src into dest, skipping the keys that the filter matches.
     */
    public static void copyFiltered(BTree src, BTree dest, final int tree, TopicFilter filter) throws Exception {
        // Every kept key is copied between initCopy and finalizeCopy, and dest is saved once at
        // the end; an exception midway propagates before the save. A null filter keeps all keys.
        dest.initCopy(dest.getKey());
        for (Iterator iter = src.keys(); iter.hasNext();) {
            Key key = (Key)iter.next();
            if ( filter == null || !filter.matchesKey(key, tree) ) {
                dest.copyKey(key);
            }
        }
        dest.finalizeCopy();
        dest.save();
    }

    public static void closeDb2(HelpDatabase hdb, int dbType) {
        Db db = hdb.getDb(dbType);
        db.close();
    }

    public static void closeDb(HelpDatabase hdb, int dbType) {
        hdb.getDb(dbType).close();
    }

    protected static void printVersionNote(String version) {
        StringBuffer sb = new StringBuffer("Uses ");
        sb.append(version.toUpperCase()).append(" for 4 version.");
        System.err.println( sb.toString() );
    }
}
