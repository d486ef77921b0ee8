package opentools.help;

import com.borland.primetime.vfs.Url;

import java.util.Iterator;
import java.util.WeakHashMap;

/**
 * A default implementation of the help topic manager.
 * The default manager forwards to JavaDocHelp when it is 
 * asked to load a topic.  If customization is required it should
 * simply override the appropriate methods and forwarding the call
 * to this base implementation.
 */

public class DefaultHelpTopicManager implements HelpTopicManager{

  protected TopicFilter filter = new TopicFilters();
  /**
   * Keys are held only by this map, so an entry may be cleared at any garbage collection; every
   * lookup must handle a miss.
   */
  protected WeakHashMap cache = new WeakHashMap();

  private static boolean verbose = false;;

  /**
   * Set a filter to control the creation of cache entries for
   * topics loaded by this manager.  Null resets the filter to
   * TopicFilters.ACCEPT_ALL.
   * @param filter TopicFilter
   */
  public void setFilter(TopicFilter filter){
    this.filter = filter != null ? filter : TopicFilters.ACCEPT_ALL;
  }

  /**
   * access the current filter.
   * @return TopicFilter
   */
  public TopicFilter getFilter(){
    return this.filter;
  }


  /**
   * Get a topic for the given url.
   * @param url Url
   * @return HelpTopic
   */
  public HelpTopic2 getTopic(Url url) {
	  // The key uses PARSER_TYPE_9, matching topics cached with the default type.
	  Object o = cache.get(new CacheKey(url));
	  if (o != null) {
		  if (verbose)
			  System.err.println("HELP TOPIC MANAGER: used cache - full document found ");
		  // Values may be a CacheEntry or a bare HelpTopic2; both forms are served.
		  if (o instanceof CacheEntry){
			  CacheEntry entry = (CacheEntry) o;
			  entry.recordHit();
			  return entry.getTopic();
		  }else{
			  return (HelpTopic2) o;
		  }
	  } else {
		  // On a miss the topic is loaded and offered to the cache. It is returned even when the
		  // filter or emptiness keeps it out.
		  HelpTopic2 topic = JavaDocHelp.loadTopic(url);
		  cacheTopic(topic);
		  return topic;
	  }
  }

  /**
   * Get a topic for the given url, possibly stripping off the anchor.
   * @param url Url
   * @param parserType int the parsertype used for parsing the topic
   * @return HelpTopic2
   */
  public HelpTopic2 getTopic(Url url, int parserType, String urlString) {
    // if the url is cached return it
    Object o = cache.get(new CacheKey(url, parserType));
	if (o != null) {
	  if (verbose)
	  	  System.err.println("HELP TOPIC MANAGER: used cache - topic found");
	  if (o instanceof CacheEntry){
		CacheEntry entry = (CacheEntry) o;
		entry.recordHit();
		return entry.getTopic();
	  }else{
		return (HelpTopic2) o;
	  }
	}
    // The filter sees a bare topic with only url and type set. When it accepts, the whole document
    // without anchor is fetched through the cache first and the anchored topic is derived from it.
    if (this.getFilter().accept(new MutableHelpTopic(url, parserType))){
    	HelpTopic2 topic = getTopic(stripAnchor(url));
    	topic = JavaDocHelp.convertFormat(topic, parserType, urlString);
    	// The result carries the anchored url and is not put in the cache here.
    	return new MutableHelpTopic(topic, url);
    }else
    	return JavaDocHelp.loadTopic(url, parserType, urlString);
  }

  public HelpTopic2 getTopic(Url url, int parserType){
    return this.getTopic(url, parserType, null);
  }

  /**
   * Record a help topic in the cache if it is not filtered.
   * @param topic HelpTopic
   */
  protected void cacheTopic(HelpTopic2 topic){
	 // The filter is asked before the null check, so it may receive null.
	 if (getFilter().accept(topic)){
            if (verbose)
              System.err.println("HELP TOPIC MANAGER: add new topic");
		// Null and empty topics are never cached.
		if (topic == null || topic.isEmpty())
			return;
		CacheEntry entry = new CacheEntry(topic);
		// The key takes url and parser type from the topic itself.
		cache.put(new CacheKey(topic), entry);
	 }
  }

  /**
   * @return true if no topic is cached
   */
  public boolean isCacheEmpty() { return cache.isEmpty(); }

  public void clearCache() { cache.clear(); }

  public long getCacheSize() {
	  long bytes = 0;
	  for (Iterator it = cache.values().iterator(); it.hasNext();){
		  CacheEntry e = (CacheEntry) it.next();
		  byte[] d = e.getTopic().getData();
		  // Null data counts as zero bytes.
		  bytes += (d == null ? 0 : d.length);
	  }
	  return bytes;
  }

  public int getCacheCount() { return cache.size(); }

  /**
   * Strip the anchor from a URL if there is one.
   * @param url Url
   * @return Url
   */
  protected static Url stripAnchor(Url url){
	 // Only a non-empty anchor yields a new Url; otherwise the same instance comes back.
	 if (url != null && url.getAnchor() != null && url.getAnchor().length() != 0){
		 return new Url(url.getProtocol(), url.getHost(), url.getFile());
	 }
	 return url;
  }

  protected class CacheKey {

	private Url url;
	private int parserType;

	public CacheKey(Url url, int parserType){
	  this.url = url;
	  this.parserType = parserType;
	}

    public CacheKey(Url url){
	    this(url, ParserTypes.PARSER_TYPE_9);
    }

	public CacheKey(HelpTopic2 topic){
		this(topic.getUrl(), topic.getParserType());
	}

	public boolean equals(Object o){
	  if (o == this)
      return true;

	  if (o == null || !(o instanceof CacheKey))
      return false;
	  CacheKey i = (CacheKey) o;

	  if (i.parserType != parserType)
      return false;

	  // url may be null; two keys with null urls and the same type are equal.
	  return url == null ? i.url == null : url.equals(i.url);
	}

	public int hashCode(){
	  // XOR of type and url hash stays consistent with equals, since equal keys share both parts.
	  int hash = parserType;
	  hash = hash ^ (url != null ? url.hashCode() : 0);
	  return hash;
	}
  }


  /**
   * Wraps a cached topic; each cache lookup that returns it records a hit.
   */
  protected class CacheEntry {

	private long timestamp;
	private int hitCount;
	private HelpTopic2 topic;

	public CacheEntry(HelpTopic2 topic){
	  this.topic = topic;
	  this.hitCount = 0;

      this.timestamp = System.currentTimeMillis();
	}

	public void recordHit(){
	  this.hitCount++;
	  this.timestamp = System.currentTimeMillis();
	}

	public HelpTopic2 getTopic(){
	  return this.topic;
	}
  }
}
