/*
 * Manages the content and dismissal of an insight popup host, which may be a window or a panel.
 * setComponent swaps the hosted target in and out of the host's container and links it back to the
 * host. While the host is shown, setListening registers this object as a toolkit-wide mouse
 * listener and fires will-become-visible; on hide it unregisters and fires will-become-invisible.
 * eventDispatched hides the host on a mouse press outside its screen bounds, unless the press
 * lands on a menu, a dialog or a help window.
 */
package opentools.insight.help2;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/** This is an internal AWT listener to control the display for all insight popups
*/
class PopupController implements AWTEventListener {
  /**
   * Current target; when non-null it is also a JComponent that sits in the host's container.
   */
  private HelpTarget component = null;
  private transient Vector listeners;
  private HelpWindow host = null;

  // The 'real' insight popups send no information thru the listners, so just
  // allocate one and reuse it.
  protected PopupMenuEvent event = new PopupMenuEvent(this);

  public PopupController(HelpWindow parent) {
    this.host = parent;
  }

  public HelpTarget getComponent() {
    return component;
  }

  public void setComponent(HelpTarget comp) {
    if(comp != null) {
      // Targets must be JComponents because they are added directly to the host container. A null
      // target is allowed and just clears the host.
      if(!(comp instanceof JComponent)) {
        throw new IllegalArgumentException("InsightPopupComponent implementation should be any derived from JComponent");
      }
    }
    if(component != null) {
      // The old target is unlinked and removed before the new one is added, so this controller
      // keeps one target in the host at a time.
      component.setHelpWindow((HelpWindow)null);
      // Hosts that are neither a JWindow nor a JPanel are linked to the target, but their
      // container is left unchanged.
      if(host instanceof JWindow) {
        ((JWindow)host).getContentPane().remove((JComponent)component);
      } else if(host instanceof JPanel) {
        ((JPanel)host).remove((JComponent)component);
      }
    }
    component = comp;
    if(component != null) {
      component.setHelpWindow(host);
      if(host instanceof JWindow) {
        ((JWindow)host).getContentPane().add((JComponent)component);
      } else if(host instanceof JPanel) {
        ((JPanel)host).add((JComponent)component);
      }
    }
  }

  /**
   * Removes a PopupMenuListener.
   */
  synchronized void removePopupMenuListener(PopupMenuListener listener) {
    if (listeners != null && listeners.contains(listener)) {
      Vector v = (Vector) listeners.clone();
      v.removeElement(listener);
      listeners = v;
    }
  }

  /**
   * Adds a PopupMenuListener.
   */
  synchronized void addPopupMenuListener(PopupMenuListener listener) {
    // Adding and removing work on a clone that then replaces the Vector, so a notification loop
    // already running keeps iterating the old list.
    Vector v = listeners == null ? new Vector(2) : (Vector) listeners
        .clone();
    // Duplicates are ignored, so a listener is notified once per event however often it is added.
    if (!v.contains(listener)) {
      v.addElement(listener);
      listeners = v;
    }
  }

  /**
   * Notifies all listeners that have registered interest for notification on
   * PopUpMenuWillBecomeVisible.
   */
  void firePopupMenuWillBecomeVisible()
  {
      if (listeners != null) {
          // Taking a local reference fixes the snapshot for this loop even if a listener changes
          // registrations during notification.
          Vector listeners = this.listeners;
          int count = listeners.size();
          for (int i = 0; i < count; i++) {
              ((PopupMenuListener)listeners.elementAt(i)).popupMenuWillBecomeVisible(event);
          }
      }
  }

  /**
   * Notifies all listeners that have registered interest for notification on
   * PopUpMenuWillBecomeInvisible.
   */
  void firePopupMenuWillBecomeInvisible()
  {
      if (listeners != null) {
          Vector listeners = this.listeners;
          int count = listeners.size();
          for (int i = 0; i < count; i++) {
              ((PopupMenuListener)listeners.elementAt(i)).popupMenuWillBecomeInvisible(event);
          }
      }
  }

  /**
   * Notifies all listeners that have registered interest for notification on
   * PopUpMenuCanceled.
   */
  void firePopupMenuCanceled()
  {
      if (listeners != null) {
          Vector listeners = this.listeners;
          int count = listeners.size();
          for (int i = 0; i < count; i++) {
              ((PopupMenuListener)listeners.elementAt(i)).popupMenuCanceled(event);
          }
      }
  }

/** Sets the listening for the controller
*/
  public void setListening(boolean listen) {
    if(listen) {
      // Listening is toolkit-wide, so mouse presses anywhere in the application reach
      // eventDispatched while the popup is shown; the remove on hide ends this.
      java.awt.Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.MOUSE_EVENT_MASK);
      firePopupMenuWillBecomeVisible();
    } else {
      java.awt.Toolkit.getDefaultToolkit().removeAWTEventListener(this);
      firePopupMenuWillBecomeInvisible();
    }
  }

/** Defined by AWTEventListener.  Hides the popup when the mouse is pressed outside of it
*/
  public void eventDispatched(AWTEvent event) {
    if(event instanceof MouseEvent) {
      MouseEvent me = (MouseEvent) event;
      if(me.getID() == MouseEvent.MOUSE_PRESSED) {
        // The point is copied because conversion modifies it in place, and the event's point is
        // relative to its source component.
        Point p = new Point(me.getPoint());
        SwingUtilities.convertPointToScreen(p, me.getComponent());
        // Presses inside the host's screen bounds never close it.
        if(host.isVisible() && !host.getScreenBounds().contains(p)) {
          Component target = me.getComponent();
          boolean isHelpWindowChild = false;
          // Presses on popup menus or menu items count as inside, so they leave the popup open.
          if(target instanceof javax.swing.JPopupMenu
            || target instanceof javax.swing.JMenuItem) {
            isHelpWindowChild = true;
          } else {
            // Otherwise walks up the parent chain; a press anywhere under a help window or a
            // dialog also keeps the popup open.
            while(target != null) {
              if(target instanceof HelpWindow
                || target instanceof javax.swing.JDialog) {
                isHelpWindowChild = true;
                break;
              }
              target = target.getParent();
            }
          }
          if(!isHelpWindowChild) {
            // For the panel and window hosts, setVisible(false) in turn stops listening and fires
            // will-become-invisible.
            host.setVisible(false);
          }
        }
      }
    }
  }
}
