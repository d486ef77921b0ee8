/*
 * Relays help-browser state changes to a NavigationPanel: open and focus flags and status text are
 * passed on when a panel is set and dropped when it is null. No HelpViewer is supplied, and
 * copy-menu updates are ignored.
 */
package opentools.insight.help;

import com.borland.primetime.help.viewer.BrowserController;
import com.borland.primetime.help.viewer.HelpViewer;

/**
 * Browser controller that forwards state updates to a navigation panel.
 */

public class HintBrowserController implements BrowserController{
	private NavigationPanel panel = null;
	public HintBrowserController(NavigationPanel panel) {
		this.panel = panel;
	}
	public NavigationPanel getPanel() {
		return(this.panel);
	}
	public HelpViewer getHelpViewer() {
		return(null);
	}
	public void updateControlStates(final boolean openState, final boolean focusState) {
		NavigationPanel panel = getPanel();
		// Both flags are pushed on every call, so the panel mirrors the latest update.
		if (panel != null) {
			panel.setOpen(openState);
			panel.setFocusable(focusState);
		}
	}
	public void updateCopyMenuState(boolean state) {
	}
	public void updateStatus(final String status) {
		if (getPanel() != null) {
			getPanel().setStatus(status);
		}
	}
}
