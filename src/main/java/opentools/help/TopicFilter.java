package opentools.help;

/**
 * Topic cache filter interface, used to decide what entries to
 * enter into the cache.
 * Simply return true or false from the accept method depending on
 * whether the topic is to be cached.
 */
public interface TopicFilter {

    /**
     * Decide if a topic is acceptable.
     * @param topic HelpTopic
     * @return boolean
     */
    boolean accept(HelpTopic2 topic);
}
