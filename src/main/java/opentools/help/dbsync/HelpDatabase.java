/*
 * Groups the four help Dbs (table of contents, index, search and URL list) and gives each a
 * data-file path under a base directory. It steps the Dbs through open, load, create, rebuild and
 * repair actions, gated by a per-type state map. Every Db starts in CREATED_STATE. Open, load and
 * create run only from CREATED or REPAIRED, while rebuild and repair run only from other states.
 * Each state change refreshes a map from tree numbers 0 to 11 to the BTrees held by the Dbs, and
 * file names come from static maps keyed by type code and by Db class.
 */
package opentools.help.dbsync;

import com.borland.primetime.help.dataset.db.BTree;
import com.borland.primetime.help.helpdb.Db;
import com.borland.primetime.help.helpdb.DbIndex;
import com.borland.primetime.help.helpdb.DbSearch;
import com.borland.primetime.help.helpdb.DbToc;
import com.borland.primetime.help.helpdb.DbUrlList;

import java.io.File;
import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

import opentools.help.JavaDocHelp;
import opentools.help.dbinit.DbUtil;

/**
 * HelpDatabase objects contain Dbs with
 * a corresponding file each.  The basic function is
 * to organize and open, rebuild or repair the dbs as a group.
 */
public class HelpDatabase implements DbTypes, TreeTypes
{
  private static final boolean DEBUG = false;

  // Db states
  public static final int OPENED_STATE = 1;
  public static final int LOADED_STATE = 2;
  public static final int CREATED_STATE = 3;
  public static final int REPAIRED_STATE = 4;
  public static final int CONSISTENT_STATE = 5;

  protected DbToc toc;
  protected DbIndex index;
  protected DbSearch search;
  protected DbUrlList urlList;

  protected String basePath;
  protected String folderName;

  /**
   * Locale.ENGLISH has language "en", so the block below skips the collator setup and collator
   * stays null. The index and search Dbs are then built with that null collator.
   */
  protected static Locale LOCALE = null;
  protected static RuleBasedCollator collator = null;

  protected static HashMap fileNames = new HashMap(4);
  protected static HashMap classFileNames = new HashMap(4);


  static
  {
    LOCALE = Locale.ENGLISH;

    String lang = LOCALE.getLanguage();
    collator = null;

    if (!lang.equals("en"))
    {
      collator = (RuleBasedCollator)Collator.getInstance(LOCALE);
      collator.setStrength(Collator.TERTIARY);
      if (lang.equals("ja"))
        collator.setDecomposition(Collator.FULL_DECOMPOSITION);
      else
        collator.setDecomposition(Collator.CANONICAL_DECOMPOSITION);
    }
  }


  /**
   * These fields come before the static block that fills classFileNames, so they are still null
   * there, and each class is loaded through loadClass.
   */
  static Class indexClass  = null;
  static Class searchClass = null;
  static Class tocClass    = null;
  static Class urlListClass = null;

  static
  {
    fileNames.put(new Integer(URL_TYPE), "_url.dat");
    fileNames.put(new Integer(TOC_TYPE), "_toc.dat");
    fileNames.put(new Integer(SEARCH_TYPE), "_search.dat");
    fileNames.put(new Integer(INDEX_TYPE), "_index.dat");

    classFileNames.put(urlListClass == null ? urlListClass = loadClass(
            "com.borland.primetime.help.helpdb.DbUrlList") : urlListClass,
            "_url.dat");
    classFileNames.put(tocClass == null ? tocClass = loadClass(
            "com.borland.primetime.help.helpdb.DbToc") : tocClass,
            "_toc.dat");
    classFileNames.put(searchClass == null ? searchClass = loadClass(
            "com.borland.primetime.help.helpdb.DbSearch") : searchClass,
            "_search.dat");
    classFileNames.put(indexClass == null ? indexClass = loadClass(
            "com.borland.primetime.help.helpdb.DbIndex") : indexClass,
            "_index.dat");
  }


  /**
   * An unknown type code reaches resolvePath as null and throws IllegalArgumentException.
   */
  public String getFileName(int dbType)
  {
    return resolvePath((String) fileNames.get(new Integer(dbType)));
  }


  /**
   * Looks up the exact runtime class, so a Db subclass or a null Db has no name and throws
   * IllegalArgumentException.
   */
  public String getFileName(Db db)
  {
    String filename = null;
    if (db != null)
      filename = (String) classFileNames.get(db.getClass());
    return resolvePath(filename);
  }


  /**
   * Joins base path, folder name and file name, with no separator between the last two. For
   * example, "/doc/", "jbuilder" and "_toc.dat" give "/doc/jbuilder_toc.dat".
   */
  protected String resolvePath(String filename)
  {
    if (filename == null)
      throw new IllegalArgumentException("Db prefix");

    StringBuffer sb = new StringBuffer(basePath);
    sb.append(folderName).append(filename);
    return (sb.toString());
  }


