/*
 * Builds the context insight action once, when the class loads, and only if the product's
 * permission list grants the register permission for it; otherwise insightAction, bindableAction,
 * editorAction and actionGroup all stay null. configure must be called afterwards to store the
 * modifier and trigger key bytes, register the action with the editor, add the menu action to its
 * group and attach a listener for the editor's keymap property. That listener rebinds the action
 * to the current keymap definitions each time the keymap changes.
 */
package opentools.insight.popup;

import com.borland.primetime.actions.ActionGroup;
import com.borland.primetime.editor.EditorActions;
import com.borland.primetime.editor.EditorManager;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import opentools.keymap.KeymapActions;
import opentools.permission.FeaturePermission;
import opentools.productivity.KeymapDefinitions;
import opentools.productivity.ProductivityActions;
import opentools.productivity.action.LicenseGatedAction;
import opentools.productivity.res.Images;
import opentools.timeout.browser.BrowserMenuAction;

/**
 *  This class configures the context insight action.
 *
 *
 */
public class ContextInsightFeature implements PropertyChangeListener {


  public static final String CONTEXT_INSIGHT_ACTION_ID = "Context.Insight";
  /**
   * HintPopup stores itself under this key as a client property on its hint pane while the hint is
   * visible, and clears it when the hint hides.
   */
  public static final String PRODUCTIVITY_CONTEXT_INSIGHT_ACTION_ID = "Productivity." + CONTEXT_INSIGHT_ACTION_ID;

  public static InsightAction insightAction =null;
  public static LicenseGatedAction bindableAction = null ;
  public static BrowserMenuAction editorAction;
  public static ActionGroup actionGroup;
  private static byte modifierMask;
  private static byte triggerKey;

  /* Initialize all the OpenTool features if permissions are set */
  static {

    if (ProductivityActions.actionList.implies(new FeaturePermission(CONTEXT_INSIGHT_ACTION_ID, "register"))) {
      insightAction = new InsightAction(CONTEXT_INSIGHT_ACTION_ID, "Productivity!");
      bindableAction = new LicenseGatedAction (insightAction);
    }

    // The chained conditionals make the menu action and its group exist only when the gated action
    // does, so configure can test editorAction alone before using actionGroup.
    editorAction = bindableAction != null? new BrowserMenuAction(bindableAction, 'c', Images.CONTEXT_INSIGHT,false):null;
    actionGroup = editorAction != null? new ActionGroup(CONTEXT_INSIGHT_ACTION_ID):null;
  }


  /**
   * Both values are kept as bytes and sign-extended here, so a byte of -1 passed to configure
   * comes back as the int -1; before configure runs both return 0.
   */
  public static int getModifierMask()
  {
    return modifierMask;
  }
  public static int getTriggerKey()
  {
    return triggerKey;
  }

  /**
   * Configure all our context insight actions.
   *
   * @param mod
   * @param trig
   */

  public static void configure(byte mod,byte trig) {
    modifierMask = mod;
    triggerKey = trig;

    // Registration with the editor happens here rather than in the static block, so the action
    // cannot be bound to keys until configure has run.
    if (bindableAction!=null) {
      EditorActions.addBindableEditorAction(bindableAction);
    }

    // Configure our editor listener.
    EditorManager.addPropertyChangeListener("keymap",
	new ContextInsightFeature());

    if (editorAction != null)
      actionGroup.add(editorAction);

  }

  /**
   *
   * Implement the PropertyChangeEvent method to bind the actions when user
   * changes keymaps.
   *
   * @param e
   */
  public void propertyChange(PropertyChangeEvent e)
  {
    // The definitions are fetched afresh on every event and the event's contents are ignored, so
    // the binding always follows whatever keymap is current.
    KeymapDefinitions kd = KeymapDefinitions.getInstance();
    if (bindableAction!=null) {
      KeymapActions.bindAction(bindableAction,kd);
    }

  }

}
