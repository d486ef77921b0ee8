/*
 * Copies help databases tree by tree, swaps the copied files into place, reads version numbers
 * from jar manifests or URL trees, and builds database files with the help scanner. The sync path
 * runs syncDatabase, copyDb, the per-store copies and copyTree down to DbUtil.copyFiltered, and
 * each tree is tagged with a fixed number that the filter receives. The destination is repaired
 * and the source rebuilt before any files move. reportFailure messages appear only when the static
 * verbose flag is set.
 */
package opentools.help.dbsync;

import com.borland.primetime.help.dataset.db.BTree;
import com.borland.primetime.help.dataset.db.Key;
import com.borland.primetime.help.helpdb.DbIndex;
import com.borland.primetime.help.helpdb.DbSearch;
import com.borland.primetime.help.helpdb.DbToc;
import com.borland.primetime.help.helpdb.DbUrlList;
import com.borland.primetime.help.scanner.HelpScanner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import opentools.help.dbinit.DbUtil;

public class DbSync implements TreeTypes, DbTypes
{
    /**
     * Every reportFailure call in this class sits behind this flag, and no code in the class
     * assigns it, so failed deletes and renames pass silently.
     */
    private static boolean verbose = false;

    /**
     * Returned by both version readers when no number can be parsed, so callers compare against it
     * rather than catch an exception.
     */
    public static final float NO_VERSION = -1f;

    public static final boolean ALLOW_DELETE = true;
    public static final boolean ALLOW_RENAME = false;
    public static final boolean ALLOW_OVERWRITE = true;
    public static final boolean SKIP_INDEX = false;

    public static void copyTree(BTree src, BTree dest, int tree, TopicFilter filter) throws Exception {
        DbUtil.copyFiltered(src, dest, tree, filter);
    }

    /**
     * Tree number -1 with a null filter copies every key, because copyFiltered skips the filter
     * when it is null.
     */
    public static void copyTree(BTree src, BTree dest) throws Exception {
        copyTree(src, dest, -1, null);
    }

    /**
     * The trees are copied and saved one at a time, tagged 4 to 7; an exception stops the rest
     * while the earlier trees stay saved in dest. The URL list (2, 1, 0, 3), search (9, 8) and
     * index (11, 10) copies follow the same pattern.
     */
    public static void copyToc(DbToc src, DbToc dest, TopicFilter filter) throws Exception {
        BTree topicTree = src.topicTree;
        BTree idTree    = src.idTree;
        BTree childTree = src.childTree;
        BTree urlTree   = src.urlTree;

        copyTree(topicTree, dest.topicTree, 4, filter);
        copyTree(idTree,    dest.idTree,    5, filter);
        copyTree(childTree, dest.childTree, 6, filter);
        copyTree(urlTree,   dest.urlTree,   7, filter);
    }

    public static void copyToc(DbToc src, DbToc dest) throws Exception {
        copyToc(src, dest, null);
    }

    public static void copyUrlList(DbUrlList src, DbUrlList dest, TopicFilter filter) throws Exception {
        BTree urlTree    = src.urlTree;
        BTree idTree     = src.idTree;
        BTree localeTree = src.localeTree;
        BTree fileTree   = src.fileTree;

        copyTree(urlTree,    dest.urlTree,    2, filter);
        copyTree(idTree,     dest.idTree,     1, filter);
        copyTree(localeTree, dest.localeTree, 0, filter);
        copyTree(fileTree,   dest.fileTree,   3, filter);
    }

    public static void copyUrlList(DbUrlList src, DbUrlList dest) throws Exception {
        copyUrlList(src, dest, null);
    }

    public static void copySearch(DbSearch src, DbSearch dest, TopicFilter filter) throws Exception {
        BTree urlIdTree = src.urlidTree;
        BTree tokenTree = src.tokenTree;

        copyTree(urlIdTree, dest.urlidTree, 9, filter);
        copyTree(tokenTree, dest.tokenTree, 8, filter);
    }

