package opentools.timeout;

import com.borland.primetime.help.HelpTopic;

/**
 * Provides a help topic, with start and stop hooks.
 */
public interface HelpProvider {
    /**
     * start and stop are the start and stop hooks; this interface enforces no order between them.
     */
    public void start();

    public void stop();

    public HelpTopic getHelpTopic();
}
