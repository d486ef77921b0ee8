/*
 * Chooses and builds the HelpWindow an InsightPopup shows: either an InsightPopupPanel added to
 * the frame's layered pane on the popup layer, or a separate PopupWindow, and it undoes the
 * layered-pane part in destroy.
 */
package opentools.insight.help2;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JFrame;
import javax.swing.JLayeredPane;

public class PopupFactory
{
	public static HelpWindow create(JFrame parent, Point location, Dimension size)
	{
		return create(parent, location, size, 1);
	}

	public static HelpWindow create(JFrame parent, Point location, Dimension size, int horizontalPlacement)
	{
		HelpWindow window = null;

		// 2: always inside the frame's layered pane; 3: always a separate window;
		// otherwise inside the frame only when the popup fits into its bounds
		switch (horizontalPlacement)
		{
			case 2:
				window = new InsightPopupPanel(parent);
				parent.getLayeredPane().add((InsightPopupPanel) window, JLayeredPane.POPUP_LAYER);
				break;
	
			case 3:
				window = new PopupWindow(parent);
				break;
	
			default:
				// Both rectangles are compared in screen terms. For a frame at (0,0,1000,800), a
				// 200x50 popup at (900,100) reaches x=1100, so it gets its own window.
				Rectangle parentBounds = parent.getBounds();
				Rectangle popupBounds = new Rectangle(location, size);
	
				if (parentBounds.contains(popupBounds))
				{
					window = new InsightPopupPanel(parent);
					parent.getLayeredPane().add((InsightPopupPanel) window, JLayeredPane.POPUP_LAYER);
				}
				else
					window = new PopupWindow(parent);
				break;
		}
		return window;
	}

	/**
	 * Only panels need removing from the layered pane; other window types are left as they are.
	 */
	public static void destroy(HelpWindow popupWindow)
	{
		if (popupWindow instanceof InsightPopupPanel)
		{
			InsightPopupPanel popup = (InsightPopupPanel) popupWindow;
			popup.getFrame().getLayeredPane().remove(popup);
		}
	}
}