    public static void copySearch(DbSearch src, DbSearch dest) throws Exception {
        copySearch(src, dest, null);
    }

    public static void copyIndex(DbIndex src, DbIndex dest, TopicFilter filter) throws Exception {
        BTree urlTree = src.topicTree;
        BTree dataTree = src.indexTree;

        copyTree(urlTree,  dest.topicTree, 11, filter);
        copyTree(dataTree, dest.indexTree, 10, filter);
    }

    public static void copyIndex(DbIndex src, DbIndex dest) throws Exception {
        copyIndex(src, dest, null);
    }

    /**
     * With doooYerSearch false, only the TOC and URL list are copied; the search and index stores
     * are never fetched from either database.
     */
    public static void copyDb(HelpDatabase src, HelpDatabase dest, TopicFilter filter, boolean doooYerSearch) throws Exception {
        DbToc srcToc = src.getToc();
        DbUrlList srcUrl = src.getUrlList();
        // Toc
        copyToc(srcToc, dest.getToc(), filter);
        // Url list
        copyUrlList(srcUrl, dest.getUrlList(), filter);

        if ( doooYerSearch ) {
            DbSearch srcSearch = src.getSearch();
            DbIndex srcIndex = src.getIndex();
            // Search
            DbSearch destSearch = dest.getSearch();
            copySearch(srcSearch, destSearch, filter);
            // Index
            DbIndex destIndex = dest.getIndex();
            copyIndex(srcIndex, destIndex, filter);
        }
    }

    public static void copyDb(HelpDatabase src, HelpDatabase dest, boolean doooYerSearch) throws Exception {
        copyDb(src, dest, null, doooYerSearch);
    }

    /**
     * Whatever the parameter names suggest, the file for dbType in to replaces the one in from. A
     * non-empty dest file is renamed onto src's path, an empty one is deleted and src is left
     * alone, and a missing one does nothing.
     */
    protected static void moveFile(HelpDatabase from, HelpDatabase to, int dbType) {
        File dest = to.getFile(dbType);
        File src  = from.getFile(dbType);
        if ( dest.exists() ) {
            if ( dest.length() > 0 ) {
                // src is removed first because File.renameTo may fail on some platforms when the
                // target exists; the rename is still tried if this delete fails.
                if ( src.exists() && !src.delete() ) {
                    if ( verbose ) {
                        reportFailure("delete", src);
                    }
                }
                if ( !dest.renameTo(src) ) {
                    if ( verbose ) {
                        reportFailure("rename", dest, src.toString());
                    }
                }
            } else {
                if ( verbose ) {
                    reportFailure("move", dest, "length is 0");
                }
                if ( !dest.delete() ) {
                    if ( verbose ) {
                        reportFailure("delete", dest);
                    }
                }
            }
        }
    }

    protected static void deleteFile(HelpDatabase from, int type) {
        File f = from.getFile(type);
        if ( f.exists() ) {
            if ( !f.delete() ) {
                if ( verbose ) {
                    reportFailure("delete", f);
                }
            }
        }
    }

    /**
     * The order is: copy, repair dest, rebuild src, then move dest's files over src's. Types 1 and
     * 0 always move. Types 3 and 2 move only with doooYerSearch; otherwise dest's copies of them
     * are deleted and src keeps its own.
     */
    public static void syncDatabase(HelpDatabase src, HelpDatabase dest, TopicFilter filter, boolean doooYerSearch) throws Exception {
        // Copy the DB
        copyDb(src, dest, filter, doooYerSearch);

        // Clean up our mess
        dest.repairAll();
        src.rebuildAll();

        // Move files
        moveFile(src, dest, 1);
        moveFile(src, dest, 0);

        if ( doooYerSearch ) {
            moveFile(src, dest, 3);
            moveFile(src, dest, 2);
        } else {
            // drop the files that were not copied
            deleteFile(dest, 3);
            deleteFile(dest, 2);
        }
    }

