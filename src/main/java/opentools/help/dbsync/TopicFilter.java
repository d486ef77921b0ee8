/*
 * Decides which database keys belong to one help source, identified by a name stored in the URL id
 * tree. The constructor first collects the URL ids and element-1 strings of URL id entries whose
 * element 2 equals that name. It then collects the topic ids (element 0) of TOC URL entries that
 * point at one of those URL ids, so the second pass depends on the first being complete.
 * matchesKey checks a key against whichever set fits its tree type.
 */
package opentools.help.dbsync;

import com.borland.primetime.help.dataset.db.Key;

import java.util.HashSet;
import java.util.Iterator;

import opentools.help.dbinit.DbUtil;

/**
 *
 *      Utility class for DbSync stuff
 *
 */

public class TopicFilter implements TreeTypes {
  private static final boolean VERBOSE = false;
  private static final boolean TRACE = false;

  private String helpName;

  private HashSet topicIds = new HashSet();
  private HashSet titles = new HashSet();
  private HashSet urlIds = new HashSet();

  public TopicFilter(String helpName, HelpDatabase sourceDb) throws Exception {
    this.helpName = helpName;
    Iterator i;

    i = DbUtil.keysOf(sourceDb.getTree(URL_ID_TREE));
    while (i.hasNext()) {
      Key key = (Key) i.next();
      key.toString();
      String name = key.getStringElement(2);
      if (name.equals(helpName)) {
        Integer idObj = new Integer(key.getIntElement(0));
        urlIds.add(idObj);
        String title = (String) key.getStringElement(1);
        titles.add(title);

      }
    }

    i = DbUtil.keysOf(sourceDb.getTree(TOC_URL_TREE));
    while (i.hasNext()) {
      Key key = (Key) i.next();
      Integer idObj = new Integer(key.getIntElement(1));
      if (hasUrlId(idObj.intValue())) {
        topicIds.add(new Integer(key.getIntElement(0)));
      }
    }
  }

  public boolean hasTopicId(int id) {
    return topicIds.contains(new Integer(id));
  }

  public boolean hasTitle(String title) {
    return titles.contains(title);
  }

  public boolean hasUrlId(int id) {
    return urlIds.contains(new Integer(id));
  }

  public boolean isSource(String name) {
    return helpName.equals(name);
  }

  // Throws IllegalArgumentException if the tree type is unknown
  public boolean matchesKey(Key key, int treeType) {
    boolean result = false;
    // The locale, token, search and index trees never match. Every other tree is tested on one
    // column against the source name, the title set, the topic ids or the URL ids.
    switch (treeType) {

      case LOCALE_TREE:
      case TOKEN_TREE:
      case SEARCH_URL_ID_TREE:
      case INDEX_TREE:
      case INDEX_TOPIC_TREE:
        break;

      case URL_ID_TREE: {
        key.toString();
        String l = key.getStringElement(2);
        result = isSource(l);
      }
      break;

      case URL_TREE: {
        key.toString();
        String l = key.getStringElement(1);
        result = isSource(l);
      }
      break;


      // FILE_TREE is matched against the strings gathered from element 1 of the URL id tree, not
      // against the source name.
      case FILE_TREE: {
        key.toString();
        String l = key.getStringElement(1);
        result = hasTitle(l);
      }
      break;


      case TOPIC_TREE: {
        int topicId =  key.getIntElement(1);
        result = hasTopicId(topicId);
      }
      break;

      case TOC_ID_TREE: {
        int topicId =  key.getIntElement(0);
        result = hasTopicId(topicId);
      }
      break;

      case CHILD_TREE: {
        int topicId =  key.getIntElement(1);
        result = hasTopicId(topicId);
      }
      break;

      case TOC_URL_TREE: {
        int urlId =  key.getIntElement(1);
        result = hasUrlId(urlId);
      }
      break;

      default: {
        throw new IllegalArgumentException("Type");
      }
    }
    return result;
  }

}
