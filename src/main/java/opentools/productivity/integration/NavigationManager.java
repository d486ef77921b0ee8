package opentools.productivity.integration;

import java.util.Vector;

/**
 *  Manages the invocation of Hyperlink Navigation events. Registered
 * listeners are notified before and after a navigation is invoked.
 * 
 */
public final class NavigationManager
{
	protected static NavigationManager fInstance=null;
	
	private NavigationManager()
	{
	}
	
	/**
	 * answers a singleton instance of this class.
	 * @return the shared instance
	 */
	public static NavigationManager getInstance()
	{
		if(fInstance==null)
		{
			fInstance=new NavigationManager();
		}
		return fInstance;
	}
	
	/**
	 * Copy-on-write list. Add and remove run synchronized and swap in a changed clone, never
	 * editing the Vector in place. The fire methods can therefore iterate the Vector they read
	 * without locking. Adding a listener twice has no effect, and removing an unknown one does
	 * nothing.
	 */
	private static transient Vector hyperlinkNavigationListeners;

	public static synchronized void removeHyperlinkNavigationListener(
			HyperlinkNavigationListener aListener)
	{
		if (hyperlinkNavigationListeners != null
				&& hyperlinkNavigationListeners.contains(aListener))
		{
			Vector v = (Vector) hyperlinkNavigationListeners.clone();
			v.removeElement(aListener);
			hyperlinkNavigationListeners = v;
		}
	}

	public static synchronized void addHyperlinkNavigationListener(
			HyperlinkNavigationListener aListener)
	{
		Vector v = hyperlinkNavigationListeners == null ? new Vector(2)
				: (Vector) hyperlinkNavigationListeners.clone();
		if (!v.contains(aListener))
		{
			v.addElement(aListener);
			hyperlinkNavigationListeners = v;
		}
	}

	/**
	 * Notify all listeners that have registered interest for notification on
	 * this event type.
	 * 
	 * @param event
	 *            HyperlinkNavigationEvent
	 */
	public static void fireBeforeInvokeNavigation(HyperlinkNavigationEvent event)
	{
		Vector targets;
		if (hyperlinkNavigationListeners != null)
		{
			// This Vector is never changed after publication, so listeners added or removed during
			// this pass do not affect it.
			targets = hyperlinkNavigationListeners;
			// Notify all listeners.
			for (int i = 0, size = targets.size(); i < size; i++)
			{
				HyperlinkNavigationListener target = (HyperlinkNavigationListener) targets
						.elementAt(i);
				target.beforeInvokeNavigation(event);
			}
		}
	}

	/**
	 * Notify all listeners that have registered interest for notification on
	 * this event type.
	 * 
	 * @param e
	 *            HyperlinkNavigationEvent
	 */
	public static void fireAfterInvokeNavigation(HyperlinkNavigationEvent e)
	{
		Vector targets;
		if (hyperlinkNavigationListeners != null)
		{
			targets = hyperlinkNavigationListeners;
			// Notify all listeners.
			for (int i = 0, size = targets.size(); i < size; i++)
			{
				HyperlinkNavigationListener target = (HyperlinkNavigationListener) targets
						.elementAt(i);
				target.afterInvokeNavigation(e);
			}
		}
	}
}
