package opentools.help;

import com.borland.primetime.vfs.Url;

/**
 * HelpTopicManager is a central interface for load and manage JavaDoc entries
 */
public interface  HelpTopicManager {
  HelpTopic2 getTopic(Url url);
  HelpTopic2 getTopic(Url url, int parserType);
  /**
   * In DefaultHelpTopicManager urlString may be null and is passed on to JavaDocHelp.
   */
  HelpTopic2 getTopic(Url url, int parserType, String urlString);
  
  long getCacheSize();
  
  int getCacheCount();
  
  boolean isCacheEmpty();
  
  void clearCache();
}
