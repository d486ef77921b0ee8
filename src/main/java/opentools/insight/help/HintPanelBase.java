/*
 * Wraps a required AWT component as a navigation panel and ties its visibility to a panel type in
 * the range 0 to 2. Subclasses supply the status, open and focus handling.
 */
package opentools.insight.help;

import java.awt.Component;

/**
 * Base class for navigation panels wrapping a component.
 */

public abstract class HintPanelBase implements NavigationPanel {
	private Component component = null;
	/**
	 * Defaults to type 2, but the constructor does not apply visibility, so the component stays as
	 * it was until setPanelType runs.
	 */
	private int panelType = 2;
	
	public HintPanelBase(Component component) {
		if(component == null) {
			throw new IllegalArgumentException("Component can't be null");
		}
		this.component = component;
	}
	
	public void setPanelType(int panelType) {
		if(panelType < 0 || panelType > 2) {
			throw new IllegalArgumentException("Navigation panel type");
		}
		this.panelType = panelType;
		// Only type 1 makes the component visible; types 0 and 2 hide it.
		getComponent().setVisible(panelType == 1);
	}
	
	public int getPanelType() {
		return this.panelType;
	}

	public Component getComponent() {
		return this.component;
	}

	public boolean isVisible2() {
        return getComponent().isVisible();
	}

	public void setVisible2(boolean visible) {
		getComponent().setVisible(visible);
	}
	
	public abstract void setStatus(String status);

	public abstract void setOpen(boolean open);

	public abstract void setFocusable(boolean focusable);
}
