/*
 * Describes each help-database tree by a name, a label, the columns that hold ints (key indexes)
 * and the columns that hold strings (value indexes), and uses that table to print tree sizes, dump
 * keys, search keys, and build or copy Key element arrays. The static table is filled once at
 * class load and read through static accessors, which return null for an unregistered type.
 * Instance methods reach trees through openTree on the supplied HelpDatabase and print to the
 * chosen stream. copyTopics chains lookups across four source trees and writes each resolved topic
 * to the destination TOC and URL list under freshly numbered ids.
 */
package opentools.help.dbsync;

import com.borland.primetime.help.dataset.db.BTree;
import com.borland.primetime.help.dataset.db.IntKeyElement;
import com.borland.primetime.help.dataset.db.Key;
import com.borland.primetime.help.dataset.db.KeyElement;
import com.borland.primetime.help.dataset.db.StringKeyElement;
import com.borland.primetime.help.helpdb.DbToc;
import com.borland.primetime.help.helpdb.DbUrlList;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Iterator;

import opentools.help.dbinit.DbUtil;

/**
 *
 *      Utility class for DbSync stuff
 *
 */

public class HelpDbTool implements TreeTypes, DbTypes {

  /*
   *          Static stuff
   */
  private static boolean verbose = false;
  private static boolean debug = false;

  static {
    if (verbose) {
    }
  }

  /**
   * Describes one tree. Null column arrays are replaced by empty ones, so the accessors return
   * non-null arrays for every registered type.
   */
  protected static class TreeSpec {
    private String name;
    private String label;
    private int[] keyIndexes;
    private int[] valueIndexes;

    public TreeSpec(String name, String label, int[] keyIndexes, int[] valueIndexes) {
      this.name = name;
      this.label = label;
      this.keyIndexes = (keyIndexes != null) ? keyIndexes : new int[0];
      this.valueIndexes = (valueIndexes != null) ? valueIndexes : new int[0];
    }
  }

  /**
   * Maps an Integer tree type to its TreeSpec. The block below registers all twelve types from
   * LOCALE_TREE to INDEX_TOPIC_TREE, so the range loops in this class always find a spec.
   */
  protected static HashMap treeSpecs;

  static {

    treeSpecs = new HashMap(12);

    // For each tree, the key and value indexes together must cover 0 to n-1 exactly once, because
    // createKeyElements sizes its array by their combined count and fills it by index. For
    // example, INDEX_TREE with {0, 2} and {1} gives three slots: int, string, int. A gap would
    // leave a null slot or throw ArrayIndexOutOfBoundsException.
    registerTree(LOCALE_TREE, "DbUrlList.localeTree", "Locale", null,
                                       new int[] {0, 1, 2});
    registerTree(URL_ID_TREE, "DbUrlList.idTree", "UrlId", new int[] {0},
                                        new int[] {1, 2, 3});
    registerTree(URL_TREE, "DbUrlList.urlTree", "url", null,
                                        new int[] {0, 1});
    registerTree(FILE_TREE, "DbUrlList.fileTree", "file", null,
                                        new int[] {0, 1});

    registerTree(TOPIC_TREE, "DbToc.topicTree", "Topic", new int[] {1}, new int[] {0});
    registerTree(TOC_ID_TREE, "DbToc.idTree", "Id", new int[] {0}, new int[] {1});

    registerTree(CHILD_TREE, "DbToc.childTree", "ChildList", new int[] {0,1}, null);
    registerTree(TOC_URL_TREE, "DbToc.urlTree", "Url", new int[] {0, 1}, new int[] {2});

    registerTree(TOKEN_TREE, "DbSearch.tokenTree", "Token", new int[] {2}, new int[] {0, 1});
    registerTree(SEARCH_URL_ID_TREE, "DbSearch.urlidTree", "UrlId", new int[] {0, 1},  null);

    registerTree(INDEX_TREE, "DbIndex.indexTree", "Index", new int[] {0, 2}, new int[] {1});
    registerTree(INDEX_TOPIC_TREE, "DbIndex.topicTree", "Topic", new int[] {0, 2}, new int[] {1, 3});
  }

