/*
 * Contract for the window that hosts a HelpTarget: popup listener registration, visibility, size,
 * screen location and bounds, validation and its owning JFrame.
 */
package opentools.insight.help2;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JFrame;
import javax.swing.event.PopupMenuListener;

public interface HelpWindow
{
	/**
	 * Placement codes; HelpPanel2 accepts TOP or BOTTOM vertically and CENTER horizontally.
	 */
	public static final int PLACEMENT_TOP = 1;
	public static final int PLACEMENT_BOTTOM = 2;
	public static final int PLACEMENT_CENTER = 3;

	public HelpTarget getHelpTarget();
	public void setHelpTarget( HelpTarget target );
	public void addPopupListener( PopupMenuListener l );
	public void removePopupListener( PopupMenuListener l );

	public void show();
	public boolean isVisible();
	public void setVisible( boolean flag );

	public Dimension getSize();
	public void setSize( Dimension size );

	public Point getLocationOnScreen();
	public void setPopupLocation( Point location );

	public Rectangle getScreenBounds();

	public void validate();

	public JFrame getFrame();
}