    public static void syncDatabase(HelpDatabase src, HelpDatabase dest, boolean doooYerSearch) throws Exception {
        syncDatabase(src, dest, null, doooYerSearch);
    }

    /**
     * Scans tree 1 key by key through DbUtil.keysOf, comparing element 2 with qualifiedName using
     * case-sensitive equals; the first match returns true.
     */
    public static boolean hasEntry(HelpDatabase hdb, String qualifiedName) throws Exception {
        BTree idTree = hdb.getTree(1);

        for (Iterator iter = DbUtil.keysOf(idTree); iter.hasNext();) {
            Key key = (Key)iter.next();
            key.toString();
            String urlPath = key.getStringElement(2);
            if ( urlPath.equals(qualifiedName) ) {
                return true;
            }
        }
        return false;
    }

    /**
     * The jar is closed in finally, even on the early return. A missing attribute or unparsable
     * text gives NO_VERSION, and so does an IOException after its stack trace is printed; an
     * attribute value of 2.5 returns 2.5f.
     */
    public static float readManifestVersion(File src, String versionKey) {
        try {
            JarFile jarFile = new JarFile(src);
            try {
                Manifest manifest = jarFile.getManifest();
                Attributes jarAttrs = manifest.getMainAttributes();
                String value = jarAttrs.getValue(versionKey);
                if ( value != null ) {
                    try {
                        return Float.parseFloat(value);
                    } catch (NumberFormatException nfe) {
                    }
                }
            } finally {
                jarFile.close();
            }
        } catch (IOException ie) {
            ie.printStackTrace();
        }
        return NO_VERSION;
    }

    /**
     * Looks in tree 7 for entries whose element 2 starts with varKey and follows each entry's
     * integer element 1 into tree 1. It accepts the entry only when that tree 1 entry's element 2
     * equals filePath. The number is the text after varKey and one separator character: with
     * varKey ver, ver_3.1 yields 3.1f, while ver or ver_ yields nothing and the scan goes on.
     */
    public static float readVersion(HelpDatabase hdb, String filePath, String varKey) throws Exception {
        BTree urlTree = hdb.getTree(1);
        BTree utTree  = hdb.getTree(7);

        if ( urlTree != null && utTree != null ) {
            for (Iterator iter = DbUtil.keysOf(utTree); iter.hasNext();) {
                Key key = (Key)iter.next();
                key.toString();
                String urlPath = key.getStringElement(2);
                if ( urlPath.startsWith(varKey) ) {
                    urlTree.getKey().setElement(0, key.getIntElement(1));
                    urlTree.findKey();
                    key = urlTree.getKey();
                    key.toString();
                    String fileLoc = key.getStringElement(2);
                    if ( fileLoc.equals(filePath) && urlPath.length() > varKey.length() ) {
                        String version = urlPath.substring(varKey.length() + 1);
                        try {
                            return Float.parseFloat(version);
                        } catch (NumberFormatException nfe) {
                        }
                    }
                }
            }
        }
        return NO_VERSION;
    }

    /**
     * Deletes depth-first, children before their folder, and returns false at the first failed
     * delete, leaving the remaining entries in place. For a plain file, only the final delete
     * runs.
     */
    public static boolean deleteRecursive(File base) {
        if ( base.isDirectory() ) {
            String[] kids = base.list();
            for (int i = 0; i < kids.length; i++) {
                File f = new File(base, kids[i]);
                if ( f.isDirectory() ) {
                    if ( !deleteRecursive(f) ) {
                        return false;
                    }
                } else {
                    if ( !f.delete() ) {
                        return false;
                    }
                }
            }
        }
        return base.delete();
    }

    public static final String TEMP_DIR_NAME = "temp_dat";

