/*
 * Integer codes for the four help Dbs. Each alias equals its base code, so both select the same
 * Db.
 */
package opentools.help.dbsync;

/**
 * Db type constants.
 */
public interface DbTypes
{
  public static final int URL_TYPE = 0;
  public static final int URL_TYPE_ALIAS = 0;
  public static final int TOC_TYPE = 1;
  public static final int SEARCH_TYPE = 2;
  public static final int INDEX_TYPE = 3;
  public static final int INDEX_TYPE_ALIAS = 3;
}