  /**
   * Registering the same type a second time replaces the earlier spec.
   */
  protected static void registerTree(int type, String treeName, String label, int[] keyIndexes, int[] valueIndexes) {
    treeSpecs.put(new Integer(type), new TreeSpec(treeName, label, keyIndexes, valueIndexes));
  }

  /**
   * treeName, treeLabel, keyColumns and valueColumns share one shape: look up the spec and return
   * null when the type is unregistered.
   */
  public static String treeName(int type) {
    String title = null;
    TreeSpec spec = (TreeSpec) treeSpecs.get(new Integer(type));
    if (spec != null) {
      title = spec.name;
    }
    return title;
  }

  public static String treeLabel(int type) {
    String label = null;
    TreeSpec spec = (TreeSpec) treeSpecs.get(new Integer(type));
    if (spec != null) {
      label = spec.label;
    }
    return label;
  }

  public static int[] keyColumns(int type) {
    int[] cols = null;
    TreeSpec spec = (TreeSpec) treeSpecs.get(new Integer(type));
    if (spec != null) {
      cols = spec.keyIndexes;
    }
    return cols;
  }

  public static int[] valueColumns(int type) {
    int[] cols = null;
    TreeSpec spec = (TreeSpec) treeSpecs.get(new Integer(type));
    if (spec != null) {
      cols = spec.valueIndexes;
    }
    return cols;
  }

  /*
   *          Class stuff
   */

  protected HelpDatabase database;
  protected PrintStream out;

  public HelpDbTool(HelpDatabase database, PrintStream out) {
    this.database = database;
    this.out = (out != null) ? out : System.out;
  }

  public HelpDbTool(HelpDatabase database) {
    this(database, null);
  }

  /**
   * Fails fast instead of returning null. A missing tree for a type from 0 to 11 means the
   * database was not opened; any type outside that range is unknown. The scan loops below call
   * this for every type, so one unopened tree aborts the whole scan.
   */
  protected BTree openTree(int treeType) {
    BTree tree = database.getTree(treeType);
    if (tree == null) {
      if (treeType < LOCALE_TREE || treeType > INDEX_TOPIC_TREE) {
        throw new IllegalArgumentException("Tree type");
      } else {
        throw new IllegalStateException("DB is'not opened.");
      }
    }
    return tree;
  }

  public void printTreeSize(int treeType) {

    BTree tree = openTree(treeType);
    out.println(treeName(treeType) + " size " + tree.getCount());
    out.println();
  }

  public void printAllTreeSizes() {
    for (int i = LOCALE_TREE; i <= INDEX_TOPIC_TREE; i++) {
      printTreeSize(i);
    }
  }

  public void dumpTree(int treeType) throws Exception {

    BTree tree = openTree(treeType);
    out.println(treeName(treeType) + " size " + tree.getCount());

    // Entries are numbered from 0 in iteration order.
    Iterator i = DbUtil.keysOf(tree);
    for (int n = 0; i.hasNext(); n++) {
      Key key = (Key) i.next();
      out.println(n + " ) " + key.toString());
    }
    out.println();
  }

  /**
   * Only the string (value) columns are tested. A key that matches in two columns is printed and
   * counted twice, and trees with no match print nothing. CHILD_TREE and SEARCH_URL_ID_TREE have
   * no value columns, so they never match.
   */
  public void findKeysEndingWith(String text) throws Exception {
    for (int i = LOCALE_TREE; i <= INDEX_TOPIC_TREE; i++) {
      Iterator keys = DbUtil.keysOf(openTree(i));
      int count = 0;
      while (keys.hasNext()) {
        Key key = (Key) keys.next();
        int[] columns = valueColumns(i);
        for (int k = 0; k < columns.length; k++) {
          int col = columns[k];
          if (key.getStringElement(col).endsWith(text)) {
            out.println(col + ") " + key);
            count++;
          }
        }
      }
      if (count > 0) {
        out.println(treeName(i) + " found " + count);
        out.println();
      }
    }
  }

