/*
 * Hosts insight popup content in a separate window owned by the given frame and hands target and
 * listener handling to a PopupController. A window's location is already in screen coordinates, so
 * the location and bounds methods return it without conversion. Only real visibility changes
 * switch the controller's toolkit-wide mouse listening on or off.
 */
package opentools.insight.help2;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JFrame;
import javax.swing.JWindow;
import javax.swing.event.PopupMenuListener;

/** The window implementation of the HelpWindow interface.  This class
    is hosted as a popup window.  \PRIVATE\
*/
class PopupWindow extends JWindow implements HelpWindow {
  private PopupController controller = new PopupController(this);

  public PopupWindow(JFrame frame) {
    super(frame);
  }

  public JFrame getFrame() {
    return (JFrame)this.getOwner();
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
    // Checked before the state changes, so showing an already visible window does not register the
    // listener twice.
    boolean change = aFlag != this.isVisible();
    super.setVisible(aFlag);
    if(change) {
      controller.setListening(aFlag);
    }
  }

  public Point getLocationOnScreen() {
    // A window is positioned in screen coordinates
    return this.getLocation();
  }

  public void setPopupLocation(Point p) {
    this.setLocation(p);
  }

  public Rectangle getScreenBounds() {
    return getBounds();
  }
}
