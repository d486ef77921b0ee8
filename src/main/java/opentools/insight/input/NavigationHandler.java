/*
 * Hover handler for code navigation: after a delay it shows a popup describing the symbol under
 * the highlight, and on activation it runs the editor insight to navigate. isActivatable asks the
 * Java insight for a SymbolContext and fills one cached ParameterInfoPanel, which is also the
 * content of the base class's popup. The popup is shown only if that panel has rows to show.
 * onEvent clears the controller state before invoking, and wraps the call in before and after
 * navigation events.
 */
package opentools.insight.input;

import com.borland.jbuilder.insight.java.JavaInsight;
import com.borland.jbuilder.insight.java.SymbolContext;
import com.borland.primetime.editor.EditorPane;
import com.borland.primetime.insight.Insight;

import java.awt.Cursor;

import opentools.codegen.TypeNames;
import opentools.timeout.highlight.InsightController;
import opentools.timeout.highlight.InsightEvent;
import opentools.timeout.keymap.TimeoutKeyBinding;
import opentools.permission.FeaturePermission;
import opentools.productivity.ClassInsightSettings;
import opentools.productivity.ProductivityActions;
import opentools.productivity.integration.HyperlinkNavigationEvent;
import opentools.productivity.integration.NavigationManager;

/**
 * An insight highlighter which defines
 * how a text sequence becomes highlighted
 * and activated.
 */

public class NavigationHandler extends DelayedHoverHandler {

  private FeaturePermission navPermission = null;

  public static final String NAVIGATE_FEATURE = "Hyperlink.Navigate";
  public static final String NAVIGATE_FEATURE_KEY = "Productivity.Hyperlink.Navigate";

  /**
   * Returns the permission that guards this handler.
   * @return FeaturePermission.
   */
  public FeaturePermission getPermission() {
    return navPermission;
  }

  public NavigationHandler(String permissionString) {
    navPermission = new FeaturePermission(permissionString, 4L);
  }

  protected int getShowDelay() {
    return ClassInsightSettings.getHiddenIdLimit();
  }

  protected int getHideDelay() {
    return ClassInsightSettings.getHiddenCodeLimit();
  }

  protected Cursor getHoverCursor() {
    return Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
  }

  /**
   * Runs the insight on the highlighted symbol and notifies
   * the navigation listeners before and after.
   */

  public void onEvent(InsightEvent insightEvent) {

    // Nothing happens without the navigation permission; the controller is detached and the show
    // timer stopped first, so no highlight or delayed popup remains when the insight runs.
    if (ProductivityActions.actionList.implies(getPermission())) {

      InsightController controller = insightEvent.getController();

      InsightController.setCurrent((InsightController)null);
      controller.clearMousePosition();
      controller.clearHighlight();

      showTimer.stop();
      hidePopup();

      EditorPane curPane = insightEvent.getPane();

      // Listener failures are printed and ignored, so navigation still runs.
      try {
          NavigationManager.fireBeforeInvokeNavigation(
              new HyperlinkNavigationEvent(curPane));
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      controller.getInsight().invoke(insightEvent.getPane(), 8, 0, null);

      try {
          NavigationManager.fireAfterInvokeNavigation(
              new HyperlinkNavigationEvent(curPane));
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  protected boolean isActivatable(InsightController ic) {

    InsightController.PendingHighlight pending = ic.getPending();
    if (pending == null) {
      return false;
    }

    // Only a JavaInsight can yield a SymbolContext; any other insight, or no symbol at the
    // position, means no popup.
    Insight insight = ic.getInsight();

    if (insight instanceof JavaInsight) {

      JavaInsight ji = (JavaInsight) insight;

      EditorPane curPane = ic.getEditor();

      // The offset one past the span start is converted to a line and column for the symbol
      // lookup.
      int start = pending.range.startOffset + 1;

      SymbolContext symbolContext =
          ji.invokeSymbolInsight(curPane,
                                 curPane.getLineNumber(start),
                                 curPane.getColumnNumber(start),
                                 1, null);

      if (symbolContext != null) {
        return fillParameterPanel(symbolContext);
      }
    }

    return false;
  }

  protected ParameterInfoPanel paramPanel = null;

  /**
   * The panel is built once and reused, so fillParameterPanel updates the same panel the popup
   * displays.
   */
  protected opentools.insight.help2.HelpTarget createPresenter() {
    if (paramPanel == null) {
      paramPanel = new ParameterInfoPanel();
      paramPanel.setHelpDelegate(new TimeoutKeyBinding());
      paramPanel.setDelegateMode(49);
    }

    return paramPanel;
  }

  protected boolean fillParameterPanel(SymbolContext symbolContext) {

    long start = System.currentTimeMillis();

    ParameterInfoPanel presenter = (ParameterInfoPanel)createPresenter();

    presenter.clear();

    String className = symbolContext.className;
    String memberName = symbolContext.selectMemberName;

    String fullClass = TypeNames.describeType(className , memberName);

    presenter.setClassName(fullClass);

    if (memberName != null) {

      String memberClass = symbolContext.selectMemberClass;

      // When TypeNames reports an array length, the member type is decoded and underscores in the
      // class text become dots before the class row is set again.
      if (TypeNames.isArrayLength(memberClass, null)) {
        memberClass = TypeNames.decodeArrayType(memberClass);
        fullClass = fullClass.replace('_', '.');
        presenter.setClassName(fullClass);
      }

      presenter.setMemberName(memberClass + " " + memberName);

      presenter.setParameters(symbolContext.selectParameters);
    }

    // The count comes from the setRow calls made after clear(): class, member and two parameters
    // all set gives 3, while only a class gives 1. At zero or below, the popup is hidden and false
    // is returned.
    int count = presenter.getVisibleRowCount();

    if (count <= 0) {
      if (getPopupPresenter().getShowing()) {
        getPopupPresenter().hide();
      }

      return false;
    }
    else {
      // Even with rows to show, the result still depends on the navigation permission.
      if (!ProductivityActions.actionList.implies(getPermission())) {
        return false;
      }
    }

    return true;
  }

  protected boolean canHover(InsightController ic) {

    boolean enabled = true;

    // No permission check happens here, unlike the help handler; fillParameterPanel applies it
    // instead.
    if (isDebugging(ic)) {
      enabled = ClassInsightSettings.isShowNhd();
    }

    return enabled;
  }

}
