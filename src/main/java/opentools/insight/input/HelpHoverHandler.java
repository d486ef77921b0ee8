/*
 * Hover handler that shows a help hint over highlighted code and opens the matching help topic on
 * activation. It has no popup of its own: it uses the shared hint from HintManager and
 * HelpActions, so hidePopup and prepareTarget work on that hint. Show and hide delays come from
 * ClassInsightSettings, and the hide timer always runs because isEnabledSetting is false. Each
 * step that shows or opens help is gated by the feature permission built in the constructor.
 */
package opentools.insight.input;

import com.borland.primetime.editor.EditorPane;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.node.FileNode;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import opentools.help.HelpProcessor;
import opentools.help.HelpTopic2;
import opentools.help.JavaDocHelp;
import opentools.timeout.highlight.InsightController;
import opentools.timeout.highlight.InsightEvent;
import opentools.insight.help2.InsightPopup;
import opentools.insight.hint.HelpActions;
import opentools.insight.hint.HintManager;
import opentools.insight.res.Images;
import opentools.permission.FeaturePermission;
import opentools.productivity.ClassInsightSettings;
import opentools.productivity.ProductivityActions;

public class HelpHoverHandler
  extends DelayedHoverHandler {
  protected Cursor helpCursor = null;
  private FeaturePermission permission = null;
  public static String HELP_FEATURE = "Hyperlink.Help";
  public static String HELP_FEATURE_KEY = "Productivity." + HELP_FEATURE;

  public HelpHoverHandler(String featureName) {

    ImageIcon cursorIcon;
    // The large cursor image is used when the platform's best size for a 32 by 32 request is wider
    // than 32; the hot spot is the top-left corner.
    if (Toolkit.getDefaultToolkit().getBestCursorSize(32,32).width>32) {
      cursorIcon = Images.CURSOR_HELP_LARGE;
    } else {
      cursorIcon = Images.CURSOR_HELP;
    }
    helpCursor = Toolkit.getDefaultToolkit().createCustomCursor(
      cursorIcon.getImage(),
      new Point(0, 0), "helpCursor");
    permission = new FeaturePermission(featureName, 4L);
  }

  /**
   * Returns the permission that guards this handler.
   * @return FeaturePermission.
   */
  public FeaturePermission getPermission() {
    return permission;
  }

  protected Cursor getHoverCursor() {
    return helpCursor;
  }

  protected boolean isEnabledSetting() {
    return false;
  }

  /**
   * Resets the shared hint instead of hiding a popup, and does nothing while no help action is
   * registered.
   */
  protected void hidePopup() {
    if (HelpActions.insightAction != null) {
      HelpActions.insightAction.resetHint();
    }
  }

  public void onEvent(final InsightEvent insightEvent) {

    hidePopup();

    // The help is opened later on the event dispatch thread.
    if (ProductivityActions.actionList.implies(permission)) {

      SwingUtilities.invokeLater(
        new Runnable() {
        public void run() {
          openHelp(insightEvent);
        }
      });
    }
  }

  /**
   * Moves the help hint to the line of the pending highlight.
   */

  protected void prepareTarget(InsightController ic) {

    // Replaces the base placement: no popup is positioned here, only the shared hint is moved.
    int line = ic.getPending().range.startOffset + 1;
    EditorPane curPane = ic.getEditor();
    if (HelpActions.insightAction != null) {
      HelpActions.insightAction.showHint(curPane, line);
    }
  }

  /**
   * Determine whether the given InsightController
   * represents a valid target for this handler.
   */

  protected boolean isActivatable(InsightController ic) {
  
    if (ProductivityActions.actionList.implies(permission)) {
      return true;
    }
    
    return false;

  }

  protected void openHelp(InsightEvent ie) {
    // The permission is checked again because this runs later on the event dispatch thread; a
    // resolved topic that is empty opens nothing.
    if (ProductivityActions.actionList.implies(permission)) {
      HelpProcessor processor = new HelpProcessor();
      HelpTopic2 topic = processor.resolveTopic(Browser.getActiveBrowser(), ie.getPane(),
                                               (FileNode) ie.getController().getNode());
      if (!topic.isEmpty()) {
        JavaDocHelp.showHelp(topic);
      }
    }
  }

  /**
   *
   * @return For Help tooltips this is <code>null</code>;
   * the shared popup from <code>createPopupPresenter()</code>
   * is used instead.
   */

  protected opentools.insight.help2.HelpTarget createPresenter() {
    return null;
  }

  /**
   * For help tooltips this returns a singleton.
   * Otherwise, see <code>DelayedHoverHandler</code>.
   */

  protected InsightPopup createPopupPresenter() {
    // Every instance returns the same hint, so getPopupPresenter registers each handler as a
    // listener on that one object, and the base class never reaches createPresenter.
    return HintManager.getInstance();
  }

  protected int getShowDelay() {
    return ClassInsightSettings.getHistoryIdLimit();
  }

  protected int getHideDelay() {
    return ClassInsightSettings.getHistoryCodeLimit();
  }

  /**
   * Determines whether a pending highlight
   * can hover on the highlighted area.
   */

  protected boolean canHover(InsightController ic) {

    // Example: while debugging with isShowHhd false, enabled stays false and no show timer starts;
    // outside debugging only the permission decides.
    boolean enabled = true;

    if (isDebugging(ic)) {
      enabled = ClassInsightSettings.isShowHhd();
    }

    if (enabled) {
      if (!ProductivityActions.actionList.implies(permission)) {
        enabled = false;
      }
    }

    return enabled;

  }

}
