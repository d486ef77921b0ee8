/*
 * Filters help topics. The default accept rejects null topics and those with parser type 7 or 8,
 * while ACCEPT_ALL and REJECT_ALL are shared filters that ignore the topic.
 */
package opentools.help;

public class TopicFilters implements TopicFilter {
    public static final TopicFilter ACCEPT_ALL = new AcceptAllFilter();
    public static final TopicFilter REJECT_ALL = new RejectAllFilter();

    public boolean accept(HelpTopic2 topic) {
        // Starts false, so a null topic is rejected.
        boolean accept = false;
        if (topic != null) {
            int parserType = topic.getParserType();
            // Topics of parser types 7 and 8 are rejected
            if (parserType != 7 &&
                parserType != 8) {
                accept = true;
            }
        }
        return accept;
    }

    protected static class AcceptAllFilter implements TopicFilter {

        public boolean accept(HelpTopic2 topic) {
            return true;
        }
    }

    protected static class RejectAllFilter implements TopicFilter {

        public boolean accept(HelpTopic2 topic) {
            return false;
        }
    }
}
