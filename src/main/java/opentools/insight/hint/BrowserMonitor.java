/*
 * Stores two byte values for later reading. When the monitoring feature is permitted, it also
 * starts a repeating one-second Swing timer that hands each tick to a new MemberPopupMonitor
 * created for the active browser. Each call to start2 starts another timer, and nothing here stops
 * one.
 */
package opentools.insight.hint;

import com.borland.primetime.ide.Browser;

import java.awt.event.ActionListener;

import javax.swing.Timer;

import opentools.permission.FeaturePermission;
import opentools.productivity.ProductivityActions;

public class BrowserMonitor {
  private static byte firstValue;
  private static byte secondValue;
  public static int getFirstValue() {
    return firstValue;
  }

  public static int getSecondValue() {
    return secondValue;
  }

  private static final int monitorDelay = 1000;

  public static void start2(byte firstValue, byte secondValue) {
    BrowserMonitor.firstValue = firstValue;
    BrowserMonitor.secondValue = secondValue;
    if (ProductivityActions.actionList.implies(new FeaturePermission(MemberPopupMonitor.ACTION_NAME, 2L))) {
      ActionListener listener = new MemberPopupMonitor(Browser.getActiveBrowser());
      Timer menuTimer = new Timer(monitorDelay, listener);
      menuTimer.start();
    }
  }
}