  /**
   * Same scan as findKeysEndingWith, with a prefix test instead.
   */
  public void findKeysStartingWith(String text) throws Exception {
    for (int i = LOCALE_TREE; i <= INDEX_TOPIC_TREE; i++) {
      Iterator keys = DbUtil.keysOf(openTree(i));
      int count = 0;
      while (keys.hasNext()) {
        Key key = (Key) keys.next();
        int[] columns = valueColumns(i);
        for (int k = 0; k < columns.length; k++) {
          int col = columns[k];
          if (key.getStringElement(col).startsWith(text)) {
            out.println(col + ") " + key);
            count++;
          }
        }
      }
      if (count > 0) {
        out.println(treeName(i) + " found " + count);
        out.println();
      }
    }
  }

  /**
   * Mirrors the string searches over the int (key) columns. LOCALE_TREE, URL_TREE and FILE_TREE
   * have no key columns, so they never match.
   */
  public void findKeysByIntValue(int value) throws Exception {
    for (int i = LOCALE_TREE; i <= INDEX_TOPIC_TREE; i++) {
      Iterator keys = DbUtil.keysOf(openTree(i));
      int count = 0;
      while (keys.hasNext()) {
        Key key = (Key) keys.next();
        int[] columns = keyColumns(i);
        for (int k = 0; k < columns.length; k++) {
          int col = columns[k];
          if (key.getIntElement(col) == value) {
            out.println(col + ") " + key);
            count++;
          }
        }
      }
      if (count > 0) {
        out.println(treeName(i) + " found " + count);
        out.println();
      }
    }
  }

  /**
   * Builds the element template for one tree's keys. For example, TOPIC_TREE (keys {1}, values
   * {0}) yields [StringKeyElement, IntKeyElement]. Returns null for an unregistered type.
   */
  public static KeyElement[] createKeyElements(int treeType) {
    KeyElement[] keyElements = null;
    int[] keyIndexes = keyColumns(treeType);
    int[] valueIndexes = valueColumns(treeType);
    if (keyIndexes != null && valueIndexes != null) {
      keyElements = new KeyElement[keyIndexes.length + valueIndexes.length];
      for (int i = 0; i < keyIndexes.length; i++) {
        keyElements[keyIndexes[i]] = new IntKeyElement();
      }
      for (int i = 0; i < valueIndexes.length; i++) {
        keyElements[valueIndexes[i]] = new StringKeyElement();
      }
    }

    return keyElements;
  }

  /**
   * Copies position by position: an index listed among the key columns is copied as an int, and
   * every other index as a string. For example, TOC_URL_TREE copies 0 and 1 as ints and 2 as a
   * string. Does nothing for an unregistered type.
   */
  public static void copyKeyElements(Key fromKey, Key toKey, int treeType) throws Exception {
    int[] keyIndexes = keyColumns(treeType);
    int[] valueIndexes = valueColumns(treeType);

    if (keyIndexes != null && valueIndexes != null) {
      int count = keyIndexes.length + valueIndexes.length;
      for (int i = 0; i < count; i++) {
        if (containsValue(keyIndexes, i)) {
          toKey.setElement(i, fromKey.getIntElement(i));
        } else {
          toKey.setElement(i, fromKey.getStringElement(i));
        }
      }
    }
  }

