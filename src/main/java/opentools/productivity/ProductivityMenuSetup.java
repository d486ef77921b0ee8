/*
 * Builds the Productivity menu from whatever feature action groups are present, registers it both
 * as an IDE menu group and as an editor context menu, then adds a browser listener that reports
 * the activation state once. Each feature contributes through a static group that may be null. A
 * non-null group is added to both the menu-bar group and the popup group, and compatFeatureFound
 * records that at least one was added. If none was added, no menu or context provider is
 * registered, but the listener is still added.
 */
package opentools.productivity;

import com.borland.primetime.actions.ActionGroup;
import com.borland.primetime.editor.EditorContextActionProvider;
import com.borland.primetime.editor.EditorManager;
import com.borland.primetime.editor.EditorPane;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.ide.BrowserAdapter;

import javax.swing.Action;

import opentools.insight.browse.BrowseMembersPlugin;
import opentools.insight.classinsight.InsightActions;
import opentools.insight.codegen.GetSetActions;
import opentools.insight.hint.HelpActions;
import opentools.insight.javadoc.JavaDocActions;
import opentools.insight.popup.ContextInsightFeature;
import opentools.productivity.activation.ActivationManager;
import opentools.productivity.res.Images;
import opentools.productivity.dialog.KeyErrorDialog;

/**
 * This class manages menu and actions setup for the Productivity
 * plugin.
 *
 */
public class ProductivityMenuSetup {

  public static final int menuPriority = 100;

  public static long lastOpenTime=-1;

  /**
   * Sets up menus for the given IDE version.
   */
  public static void registerMenus(byte majorVersion, byte minorVersion) {
    // action groups for the menu bar and for the editor context menu
    ActionGroup menuActionGroup =
      new ActionGroup(ProductivityConstants.productName);
    // The same popup group is reused on every editor context request, so its contents are fixed at
    // the time registerMenus runs.
    ActionGroup browserContextMenuActionGroup =
      new ActionGroup(ProductivityConstants.productName);
    browserContextMenuActionGroup.putValue(Action.SMALL_ICON, Images.LOGO_SMALL);
    browserContextMenuActionGroup.setPopup(true);
    
    // set once any feature contributes an action
    boolean compatFeatureFound = false;
    if (InsightActions.classInsightGroup != null) {
    	menuActionGroup.add(InsightActions.classInsightGroup);
    	browserContextMenuActionGroup.add(InsightActions.classInsightGroup);
    	compatFeatureFound = true;
    }
    if (InsightActions.implementInterfaceGroup != null) {
  	menuActionGroup.add(InsightActions.implementInterfaceGroup);
  	browserContextMenuActionGroup.add(InsightActions.implementInterfaceGroup);
  	compatFeatureFound = true;
    }
    if (GetSetActions.actionGroup != null) {
  	menuActionGroup.add(GetSetActions.actionGroup);
  	browserContextMenuActionGroup.add(GetSetActions.actionGroup);
  	compatFeatureFound = true;
    }
    if (ContextInsightFeature.actionGroup != null) {
  	menuActionGroup.add(ContextInsightFeature.actionGroup);
  	browserContextMenuActionGroup.add(ContextInsightFeature.actionGroup);
  	compatFeatureFound = true;
    }
    // The browse entries are single actions rather than groups, so they are collected into an
    // unnamed sub-group; that group is attached only when browseFeatureFound is set, so an empty
    // group never reaches either menu.
    ActionGroup browseActionGroup = new ActionGroup();
    boolean browseFeatureFound = false;
    if (BrowseMembersPlugin.browseAction != null) {
  	browseActionGroup.add(BrowseMembersPlugin.browseAction);
  	compatFeatureFound = true;
  	browseFeatureFound = true;
    }
    if (InsightActions.browseClassIdeAction != null) {
  	browseActionGroup.add(InsightActions.browseClassIdeAction);
  	compatFeatureFound = true;
  	browseFeatureFound = true;
    }
    if (browseFeatureFound) {
  	menuActionGroup.add(browseActionGroup);
  	browserContextMenuActionGroup.add(browseActionGroup);
    }
    if (JavaDocActions.actionGroup != null) {
    	menuActionGroup.add(JavaDocActions.actionGroup);
    	browserContextMenuActionGroup.add(JavaDocActions.actionGroup);
    	compatFeatureFound = true;
    }
    if (HelpActions.helpGroup != null) {
    	menuActionGroup.add(HelpActions.helpGroup);
    	browserContextMenuActionGroup.add(HelpActions.helpGroup);
    	compatFeatureFound = true;
    }

      // register the pulldown menu group
      if (compatFeatureFound) {
        Browser.addMenuGroup(6, menuActionGroup);
        // register the context menu group
      EditorManager.registerContextActionProvider(
          new EditorContextActionProvider() {

        public int getPriority() {
          return ProductivityMenuSetup.menuPriority;
        }

        // Returns a fresh wrapper group around the shared popup group on each call, while
        // getPriority reports menuPriority, 100.
        public Action getContextAction(EditorPane pane) {
          ActionGroup editorContextActionGroup = new ActionGroup();
          editorContextActionGroup.add(browserContextMenuActionGroup);
          return editorContextActionGroup;
        }
      });
      }

    registerBrowserListener();
  }

  private final static void registerBrowserListener() {
    Browser.addStaticBrowserListener(new BrowserAdapter() {

      // first lives in the single listener instance, so only the first browserOpened call checks
      // activation, and later browsers skip the check.
      private boolean first = true;

      public void browserOpened(Browser browser) {
        if (first) {
          // on the first opened browser, report the activation state
          // when there is no current entry
          if (ActivationManager.getCurrentEntry() == null) {
            // The flags are checked in order and only the first one that is set shows a dialog:
            // licensed and outdated both show code 1, warned shows 0 and blocked shows 3; with
            // none set, nothing is shown.
            if (ActivationManager.licensed) {
              KeyErrorDialog.showKeyError(browser, 1);
            } else if (ActivationManager.warned) {
              KeyErrorDialog.showKeyError(browser, 0);
            } else if (ActivationManager.blocked) {
              KeyErrorDialog.showKeyError(browser, 3);
            } else if (ActivationManager.outdated) {
              KeyErrorDialog.showKeyError(browser, 1);
            }
          }

          // first is cleared even when no dialog was shown, so a null entry seen on a later
          // browser never triggers a dialog.
          first = false;
        }
      }
    });
  }
}
