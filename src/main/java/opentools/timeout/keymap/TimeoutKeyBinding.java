/*
 * Extends the help keystroke tracking with a help-target delegate that depends on an int mode,
 * where zero turns it off. Attaching and detaching a target both hide help, and isShowing reports
 * false whenever the mode is zero.
 */
package opentools.timeout.keymap;

import opentools.insight.help2.HelpDelegate;
import opentools.insight.help2.HelpTarget;
import opentools.productivity.help.ProductivityHelp;

public class TimeoutKeyBinding extends HelpKeyBindings implements HelpDelegate {
  protected int timeout = 0;

  public void setMode(int timeout) {
    this.timeout = timeout;
  }

  public int getMode() {
    return timeout;
  }

  public void detach(HelpTarget helpTarget) {
    hide();
  }

  public void hide() {
    int tcpTimeout = getMode();

    if(tcpTimeout != 0) {
      ProductivityHelp.getInstance().hide(tcpTimeout);
    }
  }

  public boolean isShowing() {
    boolean showing = false;

    if(this.timeout != 0) {
      showing = ProductivityHelp.getInstance().isHelpAvailable();
    }

    return showing;
  }

  public void attach(HelpTarget helpTarget) {
    hide();
  }
}