  /**
   * Each topic id is resolved through four source trees: the TOC id tree (title), the TOC URL tree
   * (URL id and URL string), the URL id tree (three strings) and the child tree. A topic is
   * written only if all four lookups are exact. Each source Key serves as a search cursor: one
   * element is set, findKey runs, and the other elements of the same Key are read afterwards. The
   * code therefore relies on findKey loading the matched entry into that Key.
   */
  public static void copyTopics(DbToc fromDbToc, DbToc toDbToc, DbUrlList fromDbUrlList, DbUrlList toDbUrlList)
    throws Exception
  {
    BTree fromUrlTree = fromDbToc.urlTree;
    Key fromUrlTreeKey = fromUrlTree.getKey();

    BTree fromChildTree = fromDbToc.childTree;
    Key fromChildTreeKey = fromChildTree.getKey();

    BTree fromIdTree = fromDbToc.idTree;
    Key fromIdTreeKey = fromIdTree.getKey();

    BTree fromUrlIdTree = fromDbUrlList.idTree;
    Key fromUrlIdTreeKey = fromUrlIdTree.getKey();

    // New ids start one past the entry count of the destination URL list's id tree. They advance
    // until the source URL id tree answers FOUND_GREATER_THAN for the candidate.
    BTree toTocIdTree = toDbUrlList.idTree;
    if (toTocIdTree == null) throw new IllegalStateException("Can't open Destination DB");
    int nextId;
    for (nextId = toTocIdTree.getCount() + 1; nextId < Integer.MAX_VALUE; nextId++) {
      fromUrlIdTreeKey.setElement(0, nextId);
      if (fromUrlIdTree.findKey() == Key.FOUND_GREATER_THAN) {
        break;
      }
    }


    // level is the depth passed to the TOC writer. It rises by one after writing a topic whose
    // child-tree element 1 is positive, and such a topic met at level 3 first drops to 2, so level
    // stays within 1 to 3. Trace: three topics with children are written at 1, 2 and 2, and a
    // following leaf is written at 3.
    int level = 1;
    int addCount = 0;
    // Only ids 1 through the id tree's count are probed; ids that are not found are skipped.
    for (int i = 1; i <= fromIdTree.getCount(); i++) {
      fromIdTreeKey.setElement(0, i);

      if (fromIdTree.findKey() == Key.FOUND_EXACT) {
        // The topic with this fixed title is never copied.
        if ("JBuilder Help".equals(fromIdTreeKey.getStringElement(1))) {
          continue;
        }

        if (debug) System.err.println("Search by Topic ID: " + fromIdTreeKey);

        int searchTopicId = fromIdTreeKey.getIntElement(0);
        fromUrlTreeKey.setElement(0, searchTopicId);

        if (fromUrlTree.findKey() == Key.FOUND_EXACT) {
          if (debug) {
            System.err.println("Get URL ID: " + fromUrlTreeKey);
            System.err.println("Search by URL");
          }
          int searchUrlId = fromUrlTreeKey.getIntElement(1);
          fromUrlIdTreeKey.setElement(0, searchUrlId);

          if (fromUrlIdTree.findKey() == Key.FOUND_EXACT) {
            if (debug) {
              System.err.println("Get URL ID Key: " + fromUrlIdTreeKey);
              System.err.println("Search by URL ID");
            }
            int searchId = fromIdTreeKey.getIntElement(0);
            fromChildTreeKey.setElement(0, searchId);

            fromChildTree.findKey();
            if (fromChildTree.findKey() == Key.FOUND_EXACT) {
              if (debug) System.err.println("Get Child Key: " + fromChildTreeKey);

              if (fromChildTreeKey.getIntElement(1) > 0 && level == 3) {
                level--;
              }

              writeTocEntry(toDbToc, fromIdTreeKey.getStringElement(1), fromUrlTreeKey.getStringElement(2), level, nextId);
              writeUrlEntry(toDbUrlList, nextId, fromUrlIdTreeKey.getStringElement(1), fromUrlIdTreeKey.getStringElement(2), fromUrlIdTreeKey.getStringElement(3));

              if (fromChildTreeKey.getIntElement(1) > 0) {
                level++;
              }
              // nextId and addCount advance only for written topics, so destination ids stay
              // consecutive.
              nextId++;
              addCount++;
            }
          }
        }
      }
    }
    if (verbose) System.err.println("Add: " + addCount + " keys.");
  }

  /**
   * Both strings are passed as char arrays with their lengths, in the form DbToc.set takes.
   */
  protected static void writeTocEntry(DbToc toDbToc, String topicName, String urlName, int level, int id) throws Exception {
    if (debug) System.err.println("SetDbToc: " + topicName + ";" + urlName + ";" + level + ";" + id);
    toDbToc.set(topicName.toCharArray(), topicName.length(), urlName.toCharArray(), urlName.length(), level, id);
  }

  protected static void writeUrlEntry(DbUrlList toDbUrlList, int id, String locale, String url, String file) throws Exception {
    if (debug) System.err.println("SetDbUrl: " + locale + ";" + url + ";" + file + ";" + id + "\n");
    toDbUrlList.set(id, locale, url, file);
  }

  /**
   * Linear search; copyKeyElements uses it to tell int columns from string columns.
   */
  protected static boolean containsValue(int[] values, int v) {
    for (int i = 0; i < values.length; i++) {
      if (values[i] == v) return true;
    }
    return false;
  }
}
