package opentools.productivity.action;

import com.borland.primetime.editor.EditorAction;
import com.borland.primetime.ide.Browser;

import javax.swing.Action;

import opentools.permission.FeaturePermission;
import opentools.permission.PermissionProvider;
import opentools.productivity.ClassInsightSettings;
import opentools.productivity.ProductivityActions;
import opentools.timeout.browser.EditableTextAction;

/**
 * Editor action that is only enabled while the license flag is set and the
 * wrapped action's permission is granted.
 */
public class LicenseGatedAction extends EditableTextAction {
  /**
   * Enabled only when isLshEnabled() is true, the superclass reports an active project for this
   * browser, and isPermitted(wrappedAction) passes. When the flag is off, the superclass check is
   * never made.
   */
  public boolean hasActiveProject(Browser browser) {
    boolean main = false;
    if (!ClassInsightSettings.isLshEnabled())
      main = false;
    else if (super.hasActiveProject(browser)) {
      main = isPermitted(wrappedAction);
    }

    return main;
  }

  public LicenseGatedAction(EditorAction action) {
    super(action);
  }

  /**
   * Actions that do not provide a permission are always allowed; a provider
   * without a permission is denied.
   */
  public static boolean isPermitted(Action action) {
    boolean permit = true;

    if (action instanceof PermissionProvider) {
      FeaturePermission fp = ((PermissionProvider) action).getPermission();

      if (fp == null)
        permit = false;
      else
        permit = ProductivityActions.actionList.implies(fp);
    }

    return permit;
  }

}
