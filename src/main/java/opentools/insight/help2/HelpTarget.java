/*
 * Contract for a component shown in a HelpWindow: it stores placements and a location, knows its
 * window, runs an activate and passivate cycle, receives key events, forwards a delegate mode and
 * drops its listeners on detach. As a FocusListener it also receives focus changes.
 */
package opentools.insight.help2;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;

public interface HelpTarget extends FocusListener
{
	/**
	 * State codes numbered 1 to 4.
	 */
	public static final int STATE_NORMAL = 1;
	public static final int STATE_FOCUSED = 2;
	public static final int STATE_ACTIVE = 3;
	public static final int STATE_PASSIVE = 4;

	public void setVerticalPlacement(int placement);
	public int getVerticalPlacement();

	public void setHorizontalPlacement(int placement);
	public int getHorizontalPlacement();

	public Point getHelpLocation();
	public void setHelpLocation(Point location);

	public HelpWindow getHelpWindow();
	public void setHelpWindow(HelpWindow window);

	public void activate();
	public boolean isActivated();
	public void setActivated(boolean b);
	public void passivate();

	public void handleKey(KeyEvent e);
	public void onKeyReleased(KeyEvent e);

	public void setDelegateMode(int mode);
	public int getDelegateMode();

	public Dimension getSize();

	public void detach();

	public void requestHelpFocus();

}
