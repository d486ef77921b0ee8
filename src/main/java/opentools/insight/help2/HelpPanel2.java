/*
 * Base panel for help popups that rebuilds its component tree on any JavaInsightSettings change
 * and picks its border from its HelpWindow: a shadow border when the window is lightweight, the
 * tooltip border otherwise. Key presses go first through handleHelpKey, where the HelpDelegate's
 * help key detaches this panel and its new key attaches it. Other strokes are looked up in the
 * panel's key bindings and, by default, run only if the panel was already activated. When the
 * window's popup becomes visible, the delegate reloads its key strokes. detach undoes the listener
 * registrations made by the constructors and setHelpWindow.
 */
package opentools.insight.help2;

import com.borland.jbuilder.insight.java.JavaInsightSettings;

import java.awt.Color;
import java.awt.Component;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import opentools.timeout.ShadowBorder;

public class HelpPanel2 extends JPanel
	implements HelpTarget, ChangeListener, PopupMenuListener, AncestorListener, PropertyChangeListener
{
	protected HelpWindow window = null;
	protected boolean activated = false;
	protected HelpDelegate helpDelegate = null;

	protected static final boolean ENABLED = true;
	protected ShadowBorder border = new ShadowBorder();
	/**
	 * Fetched lazily and shared by all panels; each panel registers itself as a change listener in
	 * its constructor.
	 */
	private static JavaInsightSettings settings = null;
	protected int verticalPlacement = HelpWindow.PLACEMENT_BOTTOM;
	protected int horizontalPlacement = HelpWindow.PLACEMENT_CENTER;
	protected Point location = null;

	public HelpPanel2( LayoutManager layout, boolean isDoubleBuffered )
	{
		super( layout, isDoubleBuffered );
		getSettings().addChangeListener( this );
		setBorder( border );
	}

	public void setHelpDelegate( HelpDelegate delegate ){
		helpDelegate = delegate;
	}

	public HelpDelegate getHelpDelegate(){
		return helpDelegate;
	}

	public HelpPanel2()
	{
		getSettings().addChangeListener( this );
		setBorder(border);
	}

	public HelpWindow getHelpWindow()
	{
		return window;
	}

	public boolean isOpaque()
	{
		return false;
	}

	/**
	 * Unregisters from the old window first; the new window must be a Component, or the cast below
	 * throws ClassCastException.
	 */
	public void setHelpWindow(HelpWindow window)
	{
		if ( this.window != null )
			this.window.removePopupListener(  this  );
		this.window = window;
		if ( this.window != null )
		{
			this.window.addPopupListener( this );
			if ( ((Component)this.window).isLightweight() )
			{
				setBorder(border);
				border.setShadowColor(defaultBorderColor());
			}
			else
			{
				setBorder(UIManager.getBorder("ToolTip.border"));
			}
		}
	}

	/*
	 * retrieves the default border color
	 */
	protected Color defaultBorderColor()
	{
		// Uses the label foreground unless the tooltip border is a LineBorder, in which case that
		// border's line colour is used.
		Color lineColor = UIManager.getColor("Label.foreground");
		Border ttBorder = UIManager.getBorder("ToolTip.border");
		if (border != null)
		{
			if (   ttBorder instanceof LineBorder && border != null)
				lineColor = ((LineBorder)ttBorder).getLineColor();
		}
		return lineColor;
	}

	public void updateUI()
	{
		super.updateUI();
		// JPanel's constructor calls updateUI before this class's field initializers run, so
		// border can still be null here.
		if ( border != null )
			border.setShadowColor(defaultBorderColor());
	}

	/**
	 * activate and passivate throw IllegalStateException when the panel is already in the
	 * requested state.
	 */
	public void activate()
	{
		if ( isActivated() )
			throw new IllegalStateException("Component is already activated");
		setActivated(true);
	}

	public boolean isActivated()
	{
		return activated;
	}

	public void setActivated( boolean activated )
	{
		this.activated = activated;
	}

	public void passivate()
	{
		if ( !isActivated() )
			throw new IllegalStateException("Component is already passivated");
		setActivated(false);
	}

	public void hideHelp(){
		if ( helpDelegate != null )
			helpDelegate.hide();
	}

	/**
	 * The help key detaches this panel and the new key attaches it; the event is consumed so
	 * handleKey stops there, and without a delegate nothing happens.
	 */
	protected void handleHelpKey( KeyEvent e )
	{
		KeyStroke keyStroke = KeyStroke.getKeyStroke(e.getKeyCode(), e.getModifiers());
		if ( helpDelegate != null )
			if ( helpDelegate.matchesHelpKey(keyStroke) )
			{
				helpDelegate.detach(this);
				e.consume();
			}
			else if ( helpDelegate.matchesNewKey(keyStroke) )
			{
				helpDelegate.attach(this);
				e.consume();
			}
	}

	/**
	 * Default flow: a bound key on a passive panel only activates it; pressing it again consumes
	 * the event and runs the listener with this panel as source.
	 */
	public void handleKey( KeyEvent e )
	{
		handleHelpKey( e );
		if ( e.isConsumed() )
			return;

		KeyStroke stroke = KeyStroke.getKeyStroke(e.getKeyCode(),e.getModifiers());
		KeyBinding binding = findBinding(stroke);
		if (binding != null)
		{
			// Captured before activate, which would otherwise make it always true.
			boolean wasActivated = isActivated(); // store
			if (!isActivated())
				activate();
			if ( shouldHandleKey( binding, wasActivated ))
			{
				e.consume();
				binding.getListener().actionPerformed(new ActionEvent( binding.getSource(), ActionEvent.ACTION_PERFORMED, ""));
			}
		}
	}

	/**
	 * Derived classes should override this method to add additional behavior on selection
	 * @param binding the selected binding
	 * @param wasActivated previous activation status
	 * @return true if key should be handled
	 */
	protected boolean shouldHandleKey( KeyBinding binding, boolean wasActivated )
	{
		return wasActivated;
	}

	protected KeyBinding findBinding( KeyStroke stroke )
	{
		return findBindingFor( stroke, this );
	}

	/**
	 * looks in the specified component's action map for the specified key stroke
	 * @param stroke the key stroke to find
	 * @param comp the component in which to look for
	 * @return a key binding or null if the key stroke was not found in the component's action map
	 */
	protected KeyBinding findBindingFor( KeyStroke stroke, JComponent comp )
	{
		// Null when the stroke has no action in the component's key bindings, so no KeyBinding is
		// built.
		ActionListener listener = comp.getActionForKeyStroke(stroke);
		return ( listener != null ) ? new KeyBinding(listener,comp) : null;
	}

	public void onKeyReleased( KeyEvent e )
	{
	}

	/**
	 * The window field is kept; only the listener registrations are removed.
	 */
	public void detach(){
		getSettings().removeChangeListener(this);
		if ( window != null )
			window.removePopupListener(this);
	}

	/**
	 * handles change events fired by the insight settings
	 * @param e
	 */
	public void stateChanged( ChangeEvent e )
	{
		// Reruns updateUI down the tree, so the shadow colour and each child's updateUI work are
		// redone with the new settings.
		SwingUtilities.updateComponentTreeUI(this);
	}

	static JavaInsightSettings getSettings()
	{
		if (settings == null)
			settings = JavaInsightSettings.getInstance();
		return settings;
	}

	static public class KeyBinding
	{
		private ActionListener listener = null;
		private Object source = null;

		public KeyBinding( ActionListener listener, Object source )
		{
			this.listener = listener;
			this.source = source;
		}

		public ActionListener getListener(){
			return listener;
		}

		public Object getSource()
		{
			return source;
		}
	}

	/**
	 * Lets the delegate reload its key strokes each time the window's popup shows.
	 */
	public void popupMenuWillBecomeVisible( PopupMenuEvent e )
	{
		refresh();
	}

	public void popupMenuWillBecomeInvisible( PopupMenuEvent e )
	{
	}

	public void popupMenuCanceled( PopupMenuEvent e )
	{

	}

	public void ancestorAdded( AncestorEvent event )
	{

	}

	public void ancestorRemoved( AncestorEvent event )
	{

	}

	public void ancestorMoved( AncestorEvent event )
	{
	}

	/**
	 * Throws RuntimeException without a delegate, whereas hideHelp and refresh simply skip it.
	 */
	public void setDelegateMode(int mode)
	{
		if (helpDelegate == null)
			throw new RuntimeException("Help Delegate should be not null");
		helpDelegate.setMode(mode);
	}

	public int getDelegateMode()
	{
		if (helpDelegate == null)
			throw new RuntimeException("Help Delegate should be not null");
		return helpDelegate.getMode();
	}

	protected void refresh()
	{
		if ( helpDelegate != null )
			helpDelegate.loadKeyStrokes();
	}


	public void setVerticalPlacement( int value )
	{
		// Only TOP or BOTTOM is accepted; CENTER throws.
		if ( value != HelpWindow.PLACEMENT_BOTTOM && value != HelpWindow.PLACEMENT_TOP )
			throw new IllegalArgumentException("Invalid vertical placement value");
		verticalPlacement = value;
	}

	public int getVerticalPlacement()
	{
		return verticalPlacement;
	}

	public void setHorizontalPlacement( int value )
	{
		// Only CENTER or the literal 4 is accepted; TOP and BOTTOM throw.
		if ( value != HelpWindow.PLACEMENT_CENTER && value != 4 )
			throw new IllegalArgumentException("Invalid horizontal placement value");
		horizontalPlacement = value;
	}

	public int getHorizontalPlacement()
	{
		return horizontalPlacement;
	}


	public void propertyChange( PropertyChangeEvent evt ) {
	  }

	public void requestHelpFocus()
	{
		// Requests default focus only when the panel lacks focus.
		if (!hasFocus())
			requestDefaultFocus();
	}

	public void focusGained( FocusEvent e )
	{

	}

	public void focusLost( FocusEvent e )
	{

	}

	public Point getHelpLocation()
	{
		// Null until setHelpLocation is called.
		return location;
	}

	public void setHelpLocation( Point location )
	{
		this.location = location;
	}

}
