package opentools.productivity.integration;

import java.awt.event.ActionListener;

/**
 * Provides information to clients about Hyperlink Navigation events.
 * 
 */
public interface HyperlinkNavigationListener extends ActionListener
{
	/**
	 * Called immediately before the Hyperlink Navigation event is "invoked."
	 * 
	 * @param event
	 *            the event.
	 */
	public void beforeInvokeNavigation(HyperlinkNavigationEvent event);

	/**
	 * Called immediately after the Hyperlink Navigation event is "invoked."
	 * 
	 * @param event
	 *            the event.
	 */
	public void afterInvokeNavigation(HyperlinkNavigationEvent event);
}
