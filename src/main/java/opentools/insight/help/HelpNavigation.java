package opentools.insight.help;

/**
 * The help hint's navigation panel: wraps the HelpToolBar. The viewer reports its history
 * through setOpen (back possible) and setFocusable (forward possible), and its title through
 * setStatus.
 */
public class HelpNavigation extends HintPanelBase {

	public HelpNavigation() {
		super(new HelpToolBar());
	}

	public HelpToolBar getToolBar() {
		return (HelpToolBar)getComponent();
	}

	public void setBackEnabled(boolean enabled) {
		getToolBar().getBackButton().setEnabled(enabled);
	}

	public void setForwardEnabled(boolean enabled) {
		getToolBar().getForwardButton().setEnabled(enabled);
	}

	/**
	 * HelpPanel.TYPE_CONTENT (1) shows the tool bar, TYPE_INDEX (2) hides it.
	 */
	public void setMode(int mode) {
		setPanelType(mode);
	}

	public void setStatus(String status) {
		getToolBar().setStatus(status);
	}

	public void setOpen(boolean open) {
		setBackEnabled(open);
	}

	public void setFocusable(boolean focusable) {
		setForwardEnabled(focusable);
	}
}
