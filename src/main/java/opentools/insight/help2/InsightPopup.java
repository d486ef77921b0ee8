/*
 * Shows a help popup for a HelpTarget that must also be a JComponent, and tears it down again. A
 * show call works out a screen location: centered on the screen, or next to a point in the invoker
 * and clamped to the screen by adjustToScreen. It then asks PopupFactory for a HelpWindow inside
 * the invoker's JFrame and sizes that window from the owner's preferred size. The window's popup
 * events come back through the PopupMenuListener methods, which attach and detach key and focus
 * listeners, link the popup into its parent's children list and, on hiding, close children,
 * restore focus and release the window. While the popup is shown, key events go to registered
 * listeners and to the owner, and look-and-feel changes reach the owner until dispose is called.
 */
package opentools.insight.help2;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class InsightPopup implements KeyListener, PopupMenuListener, PropertyChangeListener
{
	public static final int NONE = -1;
	/**
	 * Sentinel for alignment and verticalGap: adjustToScreen treats any value above it, so 0 or
	 * more, as set.
	 */
	public static final int UNSPECIFIED = -1;

	/**
	 * Current window, created by showAt and released by releaseWindow; null while nothing is
	 * shown.
	 */
	private HelpWindow popupWindow = null;
	private HelpTarget owner = null;
	/**
	 * Component the popup was shown for; its coordinates are the base for every screen conversion,
	 * and it is set to null again once the popup becomes invisible.
	 */
	private Component anchor = null;
	/**
	 * Whether the anchor had focus when the popup opened; only then is focus handed back on
	 * hiding, and hide(false) clears it.
	 */
	private boolean hadFocus = false;
	private boolean showing = false;
	/**
	 * Extra distance used when adjustToScreen moves an overflowing popup to the left of the
	 * target.
	 */
	private int alignment = UNSPECIFIED;
	/**
	 * Distance by which an overflowing popup jumps above the target; showAtOffset sets it to the
	 * line height plus offset.
	 */
	private int verticalGap = UNSPECIFIED;
	/**
	 * Added to x in the enabled show path, so the default moves the popup 30 pixels to the left of
	 * the requested point.
	 */
	private int horizontalGap = DEFAULT_HORIZONTAL_GAP;
	/**
	 * Added to y in the enabled show path and to the line height when the vertical gap is derived.
	 */
	private int offset = DEFAULT_OFFSET;

	public static final int DEFAULT_HORIZONTAL_GAP = -30;
	public static final int DEFAULT_OFFSET = 2;

	protected boolean enabled = true;
	/**
	 * Rectangle in anchor coordinates that the popup should not fully cover; it is only checked
	 * when a vertical gap is set.
	 */
	protected Rectangle exclusionArea = null;

	/**
	 * Both listener vectors are copy-on-write: add and remove swap in a new vector, so the fire
	 * methods can loop over the old one without locking.
	 */
	private transient Vector keyListeners;
	private transient Vector popupMenuListeners;

	/**
	 * Parent link and child list form a popup tree; children are closed before their parent and
	 * give help focus back to it.
	 */
	private InsightPopup parentPopup = null;
	private List children = new ArrayList(0);

	/**
	 * Every other method casts owner to JComponent, so other owners are rejected here; the
	 * UIManager registration keeps this instance referenced until dispose.
	 */
	public InsightPopup(HelpTarget owner)
	{
		if (!(owner instanceof JComponent))
			throw new IllegalArgumentException("InsightPopupComponent implementation should be any derived from JComponent");

		this.owner = owner;
		listenForLookAndFeel();
	}

	public void showAtCaret(JEditorPane pane)
	{
		showAtOffset(pane, pane.getCaretPosition());
	}

	public void showAtOffset(JEditorPane pane, int offset)
	{
		showAtOffset(pane, offset, true);
	}

	/**
	 * Places the popup under the character at offset: modelToView gives its rectangle in pane
	 * coordinates, and the popup starts at that rectangle's bottom-left. For a line at y=40 with
	 * height 16 and offset 2, the popup goes to y=56 and the vertical gap becomes 18. Any
	 * exception, such as an offset outside the document, is printed and nothing is shown.
	 */
	public void showAtOffset(JEditorPane pane, int offset, boolean scrollPane)
	{
		try
		{
			Rectangle r = pane.modelToView(offset);
			if (scrollPane)
				pane.scrollRectToVisible(r);

			// The gap spans the text line, so a popup flipped above the target does not cover that
			// line.
			setVerticalGap((int) r.getHeight() + this.offset);
			Point location = new Point(r.getLocation().x, (int) (r.getLocation().y + r.getHeight()));
			show(pane, location.x, location.y);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}


	/**
	 * Centers the popup on the screen, with no point in the invoker, and uses the factory's
	 * default placement choice.
	 */
	public void show(Component invoker)
	{
		if (getShowing())
			hide();

		JComponent component = (JComponent) owner;
		anchor = invoker;
		// Clears any preferred size set by an earlier adjustToScreen so the owner's natural size
		// is measured again.
		component.setPreferredSize(null);

		Point location = computeCenteredLocation();
		// Focus is recorded before the window appears, because showing it may move focus.
		hadFocus = anchor.hasFocus();
		setShowing(true);
		showAt(location, component.getPreferredSize());
		popupWindow.setPopupLocation(location);
		applySize(popupWindow, component.getPreferredSize());
		popupWindow.validate();
		popupWindow.setVisible(true);
	}

	public void show(Component invoker, int x, int y)
	{
		show(invoker, x, y, 1);
	}

	public boolean getEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	/**
	 * x and y are in invoker coordinates. horizontalPlacement is passed to PopupFactory: 2 puts
	 * the popup in the frame's layered pane, 3 makes a separate window, and any other value picks
	 * by whether the popup fits in the frame.
	 */
	public void show(Component invoker, int x, int y, int horizontalPlacement)
	{
		if (getShowing())
			hide();

		JComponent component = (JComponent) owner;
		anchor = invoker;
		component.setPreferredSize(null);

		Point helpLocation = new Point(x, y);
		SwingUtilities.convertPointToScreen(helpLocation, invoker);
		// The owner gets the requested point in screen terms, before any gaps or screen clamping.
		owner.setHelpLocation(helpLocation);

		Rectangle maxBounds = null;
		Dimension popupSize = component.getPreferredSize();
		Point location = null;

		// When enabled, the gaps are applied and the point is clamped to the screen; with
		// defaults, x=100 and y=50 become adjustToScreen(70, 52). When disabled, the raw point is
		// only converted to screen coordinates.
		if (getEnabled())
			location = adjustToScreen((int) (x + getHorizontalGap()), (int) (y + getOffset()));
		else
		{
			location = new Point(x, y);
			SwingUtilities.convertPointToScreen(location, anchor);
		}


		hadFocus = anchor.hasFocus();
		setShowing(true);
		showAt(location, popupSize, horizontalPlacement);

		// The preferred size is read again after the window is built, because adjustToScreen may
		// have narrowed it. When the popup is not below the target, its top moves by the height
		// difference so its bottom edge stays where it was computed: a planned height of 200 and a
		// final one of 150 move it down 50.
		Dimension sz = component.getPreferredSize();
		// vertical placement 2: the popup lies below the target
		if (owner.getVerticalPlacement() == 2)
			popupWindow.setPopupLocation(location);
		else
			popupWindow.setPopupLocation(new Point(location.x, location.y + popupSize.height - sz.height));
		applySize(popupWindow, sz);
		popupWindow.validate();
		popupWindow.setVisible(true);
	}

	/**
	 * Adds one pixel to the height of the given Dimension object itself, then applies it to the
	 * window.
	 */
	protected void applySize(HelpWindow window, Dimension size)
	{
		Dimension dim = size;
		dim.height += 1;
		window.setSize(dim);
	}

	/**
	 * Only hides the window; the showing flag, the anchor and the window reference are reset in
	 * popupMenuWillBecomeInvisible. Passing false stops focus from going back to the anchor.
	 */
	public void hide(boolean focus)
	{
		if (getShowing() && popupWindow != null)
		{
			if (!focus)
				hadFocus = false;
			popupWindow.setVisible(false);
		}
	}

	public void hide()
	{
		hide(true);
	}

	/**
	 * Example: on a 1920x1080 screen a 400x300 popup lands at (760, 390).
	 */
	private Point computeCenteredLocation()
	{
		Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();
		Point location = new Point();

		Dimension popupSize = ((JComponent) owner).getPreferredSize();
		location.x = (screensize.width - popupSize.width) / 2;
		location.y = (screensize.height - popupSize.height) / 2;

		return location;
	}

	/**
	 * Turns a point in anchor coordinates into a screen point that keeps the popup on screen. It
	 * records the chosen side on the owner (horizontal 3 or 4, vertical 1 or 2) and may narrow the
	 * owner's preferred width. Example: screen width 1920, x=1700, width 400, alignment 50, gap
	 * -30: 1700-50-400+30=1280 is not negative, so x becomes 1700-50-400+60=1310.
	 */
	private Point adjustToScreen(int x, int y)
	{
		Point location = new Point(x, y);
		Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();
		SwingUtilities.convertPointToScreen(location, anchor);
		Dimension popupSize = ((JComponent) owner).getPreferredSize();

		// core: adjustment
		if (location.x + popupSize.width > screensize.width)
		{
			// With an alignment set, the popup first tries to move left past the target; without
			// one it is pinned to the right screen edge.
			if (getAlignment() > UNSPECIFIED)
			{
				/// if showing horizontally aligning with target
				/// if the popup cannot fit into the position above the target horizontally
				if (location.x - getAlignment() - popupSize.width - getHorizontalGap() < 0)
				{
					/// compare the vacancy left and right to the target
					int rightVacancy = screensize.width - location.x;
					// When the popup fits on neither side, it takes the larger free space and its
					// preferred width shrinks to fit it.
					int leftVacancy = location.x - getAlignment() - getHorizontalGap();

					/// if there is no vacancy on either side, the popup is aligned to the right edge of the screen
					if (rightVacancy <= 0 && leftVacancy <= 0)
						location.x = screensize.width - popupSize.width;

					/// if vacancies are not 0, the popup width will be the greater vacancy
					else
					{
						if (leftVacancy > rightVacancy)
						{
							location.x = 0;
							popupSize.width = leftVacancy - getHorizontalGap();
						}
						else
						{
							popupSize.width = rightVacancy;
						}
						((JComponent) owner).setPreferredSize(popupSize);
					}
				}
				else
					location.x = location.x - getAlignment() - popupSize.width - (2 * getHorizontalGap());
			}
			else
				location.x = screensize.width - popupSize.width;

			// horizontal placement 4: moved to the left
			owner.setHorizontalPlacement(4);
		}
		else
		{
			// Fits on the right, so only a negative x is clamped to the screen's left edge.
			if (location.x < 0)
				location.x = 0;
			// horizontal placement 3: kept on the right
			owner.setHorizontalPlacement(3);
		}

		// An overflowing popup jumps above the target by the gap plus its height; with no gap it
		// is pinned to the bottom screen edge. Example: y=1000, height 200, gap 18 on a 1080-high
		// screen gives y=782.
		if (location.y + popupSize.height > screensize.height)
		{
			if (getVerticalGap() > UNSPECIFIED)
				location.y = location.y - getVerticalGap() - popupSize.height;
			else
				location.y = screensize.height - popupSize.height;

			// vertical placement 1: above the target
			owner.setVerticalPlacement(1);
		}
		else
		{
			if (location.y < 0)
				location.y = 0;
			// vertical placement 2: below the target
			owner.setVerticalPlacement(2);
		}

		// The exclusion area is converted to screen coordinates like the popup location, so both
		// rectangles are compared in the same space.
		if (exclusionArea != null && getVerticalGap() > UNSPECIFIED)
		{
			Point evtLoc = exclusionArea.getLocation();
			SwingUtilities.convertPointToScreen(evtLoc, anchor);
			Rectangle r = new Rectangle(evtLoc, exclusionArea.getSize());
			Rectangle popupRect = new Rectangle(location, popupSize);
			// Only full containment counts. The popup then moves to the other side of the target
			// by the same gap-plus-height distance, and the recorded vertical placement is
			// swapped.
			if (popupRect.contains(r))
			{
				if (owner.getVerticalPlacement() == 1)
				{
					location.y = location.y + getVerticalGap() + popupSize.height;
					owner.setVerticalPlacement(2);
				}
				else
				{
					location.y = location.y - getVerticalGap() - popupSize.height;
					owner.setVerticalPlacement(1);
				}
			}
		}
		return location;
	}

	public Rectangle getExclusionArea()
	{
		return exclusionArea;
	}

	public void setExclusionArea(Rectangle rect)
	{
		this.exclusionArea = rect;
	}

	/**
	 * The listener is removed from the owner component whether or not it was in the vector.
	 */
	public synchronized void removeKeyListener2(KeyListener l)
	{
		if (keyListeners != null && keyListeners.contains(l))
		{
			Vector v = (Vector) keyListeners.clone();
			v.removeElement(l);
			keyListeners = v;
		}

		((JComponent) owner).removeKeyListener(l);
	}

	/**
	 * A repeated add is stored once in the vector, but it is registered on the owner component
	 * again each time.
	 */
	public synchronized void addKeyListener2(KeyListener l)
	{
		Vector v = keyListeners == null ? new Vector(2) : (Vector) keyListeners.clone();

		if (!v.contains(l))
		{
			v.addElement(l);
			keyListeners = v;
		}

		((JComponent) owner).addKeyListener(l);
	}

	/**
	 * The field is read once so that a concurrent add or remove, which swaps in a new vector,
	 * cannot change the vector being looped over.
	 */
	protected void fireKeyTyped(KeyEvent e)
	{
		if (keyListeners != null)
		{
			Vector listeners = keyListeners;
			int count = listeners.size();
			for (int i = 0; i < count; i++)
				((KeyListener) listeners.elementAt(i)).keyTyped(e);
		}
	}

	protected void fireKeyPressed(KeyEvent e)
	{
		if (keyListeners != null)
		{
			Vector listeners = keyListeners;
			int count = listeners.size();
			for (int i = 0; i < count; i++)
				((KeyListener) listeners.elementAt(i)).keyPressed(e);
		}
	}

	protected void fireKeyReleased(KeyEvent e)
	{
		if (keyListeners != null)
		{
			Vector listeners = keyListeners;
			int count = listeners.size();
			for (int i = 0; i < count; i++)
				((KeyListener) listeners.elementAt(i)).keyReleased(e);
		}
	}

	public void keyTyped(KeyEvent e)
	{
		fireKeyTyped(e);
	}

	/**
	 * Events already consumed are ignored. An unmodified Escape is consumed and closes the child
	 * popups, or this popup if it has none. Any other key goes to the registered listeners and
	 * then to the owner.
	 */
	public void keyPressed(KeyEvent e)
	{
		if (e.isConsumed())
			return;

		if (e.getKeyCode() == KeyEvent.VK_ESCAPE && e.getModifiers() == 0)
		{
			if (getChildren().isEmpty())
			{
				e.consume();
				if (popupWindow != null)
				{
					popupWindow.show();
					hide();
				}
			}
			else
			{
				e.consume();
				// The loop ends only as each child removes itself from this list, which its
				// popupMenuWillBecomeInvisible does.
				while (!getChildren().isEmpty())
					((InsightPopup) getChildren().get(0)).hide();
			}
		}
		else
		{
			fireKeyPressed(e);
			owner.handleKey(e);
		}
	}

	public void keyReleased(KeyEvent e)
	{
		fireKeyReleased(e);
		owner.onKeyReleased(e);
	}

	/**
	 * Listens on both the anchor and the owner, so key presses reach keyPressed wherever focus
	 * sits while the popup is open.
	 */
	public void popupMenuWillBecomeVisible(PopupMenuEvent e)
	{
		firePopupMenuWillBecomeVisible(e);
		anchor.addKeyListener(this);
		anchor.addFocusListener(owner);
		((JComponent) owner).addKeyListener(this);
		if (getParentPopup() != null)
			getParentPopup().getChildren().add(this);
	}

	/**
	 * The order matters: listeners are detached and the owner passivated first, then children are
	 * closed, then help focus goes back to the parent and the link is cut. Focus returns to the
	 * anchor only if it had focus, and the anchor must be cleared only after that request.
	 */
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
	{
		firePopupMenuWillBecomeInvisible(e);
		anchor.removeKeyListener(this);
		anchor.removeFocusListener(owner);
		((JComponent) owner).removeKeyListener(this);
		if (owner.isActivated())
			owner.passivate();

		// disposes children
		while (!getChildren().isEmpty())
			((InsightPopup) getChildren().get(0)).hide();

		// Unlinking here is what lets a parent's closing loop over its children finish.
		if (getParentPopup() != null)
		{
			getParentPopup().getOwner().requestHelpFocus();
			getParentPopup().getChildren().remove(this);
			setParentPopup(null);
		}
		if (hadFocus)
			anchor.requestFocus();
		anchor = null;
		setShowing(false);
		releaseWindow();
	}

	public void popupMenuCanceled(PopupMenuEvent e)
	{
		firePopupMenuCanceled(e);
	}

	public boolean getShowing()
	{
		return showing;
	}

	private void setShowing(boolean value)
	{
		showing = value;
	}

	public int getVerticalGap()
	{
		return verticalGap;
	}

	public void setVerticalGap(int value)
	{
		verticalGap = value;
	}

	/**
	 * Same copy-on-write scheme as the key listeners, but the popup menu listeners are not
	 * registered on the owner.
	 */
	public synchronized void removePopupMenuListener(PopupMenuListener l)
	{
		if (popupMenuListeners != null && popupMenuListeners.contains(l))
		{
			Vector v = (Vector) popupMenuListeners.clone();
			v.removeElement(l);
			popupMenuListeners = v;
		}
	}

	public synchronized void addPopupMenuListener(PopupMenuListener l)
	{
		Vector v = popupMenuListeners == null ? new Vector(2) : (Vector) popupMenuListeners.clone();

		if (!v.contains(l))
		{
			v.addElement(l);
			popupMenuListeners = v;
		}
	}

	protected void firePopupMenuWillBecomeVisible(PopupMenuEvent e)
	{
		if (popupMenuListeners != null)
		{
			Vector listeners = popupMenuListeners;
			int count = listeners.size();
			for (int i = 0; i < count; i++)
				((PopupMenuListener) listeners.elementAt(i)).popupMenuWillBecomeVisible(e);
		}
	}

	protected void firePopupMenuWillBecomeInvisible(PopupMenuEvent e)
	{
		if (popupMenuListeners != null)
		{
			Vector listeners = popupMenuListeners;
			int count = listeners.size();
			for (int i = 0; i < count; i++)
				((PopupMenuListener) listeners.elementAt(i)).popupMenuWillBecomeInvisible(e);
		}
	}

	protected void firePopupMenuCanceled(PopupMenuEvent e)
	{
		if (popupMenuListeners != null)
		{
			Vector listeners = popupMenuListeners;
			int count = listeners.size();
			for (int i = 0; i < count; i++)
				((PopupMenuListener) listeners.elementAt(i)).popupMenuCanceled(e);
		}
	}

	public Component getAnchor()
	{
		return anchor;
	}

	public void updateLookAndFeel()
	{
		SwingUtilities.updateComponentTreeUI((JComponent) owner);
	}

	// PropertyChangeListener interface
	public void propertyChange(PropertyChangeEvent e)
	{
		// UIManager fires this property when the look and feel is changed.
		if (e.getPropertyName().equals("lookAndFeel"))
			updateLookAndFeel();
	}

	private void listenForLookAndFeel()
	{
		UIManager.addPropertyChangeListener(this);
	}

	protected void showAt(Point location, Dimension size)
	{
		showAt(location, size, 1);
	}

	/**
	 * Always releases the previous window first. The nearest enclosing JFrame of the anchor
	 * becomes the window's parent, and it is null when the anchor has none. The new window reports
	 * its events to this popup and is bound to the owner.
	 */
	protected void showAt(Point location, Dimension size, int horizontalPlacement)
	{
		Component parent = anchor;

		releaseWindow();

		while (parent != null && !(parent instanceof JFrame))
			parent = parent.getParent();

		popupWindow = PopupFactory.create((JFrame) parent, location, size, horizontalPlacement);
		popupWindow.addPopupListener(this);
		popupWindow.setHelpTarget(owner);
	}

	/**
	 * The listener and help target are detached before destroy, so the released window no longer
	 * calls back into this popup.
	 */
	protected void releaseWindow()
	{
		if (popupWindow != null)
		{
			popupWindow.removePopupListener(this);
			popupWindow.setHelpTarget(null);
			PopupFactory.destroy(popupWindow);
			popupWindow = null;
		}
	}

	/**
	 * Undoes the UIManager registration made in the constructor; without it the popup keeps
	 * receiving look-and-feel changes.
	 */
	public void dispose()
	{
		UIManager.removePropertyChangeListener(this);
		owner.detach();
	}

	/**
	 * These mouse listeners go straight to the owner and are not tracked here.
	 */
	public void addMouseListener2(MouseListener l)
	{
		((JComponent) owner).addMouseListener(l);
	}

	public void removeMouseListener2(MouseListener l)
	{
		((JComponent) owner).removeMouseListener(l);
	}

	public int getAlignment()
	{
		return alignment;
	}

	public void setAlignment(int alignment)
	{
		this.alignment = alignment;
	}

	public int getHorizontalGap()
	{
		return horizontalGap;
	}

	public void setHorizontalGap(int horizontalGap)
	{
		this.horizontalGap = horizontalGap;
	}

	public int getOffset()
	{
		return offset;
	}

	public void setOffset(int argOffset)
	{
		this.offset = argOffset;
	}

	public InsightPopup getParentPopup()
	{
		return parentPopup;
	}

	/**
	 * Only removes this popup from the old parent's list; it is added to the new parent's list in
	 * popupMenuWillBecomeVisible.
	 */
	public void setParentPopup(InsightPopup parentPopup)
	{
		if (this.parentPopup != null)
			this.parentPopup.getChildren().remove(this);
		this.parentPopup = parentPopup;
	}

	/**
	 * Returns the live list, which children change directly when they open or close.
	 */
	List getChildren()
	{
		return children;
	}

	HelpTarget getOwner()
	{
		return owner;
	}
}
