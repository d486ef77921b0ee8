package opentools.codegen;

import app.ui.DelayedTimer;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.ide.StatusView;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Facilities for managing content in the status view in the IDE window
 *  along the bottom.
 */
public class StatusMessages {
  /** How long (in ms) to show a status message before it is cleared.  */
  public static final int HINT_DELAY_MS = 1000 * 10; // 10 seconds

  /**
   * Holds the text last passed to setStatusText, even when no browser is active. The hint methods
   * leave it unchanged.
   */
  private static String lastMessage = null;

  /** Timer to clear status text message after a delay. */
  private static DelayedTimer clearTimer = new DelayedTimer(HINT_DELAY_MS,
    new ActionListener() {
      // Clears the status view of whichever browser is active when the timer fires, which need not
      // be the one the message was shown in.
      public void actionPerformed(ActionEvent e) {
        StatusView statusView = getStatusView();
        if (statusView != null) {
          statusView.setText(null);
        }          
      }
    }
  );

  /**
   *  Returns the status view along the bottom of the active browser, or null
   *  if no browser active.
   */
  private static StatusView getStatusView() {
    Browser browser = Browser.getActiveBrowser();
    // Null when no browser is active. Every caller then skips the view update instead of failing.
    return (browser == null) ? null : browser.getStatusView();
  }

  /**
   *  Sets the text in the status line.
   *
   *  @param text The text to use for the status bar in the browser
   *    window.
   */
  public static void setStatusText(String text) {
    setStatusText(text, false);
  }

  /**
   *  Sets the text in the status line.
   *
   *  @param text The text to use for the status bar in the browser
   *    window.
   *  @param clearDelay Whether to clear the text after a delay.
   */
  public static void setStatusText(String text, boolean clearDelay) {
    lastMessage = text;
    StatusView statusView = getStatusView();
    if (statusView != null) statusView.setText(text);
    // Passing false does not stop a pending clear, so an earlier delayed message can still wipe
    // this text when its timer fires.
    if (clearDelay) {
      clearTimer.restartOrStart();
    }
  }

  /**
   * Sets the text and color in the status line.
   *
   * @param text The text to use for the status bar in the browser window.
   * @param color The color to paint the text.
   */
  public static void setStatusText(String text, Color color) {
    setStatusText(text, color, false);
  }

  /**
   * Sets the text and color in the status line.
   *
   * @param text The text to use for the status bar in the browser window.
   * @param color The color to paint the text.
   * @param clearDelay Whether to clear the text after a delay.
   */
  public static void setStatusText(String text, Color color, boolean clearDelay) {
    lastMessage = text;
    StatusView statusView = getStatusView();
    if (statusView != null) statusView.setText(text, color);
    if (clearDelay) {
      clearTimer.restartOrStart();
    }
  }

  /**
   * Sets the hint text and color in the status view of the active browser.
   *
   * @param defaultText Default text to use.
   * @param defaultColor Color to place text in.
   */
  public static void setHintText(String defaultText, Color defaultColor) {
    StatusView statusView = getStatusView();
    if (statusView != null) {
      statusView.setHintText(defaultText, defaultColor, true);
    }
  }

  /**
   * Sets the hint text in the status view of the active browser.
   *
   * @param defaultText Default text to use.
   */
  public static void setHintText(String defaultText) {
    StatusView statusView = getStatusView();
    if (statusView != null) {
      statusView.setHintText(defaultText, true);
    }
  }
}
