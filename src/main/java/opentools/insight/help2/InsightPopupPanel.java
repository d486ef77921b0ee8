/*
 * Hosts insight popup content as a lightweight, non-opaque panel inside a frame. Target management
 * and popup listener registration are handed to a PopupController built around this panel.
 * Whenever visibility actually changes, the controller is told to start or stop watching mouse
 * presses. The location methods convert between the parent's coordinates and screen coordinates,
 * so callers can work in screen space.
 */
package opentools.insight.help2;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuListener;

/** The Panel implementation of the HelpWindow.  This panel is hosted
    as a usual internal frame panel.  \PRIVATE\
*/
class InsightPopupPanel extends JPanel implements HelpWindow {
  private PopupController controller = new PopupController(this);
  private JFrame frame = null;

  public InsightPopupPanel(JFrame frame) {
    this.frame = frame;
    this.setLayout(new BorderLayout());
    this.setVisible(false);
    // Enabling mouse events makes processMouseEvent run even when no mouse listeners are
    // registered, so the panel can consume presses on itself.
    this.enableEvents(AWTEvent.MOUSE_EVENT_MASK);
  }

  public JFrame getFrame() {
    return frame;
  }

  protected void processMouseEvent(MouseEvent e) {
    super.processMouseEvent(e);
    // Any mouse event still unconsumed after normal processing is consumed here.
    if(!e.isConsumed()) {
      e.consume();
    }
  }

  public boolean isOpaque() {
    return false;
  }

  public HelpTarget getHelpTarget() {
    return controller.getComponent();
  }

  public void setHelpTarget(HelpTarget comp) {
    controller.setComponent(comp);
  }

  public void addPopupListener(PopupMenuListener listener) {
    controller.addPopupMenuListener(listener);

  }

  public void removePopupListener(PopupMenuListener listener) {
    controller.removePopupMenuListener(listener);
  }

  public void cancelPopup() {
    controller.firePopupMenuCanceled();
  }

  public void setVisible(boolean aFlag) {
    // Computed before super.setVisible changes the state, so repeated calls with the same flag
    // neither re-register the global listener nor refire events.
    boolean change = aFlag != this.isVisible();
    super.setVisible(aFlag);
    if(change) {
      controller.setListening(aFlag);
    }
  }

  public Point getLocationOnScreen() {
    Point p = getLocation();
    SwingUtilities.convertPointToScreen(p, this.getParent());
    return p;
  }

  public void setPopupLocation(Point p) {
    // The caller's Point is converted in place, so it is modified by this call.
    SwingUtilities.convertPointFromScreen(p, this.getParent());
    this.setLocation(p);
  }

  public Rectangle getScreenBounds() {
    Point p = getLocationOnScreen();
    return new Rectangle(p, this.getSize());
  }

}
