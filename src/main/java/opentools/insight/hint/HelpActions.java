/*
 * At class load, creates the two insight help actions, each only if its register permission is
 * granted, and wraps each in a LicenseGatedAction and a BrowserMenuAction button. register stores
 * two byte values, adds the bindables to the editor's bindable actions, fills the help group with
 * the buttons and subscribes a new instance to keymap changes. propertyChange then rebinds the
 * bindables each time the keymap property changes.
 */
package opentools.insight.hint;

import com.borland.primetime.actions.ActionGroup;
import com.borland.primetime.editor.EditorAction;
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
 * Registers the insight help actions and rebinds them when the keymap
 * changes.
 */
public class HelpActions
    implements PropertyChangeListener {
  public static final String HELP_INSIGHT_ID = "Help.Insight";
  public static final String HELP_INSIGHT_MEMBERS_ID = "Help.Insight.OnMember";
  public static final String HELP_INSIGHT_KEY = "Productivity.Help.Insight";
  public static final String HELP_INSIGHT_MEMBERS_KEY = "Productivity.Help.Insight.OnMember";
  public static InsightHelpAction insightAction = null;
  public static LicenseGatedAction insightBindable = null;
  public static EditorAction membersAction = null;
  public static LicenseGatedAction membersBindable = null;
  public static BrowserMenuAction insightButton;
  public static BrowserMenuAction membersButton;
  static {
    // Permissions are checked once, when the class loads. Either action may be absent, and then
    // its bindable stays null.
    if (ProductivityActions.actionList.implies(new FeaturePermission(HELP_INSIGHT_ID,
        "register"))) {
      HelpActions.insightAction = new InsightHelpAction(HELP_INSIGHT_ID,
          "Productivity!");
      HelpActions.insightBindable = new LicenseGatedAction(insightAction);
    }
    if (ProductivityActions.actionList.implies(new FeaturePermission(
        HELP_INSIGHT_MEMBERS_ID, "register"))) {
      HelpActions.membersAction = new InsightHelpAction(HELP_INSIGHT_MEMBERS_ID,
          "Productivity!",
          false);
      HelpActions.membersBindable = new LicenseGatedAction(membersAction);
    }
    // Each button exists only when its bindable does.
    HelpActions.insightButton = HelpActions.insightBindable != null ?
        new BrowserMenuAction(insightBindable, 'e',
                              Images.HELP_INSIGHT, false) : null;
    HelpActions.membersButton = HelpActions.membersBindable != null ?
        new BrowserMenuAction(membersBindable, 'r',
                              Images.HELP_INSIGHT_MEMBERS, false) : null;
  }
  /**
   * Static initializers run in textual order, so this one runs after the static block above and
   * sees the final buttons. The group is null only when neither button exists.
   */
  public static ActionGroup helpGroup = (insightButton == null && membersButton ==
                                         null) ? null :
      new ActionGroup(HELP_INSIGHT_ID);
  private static byte prefix;
  private static byte suffix;
  public static int getPrefix() {
    return prefix;
  }

  public static int getSuffix() {
    return suffix;
  }

  /**
   * Add the actions to the editor action set and the help group.
   */
  public static void register(byte value, byte suffix) {
    HelpActions.prefix = value;
    HelpActions.suffix = suffix;
    if (HelpActions.insightBindable != null) {
      EditorActions.addBindableEditorAction(HelpActions.insightBindable);
    }
    if (HelpActions.membersBindable != null) {
      EditorActions.addBindableEditorAction(HelpActions.membersBindable);
    }
    // Each call to register adds another listener instance and adds the buttons to the group
    // again.
    EditorManager.addPropertyChangeListener("keymap",
                                            new HelpActions());
    // helpGroup is non-null whenever either button is, so these adds always have a group.
    if (HelpActions.insightButton != null) {
      HelpActions.helpGroup.add(insightButton);
    }
    if (HelpActions.membersButton != null) {
      HelpActions.helpGroup.add(membersButton);
    }
  }

  public void propertyChange(PropertyChangeEvent evt) {
    // Reads the keymap definitions on every change and rebinds each bindable that exists. The
    // event's contents are not used.
    KeymapDefinitions defns = KeymapDefinitions.getInstance();
    if (HelpActions.insightBindable != null) {
      KeymapActions.bindAction(HelpActions.insightBindable, defns);
    }
    if (HelpActions.membersBindable != null) {
      KeymapActions.bindAction(HelpActions.membersBindable, defns);
    }
  }
}
