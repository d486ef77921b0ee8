/*
 * Draws a small button whose press either opens a popup of an ActionGroup's actions just below it,
 * when built with showMenu, or leaves its popup action to pass events on to listeners added here.
 * Only mouse presses are handled here; other mouse events go to the superclass. One static
 * activeMenu is shared by all instances. A press while it is set only hides that menu, and the
 * menu's listener clears it when the menu hides.
 */
package opentools.insight.help2;

import com.borland.primetime.actions.ActionButton;
import com.borland.primetime.actions.ActionGroup;
import com.borland.primetime.actions.ActionPopupMenu;
import com.borland.primetime.actions.UpdateableAction;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class DropDownButton extends ActionButton
{
	private final static Action NO_OP_ACTION = new AbstractAction(){
		public void actionPerformed( ActionEvent e ) {
		}
	};

	/**
	 * 20 by 20 by default, or 28 by 20 (20 plus popWidth 8) with showMenu; getMinimumSize also
	 * returns it.
	 */
	protected Dimension preferredSize = null;
  private Action popupAction = null; // this action is fired on click...
  /**
   * Copy-on-write: add and remove install a changed clone, so fireActionEvent iterates without
   * locking.
   */
  private transient Vector listeners;

	protected static ActionPopupMenu activeMenu = null;

	public DropDownButton(){
		super(null,NO_OP_ACTION);
		super.fixedWidth = 20;
		super.fixedHeight = 20;
		super.popWidth = 8;
		super.source = this;
		super.action = getPopupAction();
		preferredSize = new Dimension( super.fixedWidth, super.fixedHeight );
	}

	/**
	 * The new ActionGroup is empty, and a press opens no menu while it has no actions.
	 */
	public DropDownButton( boolean showMenu )
	{
		this();
		if ( showMenu )
		{
			super.action = new ActionGroup();
			preferredSize = new Dimension( super.fixedWidth + super.popWidth , super.fixedHeight );
		}
	}

  public Action getPopupAction() {
    if (popupAction == null) {
      popupAction = new AbstractAction() {
        public void actionPerformed(ActionEvent e) {
          // isEnabled here is the anonymous action's own flag, because the inherited
          // AbstractAction method shadows the button's method.
          if (isEnabled())
            fireActionEvent(e);
        }
      };
    }
    return popupAction;
  }

  public void setIconRoll( Icon icon_roll )
  {
    super.icon_roll = icon_roll;
  }

  public Icon getIconRoll()
  {
    return super.icon_roll;
  }

	public void resetState(){
	}

	public boolean hasGlow(){
		return isGlowStyle();
	}

	public void setGlow( boolean glow )
	{
		setGlowStyle(glow);
	}

	/**
	 * Raised gives a brighter top-left edge and a darker bottom-right edge in the member
	 * background colour; sunken swaps them.
	 */
	public void drawBorder( Graphics g, Rectangle r, boolean raised )
	{
		Color oldColor = g.getColor();
		Color backgroundColor = InsightColors.getMemberBackground();
		Color lightColor = backgroundColor;
		Color shadowColor = backgroundColor;
		Color gUpperLeftLineColor  = lightColor;
		Color gLowerRightLineColor = shadowColor;

		if ( raised )
		{
			gUpperLeftLineColor  = lightColor.brighter();
			gLowerRightLineColor = lightColor.darker();
		}
		else
		{
			gUpperLeftLineColor  = lightColor.darker();
			gLowerRightLineColor = lightColor.brighter();
		}

		// Upper left lines
		g.setColor(gUpperLeftLineColor);
		g.drawLine(r.x, r.y, r.x, r.y+r.height-1);
		g.drawLine(r.x, r.y, r.x + r.width-1, r.y);
		// Lower right lines
		g.setColor(gLowerRightLineColor);
		g.drawLine(r.x+r.width-1, r.y, r.x+r.width-1, r.y+r.height-1);
		g.drawLine(r.x, r.y+r.height-1, r.x+r.width-1, r.y+r.height-1);

		g.setColor( oldColor );
	}

	/**
	 * Removes an ActionListener from the button.
	 * @see #addListener
	 */
	public synchronized void removeListener( ActionListener l )
	{
		if ( listeners != null && listeners.contains( l ) )
		{
			Vector v = (Vector) listeners.clone();
			v.removeElement( l );
			listeners = v;
		}
	}

	public synchronized void addListener( ActionListener l )
	{
		// A duplicate is ignored and the field is not replaced; the first add creates a vector of
		// capacity 2.
		Vector v = listeners == null ? new Vector(2) : (Vector)listeners.clone();
		if ( !v.contains(l) )
		{
			v.addElement( l );
			listeners = v;
		}
	}

	protected void fireActionEvent( ActionEvent e )
	{
		if ( listeners != null )
		{
			// The field is read once, so an add or remove made during the loop takes effect from
			// the next event.
			Vector v = listeners;
			int count = v.size();
			for ( int i = 0; i < count; ++i )
				((ActionListener)v.elementAt(i)).actionPerformed( e );
		}
	}

	public Dimension getMinimumSize(){
		return preferredSize;
	}

	protected void processMouseEvent( MouseEvent e )
	{
		switch( e.getID())
		{
			case MouseEvent.MOUSE_PRESSED:
				// A press while any instance's menu is open only hides that menu and opens
				// nothing.
				if ( activeMenu != null )
				{
					((JPopupMenu)activeMenu).setVisible(false);
					return;
				}

				rollover  = true;
				if ( action instanceof UpdateableAction )
					((UpdateableAction)action).update(source);

				if ( isEnabled() )
				{
					globalMouseDown = true;
					mouseDown = true;
					repaint();
					if ( action instanceof ActionGroup )
					{
						ActionGroup group = (ActionGroup)action;
						Dimension dim = getSize();
						if ( group.getActionCount() > 0 )
						{
							activeMenu = new PositionedPopupMenu( source, group );
							activeMenu.setBoldDefaultAction(true);
							globalPopping = true;
							popping = true;
							((JPopupMenu)activeMenu).addPopupMenuListener( new PopupMenuListener(){
								public void popupMenuWillBecomeVisible( PopupMenuEvent e ){
								}
								public void popupMenuWillBecomeInvisible( PopupMenuEvent e )
								{
									globalPopping = false;
									popping = false;
									activeMenu = null;
									repaint();
								}
								public void popupMenuCanceled( PopupMenuEvent e ){
								}
							});
							// Using y = button height puts the menu's top-left corner at the
							// button's bottom-left corner.
							activeMenu.show( this, 0, dim.height );
						}
					}
				}
				break;

			default:
				super.processMouseEvent(e);
		}
	}

	public ActionPopupMenu getActivePopupMenu()
	{
		return activeMenu;
	}

	static class PositionedPopupMenu extends ActionPopupMenu
	{
		public PositionedPopupMenu( Object source, ActionGroup actionGroup )
		{
			super(source,actionGroup);
		}
		/**
		 * After the normal show, clamps the menu's screen position against the full screen size.
		 */
		public void show( Component invoker,int x, int y )
		{
			super.show( invoker, x, y);
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension popupSize = getPreferredSize();
			Point p = new Point(x,y);
			SwingUtilities.convertPointToScreen(p,invoker);
			// Example: on a screen 1024 wide, a popup 200 wide at p.x 900 ends at 1100, which is
			// past 1024, so p.x becomes 824.
			if ( p.x + popupSize.width > screenSize.width )
				p.x = screenSize.width - popupSize.width;
			// Flips the menu above the invoker. Example: invoker height 20, menu at screen y 720
			// with height 100 on a 768-high screen gives p.y = 720 - 20 - 100 = 600, so the menu
			// ends at the invoker's top.
			if ( p.y + popupSize.height > screenSize.height ) // its either down or up
				p.y = p.y - invoker.getHeight() - popupSize.height;
			if ( !getLocation().equals(p))
			{
				setLocation(p);
				revalidate();
			}
		}
	}

}
