package opentools.insight.help;

import java.awt.Component;

/**
 * The navigation bar a help viewer drives: history buttons, status text and its visibility by
 * panel type. HintPanelBase implements it around a wrapped component.
 */
public interface NavigationPanel {
	/**
	 * Types 0 to 2; the wrapped component is shown only for type 1.
	 */
	public void setPanelType(int panelType);
	public int getPanelType();

	public Component getComponent();

	public boolean isVisible2();
	public void setVisible2(boolean visible);

	public void setStatus(String status);
	public void setOpen(boolean open);
	public void setFocusable(boolean focusable);
}