  /**
   * The platform separator in the base path becomes '/', and a trailing '/' is added when missing,
   * so on Windows "C:\doc" becomes "C:/doc/". A null working path falls back to
   * JavaDocHelp.getDocDir(), and a null folder falls back to "jbuilder".
   */
  public HelpDatabase(String workingPath, String folder)
  {
    toc = new DbToc();
    index = new DbIndex(this.collator);
    search = new DbSearch(this.collator, this.LOCALE);
    urlList = new DbUrlList(this.LOCALE);

    boolean lastCharOK = false;

    this.basePath = workingPath != null ? workingPath : JavaDocHelp.getDocDir();
    this.basePath = this.basePath.replace( File.separatorChar, '/' );
    lastCharOK = ( this.basePath.charAt( this.basePath.length() - 1) == '/');

    if ( !lastCharOK )
    {
      StringBuffer sb = new StringBuffer( this.basePath );
      sb.append( '/' );
      this.basePath = sb.toString();
    }

    this.folderName = (folder != null) ? folder : "jbuilder";

    // initStates must run after the Dbs are built, because each setState refreshes the tree map
    // from their fields.
    initStates();
  }


  public String getBasePath()
  {
    return basePath;
  }


  public String getFolderName()
  {
    return folderName;
  }


  /**
   * Only the map creation is guarded. The four puts run on every call and rebind the same keys to
   * the current Db fields.
   */
  protected void initDbs()
  {
    if (dbs == null)
    dbs = new HashMap(4);
      dbs.put(new Integer(URL_TYPE_ALIAS), urlList);
      dbs.put(new Integer(TOC_TYPE), toc);
      dbs.put(new Integer(SEARCH_TYPE), search);
      dbs.put(new Integer(INDEX_TYPE_ALIAS), index);
  }


  /**
   * Tree numbers 0-3 belong to the URL list, 4-7 to the TOC, 8-9 to search and 10-11 to the index.
   * getTree relies on this 0 to 11 range.
   */
  protected void initTrees()
  {
    if (trees == null)
      trees = new HashMap(12);
      trees.put(new Integer(0), urlList.localeTree);
      trees.put(new Integer(1), urlList.idTree);
      trees.put(new Integer(2), urlList.urlTree);
      trees.put(new Integer(3), urlList.fileTree);
      trees.put(new Integer(4), toc.topicTree);
      trees.put(new Integer(5), toc.idTree);
      trees.put(new Integer(6), toc.childTree);
      trees.put(new Integer(7), toc.urlTree);
      trees.put(new Integer(8), search.tokenTree);
      trees.put(new Integer(9), search.urlidTree);
      trees.put(new Integer(10), index.indexTree);
      trees.put(new Integer(11), index.topicTree);
  }

  public HelpDatabase(String folder)
  {
    this(null, folder);
  }


  public HelpDatabase()
  {
    this(null);
  }

  // Get Dbs
  protected HashMap dbs = null;

  /**
   * An unknown type code throws IllegalArgumentException. URL_TYPE_ALIAS and INDEX_TYPE_ALIAS
   * reach the same entries as URL_TYPE and INDEX_TYPE.
   */
  public Db getDb(int dbtype)
  {
    if (dbs == null)
      initDbs();
    Db db = (Db)dbs.get(new Integer(dbtype));
    if (db == null)
      throw new IllegalArgumentException("Db type");
    return (db);
  }


  // Get trees
  protected HashMap trees = null;
  /**
   * A missing tree whose number lies in 0-11 is reported as an unopened DB, and one outside that
   * range as a bad type. A Db tree field left null therefore leads to IllegalStateException.
   */
  public BTree getTree(int type)
  {
    if (trees == null)
      initTrees();
    BTree tree = (BTree)trees.get(new Integer(type));
    if (tree == null)
      if (type < 0 || type > 11)
        throw new IllegalArgumentException("Tree type");
      else
        throw new IllegalStateException("DB isn't opened");
    return tree;
  }


  // open all dbs in this HelpDatabase
  public void openAll()
  {
    open2( TOC_TYPE );
    open2( INDEX_TYPE );
    open2( SEARCH_TYPE );
    open2( URL_TYPE );
  }


  // open db in this HelpDatabase
  public void open2(int dbType)
  {
    // Opens a Db only while it is in CREATED or REPAIRED state, then marks it OPENED, so a
    // repeated call does nothing.
    int state = getState(dbType);
    if ((state == CREATED_STATE) || (state == REPAIRED_STATE))
    {
      getDb(dbType).open(basePath, folderName);
      setState(dbType, OPENED_STATE);
    }
  }


  public void loadAll()
  {
    load( TOC_TYPE );
    load( INDEX_TYPE );
    load( SEARCH_TYPE );
    load( URL_TYPE );
  }


  /**
   * A failure from DbUtil.appendRecord is printed to standard error and leaves the state
   * unchanged.
   */
  public void load(int dbType)
  {
    int state = getState(dbType);
    if ((state == CREATED_STATE) || (state == REPAIRED_STATE))
    {
      try{
        DbUtil.appendRecord(this, dbType);
        setState(dbType, LOADED_STATE);
      }catch(Exception exc){System.err.println( exc.getMessage());}
    }
  }


