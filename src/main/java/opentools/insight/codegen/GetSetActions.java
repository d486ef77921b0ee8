/*
 * Builds up to three accessor-popup actions during class initialisation, one each for getter plus
 * setter, getter only and setter only, and creates each only when the action list implies its
 * "register" permission. Each action is wrapped in a LicenseGatedAction and then a
 * BrowserMenuAction with its mnemonic and icon, and the menu actions are collected into one
 * ActionGroup. initialize stores two byte codes, registers the wrapped actions as bindable editor
 * actions, listens for keymap changes to rebind them, fills the group and adds a browser listener.
 */
package opentools.insight.codegen;

import com.borland.primetime.actions.ActionGroup;
import com.borland.primetime.editor.EditorActions;
import com.borland.primetime.editor.EditorManager;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.ide.BrowserAdapter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import opentools.keymap.KeymapActions;
import opentools.permission.FeaturePermission;
import opentools.productivity.ClassInsightSettings;
import opentools.productivity.KeymapDefinitions;
import opentools.productivity.ProductivityActions;
import opentools.productivity.action.LicenseGatedAction;
import opentools.productivity.res.Images;
import opentools.timeout.browser.BrowserMenuAction;

public class GetSetActions implements PropertyChangeListener {
  public static final String GETSET_CREATOR_ID = "GetSet.Creator";
  public static final String GET_CREATOR_ID = "Get.Creator";
  public static final String SET_CREATOR_ID = "Set.Creator";

  public static final String PRODUCTIVITY_GETSET_CREATOR_ID = "Productivity." + GETSET_CREATOR_ID;
  public static final String PRODUCTIVITY_GET_CREATOR_ID = "Productivity." + GET_CREATOR_ID;
  public static final String PRODUCTIVITY_SET_CREATOR_ID = "Productivity." + SET_CREATOR_ID;

  /**
   * Each action/wrapper pair stays null when its permission is not granted, so every later use
   * checks for null.
   */
  public static GenerateAccessorAction getSetAction = null;
  public static LicenseGatedAction getSetBindable = null;
  public static GenerateAccessorAction getAction = null;
  public static LicenseGatedAction getBindable = null;
  public static GenerateAccessorAction setAction = null;
  public static LicenseGatedAction setBindable = null;

  static {
    if (ProductivityActions.actionList
            .implies(new FeaturePermission(GETSET_CREATOR_ID, "register"))) {
      // The mode arguments 3, 2 and 1 follow GenerateAccessorAction's bit mask: 3 for both
      // accessors, 2 for the getter, 1 for the setter.
      getSetAction = new GenerateAccessorAction(GETSET_CREATOR_ID, "Productivity!", 3);
      getSetBindable = new LicenseGatedAction(getSetAction);
    }

    if (ProductivityActions.actionList
            .implies(new FeaturePermission(GET_CREATOR_ID, "register"))) {
      getAction = new GenerateAccessorAction(GET_CREATOR_ID, "Productivity!", 2);
      getBindable = new LicenseGatedAction(getAction);
    }

    if (ProductivityActions.actionList
            .implies(new FeaturePermission(SET_CREATOR_ID, "register"))) {
      setAction = new GenerateAccessorAction(SET_CREATOR_ID, "Productivity!", 1);
      setBindable = new LicenseGatedAction(setAction);
    }
  }
  /**
   * These initializers run after the static block because Java runs static initialisation in
   * textual order; placed above it, they would always see null wrappers.
   */
  public static BrowserMenuAction getSetBinding = getSetBindable != null ? new BrowserMenuAction(
          getSetBindable, 'a', Images.GET_SET) : null;
  public static BrowserMenuAction getBinding = getBindable != null ? new BrowserMenuAction(
          getBindable, 'g', Images.GET) : null;
  public static BrowserMenuAction setBinding = setBindable != null ? new BrowserMenuAction(
          setBindable, 's', Images.SET) : null;

  public static ActionGroup actionGroup = (getSetBinding == null && getBinding == null && setBindable == null) ? null
          : new ActionGroup("GetSetCreator");

  private static byte firstCode;
  private static byte secondCode;

  public static int getFirstCode() {
    return (firstCode);
  }

  public static int getSecondCode() {
    return (secondCode);
  }

  /**
   * Each call registers a new keymap listener and a new browser listener and adds the bindings to
   * the group again, so it is meant to run once.
   */
  public static void initialize(byte firstCode, byte secondCode) {
    GetSetActions.firstCode = firstCode;
    GetSetActions.secondCode = secondCode;
    if (getSetBindable != null) {
      EditorActions.addBindableEditorAction(getSetBindable);
    }
    if (getBindable != null) {
      EditorActions.addBindableEditorAction(getBindable);
    }
    if (setBindable != null) {
      EditorActions.addBindableEditorAction(setBindable);
    }
    // get notified for changes in the keymap
    EditorManager.addPropertyChangeListener("keymap", new GetSetActions()); //$NON-NLS-1$
    if (getBinding != null) {
      actionGroup.add(getBinding);
    }
    if (setBinding != null) {
      actionGroup.add(setBinding);
    }
    if (getSetBinding != null) {
      actionGroup.add(getSetBinding);
    }
    addBrowserListener();
  }

  /**
   * call back from EditorManager for keymap change
   * 
   * @param evt PropertyChangeEvent
   */
  public void propertyChange(PropertyChangeEvent evt) {
    // The event contents are ignored; on any keymap change, every existing wrapper is bound again
    // against the current keymap definitions.
    KeymapDefinitions keymap = KeymapDefinitions.getInstance();
    if (getBindable != null) {
      KeymapActions.bindAction(getBindable, keymap);
    }
    if (setBindable != null) {
      KeymapActions.bindAction(setBindable, keymap);
    }
    if (getSetBindable != null) {
      KeymapActions.bindAction(getSetBindable, keymap);
    }
  }

  private final static void addBrowserListener() {
    Browser.addStaticBrowserListener(new BrowserAdapter() {
      public void browserActivated(Browser browser) {
        if (ClassInsightSettings.browserActivationEnabled) {
        }
      }
    });
  }

}