    /**
     * Writes dataPath, as bytes in the platform default charset, to outDir/dbKey and runs the
     * scanner on that key. If every store file is then non-empty, it seeds the locale tree and
     * removes the temp folder. The key file is deleted at the end on both the normal and the
     * IOException path.
     */
    public static void writeDatabase(String outDir, String dbKey, String dataPath) {
        File dbFile = new File(outDir, dbKey);
        if ( dbFile.exists() ) {
            dbFile.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(dbFile);
            fos.write( dataPath.getBytes() );
            // The stream is closed before the scanner is constructed, so the key file is complete
            // by then.
            fos.close();
            //build the DB files
            new HelpScanner(outDir, dbKey, null, true, false);

            File toDelete = new File(outDir, DbSync.TEMP_DIR_NAME);
            // isComplete and initLocaleKey each build a HelpDatabase with the no-argument
            // constructor, so they check that database's files, not ones derived from outDir.
            if ( isComplete() ) {
                initLocaleKey();
                if ( toDelete.exists() && toDelete.isDirectory() ) {
                    if ( !deleteRecursive(toDelete) ) {
                        if ( verbose ) {
                            reportFailure("delete", toDelete);
                        }
                    }
                }
            } else {
                if ( verbose ) {
                    System.err.println("DB wasn't checked.");
                }
            }
        } catch (IOException ie) {
            if ( fos != null ) {
                try {
                    fos.close();
                } catch (IOException ce) {
                }
            }
        }
        if ( dbFile.exists() ) {
            dbFile.delete();
        }
    }

    /**
     * Adds and saves an English locale key only when tree 0 is empty; repair(0) runs whether or
     * not a key was added or the add failed.
     */
    protected static void initLocaleKey() {
        HelpDatabase hdb = new HelpDatabase();
        hdb.load(0);
        BTree tree = hdb.getTree(0);
        if ( tree.getCount() == 0 ) {
            try {
                tree.getKey().setElement(0, Locale.ENGLISH.getLanguage());
                tree.getKey().setElement(1, Locale.ENGLISH.getCountry());
                tree.getKey().setElement(2, Locale.ENGLISH.getVariant());
                tree.addKey();
                tree.save();
            } catch (Exception ioe) {
                ioe.printStackTrace();
            }
        }
        hdb.repair(0);
    }

    /**
     * True only if every type from getDbTypes has a file of at least one byte; an empty type set
     * counts as complete.
     */
    protected static boolean isComplete() {
        HelpDatabase hdb = new HelpDatabase();
        Set dbTypes = hdb.getDbTypes();
        for (Iterator iter = dbTypes.iterator(); iter.hasNext();) {
            Integer type = (Integer)iter.next();
            File f = hdb.getFile(type.intValue());
            if ( f.exists() && f.length() >= 1 ) {
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Uses the same one-byte test as isComplete, but instead of stopping it creates and repairs
     * each failing store, leaving non-empty files untouched.
     */
    public static void rebuildMissing() throws Exception {
        HelpDatabase hdb = new HelpDatabase();
        Set dbTypes = hdb.getDbTypes();
        for (Iterator iter = dbTypes.iterator(); iter.hasNext();) {
            Integer type = (Integer)iter.next();
            int dbType = type.intValue();
            File f = hdb.getFile(dbType);
            if ( f.exists() && f.length() >= 1 ) {
            } else {
                hdb.create2(dbType);
                hdb.repair(dbType);
            }
        }
    }

    /**
     * Names a file when file.isFile() holds and a folder otherwise, which includes paths that
     * don't exist. For an existing file f, reportFailure("rename", f, "x") prints Can't rename
     * file 'f' x. and with a null what, a space comes before the period.
     */
    protected static void reportFailure(String op, File file, String what) {
        StringBuffer sb = new StringBuffer("Can't ").append(op).append(' ');
        if ( file.isFile() ) {
            sb.append("file");
        } else {
            sb.append("folder");
        }
        sb.append(" '").append(file).append("' ");
        if ( what != null ) {
            sb.append(what);
        }
        sb.append('.');
        System.err.println( sb.toString() );
    }

    protected static void reportFailure(String op, File file) {
        reportFailure(op, file, null);
    }
}