  public void createAll()
  {
    create2( TOC_TYPE );
    create2( INDEX_TYPE );
    create2( SEARCH_TYPE );
    create2( URL_TYPE );
  }


  /**
   * Success marks the Db CONSISTENT. After that, open2, load and create2 skip it until rebuild or
   * repair resets it.
   */
  public void create2(int dbType)
  {
    int state = getState(dbType);
    if ((state == CREATED_STATE) || (state == REPAIRED_STATE))
    {
      try
      {
        getDb(dbType).create(basePath, folderName);
        setState(dbType, CONSISTENT_STATE);
      }
      catch(Exception exc)
      {
        System.err.println( exc.getMessage());
      }
    }
  }


  public void rebuildAll()
  {
    rebuild( TOC_TYPE );
    rebuild( INDEX_TYPE );
    rebuild( SEARCH_TYPE );
    rebuild( URL_TYPE );
  }


  /**
   * Acts only on a Db that has left CREATED and REPAIRED, returning it to CREATED through
   * DbUtil.closeDb2. A failure is printed and the state is kept.
   */
  public void rebuild(int dbType)
  {
    int state = getState(dbType);
    if ((state != CREATED_STATE) && (state != REPAIRED_STATE))
    {
      try{
        DbUtil.closeDb2(this, dbType);
        setState(dbType, CREATED_STATE);
      }catch(Exception exc){System.err.println( exc.getMessage());}
    }
  }


  public void repairAll()
  {
    repair( TOC_TYPE );
    repair( INDEX_TYPE );
    repair( SEARCH_TYPE );
    repair( URL_TYPE );
  }


  /**
   * Uses the same gate as rebuild. On success the state becomes REPAIRED, and any exception falls
   * back to rebuild for that type.
   */
  public void repair(int dbType)
  {
    int state = getState(dbType);
    if ((state != CREATED_STATE) && (state != REPAIRED_STATE))
    {
      try
      {
        DbUtil.closeDb(this, dbType);
        setState( dbType, REPAIRED_STATE );
      }
      catch(Exception exc)
      {
        System.err.println( exc.getMessage());
        rebuild(dbType);
      }
    }
  }


  public DbToc getToc()
  {
    return toc;
  }


  public DbIndex getIndex()
  {
    return index;
  }


  public DbSearch getSearch()
  {
    return search;
  }


  public DbUrlList getUrlList()
  {
    return urlList;
  }


  public File getFile(int dbType)
  {
    File ret = null;
    String path = getFileName(dbType);
    if (path != null)
      ret = new File(path);
    return ret;
  }


  public File getFile(Db db)
  {
    File ret = null;
    String path = getFileName(db);
    if (path != null)
      ret = new File(path);
    return ret;
  }


  public File getTocFile()
  {
    return getFile( TOC_TYPE );
  }


  public File getIndexFile()
  {
    return getFile( INDEX_TYPE );
  }


  public File getSearchFile()
  {
    return getFile( SEARCH_TYPE );
  }


  public File getUrlListFile()
  {
    return getFile( URL_TYPE );
  }


  /**
   * Returns the key-set view of the Db map, so it reflects later changes to that map.
   */
  public Set getDbTypes()
  {
    if (dbs == null)
      initDbs();
    return dbs.keySet();
  }


  public Set getTreeTypes()
  {
    if (trees == null)
      initTrees();
    return trees.keySet();
  }


  protected HashMap states = new HashMap(4);


  /**
   * Only the four codes that have file names are accepted. Every change rebuilds the tree map, so
   * getTree sees the current Db trees.
   */
  protected void setState(int dbType, int state)
  {
    Integer Type = new Integer(dbType);
    if (fileNames.get(Type) == null)
      throw new IllegalArgumentException("Db type");
    states.put(Type, new Integer(state));

    // Force tree update
    initTrees();
  }


  protected void initStates()
  {
    setState(URL_TYPE, CREATED_STATE);
    setState(TOC_TYPE, CREATED_STATE);
    setState(SEARCH_TYPE, CREATED_STATE);
    setState(INDEX_TYPE, CREATED_STATE);
  }


  /**
   * Reads the stored state, which initStates guarantees is present for all four types from
   * construction on.
   */
  public int getState(int dbType)
  {
    Integer Type = new Integer(dbType);
    if ( fileNames.get( Type ) == null )
      throw new IllegalArgumentException("Db type");
    return ((Integer)states.get( Type )).intValue();
  }


  /**
   * A missing class aborts static initialization with NoClassDefFoundError rather than a checked
   * exception.
   */
  static Class loadClass(String className)
  {
    Class ret = null;
    try
    {
      ret = Class.forName(className);
    }
    catch (ClassNotFoundException exc)
    {
      throw new NoClassDefFoundError(exc.getMessage());
    }
    return ret;
  }
}
