/*
 * Fills a shared permission collection with one LicensePermission per Productivity feature, or
 * skips that entirely when activation is enabled. A static initializer stamps
 * Productivity.fCurrentTime with the time of class loading, and getCurrentTime later returns that
 * field after calling ClassInsightSettings.touchCurrentTime. registerActions first applies the
 * entry from the callback handler to ActivationManager and then reads back the current entry. When
 * ActivationManager.enabled is set, it may only reset the class insight correction; otherwise it
 * adds every permission to actionList and then marks that list read-only.
 */
package opentools.productivity;

import java.util.Date;

import opentools.insight.input.HelpHoverHandler;
import opentools.permission.FeaturePermissionCollection;
import opentools.permission.token.PermissionToken;
import opentools.productivity.activation.ActivationManager;
import opentools.productivity.activation.CallbackFactory;
import opentools.productivity.license.LicensePermission;

import projects.Productivity.Productivity;

/**
 * Creates and manages actions available to
 * Productivity.
 *
 */
final public class ProductivityActions {
  /**
   * Public and static, so every feature consults the same collection; it stays empty when
   * ActivationManager.enabled is true, because only the else branch fills it.
   */
  public static final FeaturePermissionCollection actionList =
      new FeaturePermissionCollection();

  static {
     // Runs once at class initialization, so fCurrentTime holds the load moment in milliseconds
     // since the epoch until something else writes it.
     Productivity.fCurrentTime = (new Date()).getTime(); // current time in ms
	};
  
  /**
   * Registers the actions in time-limited mode or full mode.
   */
  public static void registerActions(byte majorVersion, byte minorVersion) {
    // The handler's entry must be applied before getCurrentEntry is read, so that the token passed
    // to every permission below reflects this call.
    ActivationManager.applyEntry(CallbackFactory.createHandler().getEntry());
    PermissionToken currentEntry = ActivationManager.getCurrentEntry(); // refreshed state
    // srcTime is 1, so each permission gets 4 as its second argument, except ProductivityUI, which
    // gets 2.
    long srcTime = 1;
    if (ActivationManager.enabled) {
        // With activation enabled no permissions are registered; the correction is reset only when
        // a current entry exists, and a null entry leaves the settings untouched.
        if (currentEntry != null)
        ClassInsightSettings.resetCorrection();
    } //
    else {
      // Each permission pairs an action name with a settings key of the form Productivity.<name>;
      // the same action names are bound to keystrokes in KeymapDefinitions.
      actionList.add(new LicensePermission("Class.Insight",
                                           srcTime * 4, majorVersion,
                                           minorVersion,
                                           "Productivity.Class.Insight",
                                           currentEntry));
      // Every call has the same shape: action name, 4, the IDE major and minor versions passed in
      // unchanged, settings key, and the one shared currentEntry object.
      actionList.add(new LicensePermission("Imports.Beautify",
                                           srcTime * 4, majorVersion,
                                           minorVersion,
                                           "Productivity.Imports.Beautify",
                                           currentEntry));
      actionList.add(new LicensePermission("Implement.Insight",
                                           srcTime * 4, majorVersion,
                                           minorVersion,
                                           "Productivity.Implement.Insight",
                                           currentEntry));
      actionList.add(new LicensePermission("Smart.Instantiate",
                                           srcTime * 4, majorVersion,
                                           minorVersion,
                                           "Productivity.Smart.Instantiate",
                                           currentEntry));
      // Browse.Insight and Browse.Members need one permission each, even though KeymapDefinitions
      // binds each of them to two keystrokes.
      actionList.add(new LicensePermission("Browse.Insight",
                                           srcTime * 4, majorVersion,
                                           minorVersion,
                                           "Productivity.Browse.Insight",
                                           currentEntry));
      actionList.add(new LicensePermission("Browse.Members",
                                           srcTime * 4, majorVersion,
                                           minorVersion,
                                           "Productivity.Browse.Members",
                                           currentEntry));
      actionList.add(new LicensePermission("Override.Insight",
                                           srcTime * 4, majorVersion,
                                           minorVersion,
                                           "Productivity.Override.Insight",
                                           currentEntry));
      actionList.add(new LicensePermission("Constructors.Insight",
                                           srcTime * 4, majorVersion,
                                           minorVersion,
                                           "Productivity.Constructors.Insight",
                                           currentEntry));
      // GetSet.Creator, Get.Creator and Set.Creator are listed separately, one for each of their
      // keystrokes Alt+Shift+A, G and S.
      actionList.add(new LicensePermission("GetSet.Creator",
                                           srcTime * 4, majorVersion,
                                           minorVersion,
                                           "Productivity.GetSet.Creator",
                                           currentEntry));
      actionList.add(new LicensePermission("Get.Creator",
                                           srcTime * 4, majorVersion,
                                           minorVersion,
                                           "Productivity.Get.Creator",
                                           currentEntry));
      actionList.add(new LicensePermission("Set.Creator",
                                           srcTime * 4, majorVersion,
                                           minorVersion,
                                           "Productivity.Set.Creator",
                                           currentEntry));
      // Help.Insight and Help.Insight.OnMember are separate permissions, matching their separate
      // Shift+F1 and Alt+F1 bindings.
      actionList.add(new LicensePermission("Help.Insight",
                                           srcTime * 4, majorVersion,
                                           minorVersion,
                                           "Productivity.Help.Insight",
                                           currentEntry));
      actionList.add(new LicensePermission("Help.Insight.OnMember",
                                           srcTime * 4, majorVersion,
                                           minorVersion,
                                           "Productivity.Help.Insight.OnMember",
                                           currentEntry));
      // Context.Insight is listed apart from Context.Insight.Higlight further down, which has no
      // keystroke in KeymapDefinitions.
      actionList.add(new LicensePermission("Context.Insight",
                                           srcTime * 4, majorVersion,
                                           minorVersion,
                                           "Productivity.Context.Insight",
                                           currentEntry));
      // Easy.JavaDoc
      actionList.add(new LicensePermission("Easy.JavaDoc",
                                           srcTime * 4, majorVersion,
                                           minorVersion,
                                           "Productivity.Easy.JavaDoc",
                                           currentEntry));
      // Easy.JavaDoc.Insight has its own permission apart from Easy.JavaDoc, matching its separate
      // Ctrl+Shift+D binding.
      actionList.add(new LicensePermission("Easy.JavaDoc.Insight",
                                           srcTime * 4, majorVersion,
                                           minorVersion,
                                           "Productivity.Easy.JavaDoc.Insight",
                                           currentEntry));

      // ContextRefresh passes null where the others pass a settings key, as do ProductivityUI,
      // BrowserMonitoringAction and BuildListener.
      actionList.add(new LicensePermission("ContextRefresh",
                                           srcTime * 4, majorVersion,
                                           minorVersion,
    		                               null,
    		                               currentEntry));

      // The settings keys for the brace features do not copy the action names: CompleteCharacter
      // maps to CompleteCharacters, CompleteCurlyBrace to CompleteCurly, CompleteSquareBrace to
      // CompleteSquare, CompleteString to CompleteStrings and CompleteBrace to CompleteUsual.
      actionList.add(new LicensePermission("Smart.Braces.CompleteCharacter",
                                           srcTime * 4, majorVersion,
                                           minorVersion,
                                           "Productivity.Smart.Braces.CompleteCharacters",
                                           currentEntry));
      actionList.add(new LicensePermission("Smart.Braces.CompleteCurlyBrace",
                                           srcTime * 4, majorVersion,
                                           minorVersion,
                                           "Productivity.Smart.Braces.CompleteCurly",
                                           currentEntry));
      actionList.add(new LicensePermission("Smart.Braces.CompleteSquareBrace",
                                           srcTime * 4, majorVersion,
                                           minorVersion,
                                           "Productivity.Smart.Braces.CompleteSquare",
                                           currentEntry));
      actionList.add(new LicensePermission("Smart.Braces.CompleteString",
                                           srcTime * 4, majorVersion,
                                           minorVersion,
                                           "Productivity.Smart.Braces.CompleteStrings",
                                           currentEntry));
      actionList.add(new LicensePermission("Smart.Braces.CompleteBrace",
                                           srcTime * 4, majorVersion,
                                           minorVersion,
                                           "Productivity.Smart.Braces.CompleteUsual",
                                           currentEntry));

      // permission for HelpHoverHandler
      actionList.add(new LicensePermission(HelpHoverHandler.HELP_FEATURE,
                                           srcTime * 4, majorVersion,
                                           minorVersion,
                                           HelpHoverHandler.HELP_FEATURE_KEY,
                                           currentEntry));

      // Hyperlink feature
      actionList.add(new LicensePermission("Hyperlink.Navigate",
                                           srcTime * 4, majorVersion,
                                           minorVersion,
                                           "Productivity.Hyperlink.Navigate",
                                           currentEntry));

      // Context.Insight.Higlight feature
      actionList.add(new LicensePermission("Context.Insight.Higlight",
                                           srcTime * 4, majorVersion,
                                           minorVersion,
                                           "Productivity.Context.Insight.Higlight",
                                           currentEntry));

      // Productivity menu action
      actionList.add(new LicensePermission("ProductivityUI",
                                           srcTime * 2,
                                           majorVersion, minorVersion, null,
                                           currentEntry));

      // BrowserMonitoringAction and BuildListener, like ContextRefresh, have no keystroke in
      // KeymapDefinitions and no settings key here.
      actionList.add(new LicensePermission("BrowserMonitoringAction",
                                           srcTime * 4, majorVersion,
                                           minorVersion,
                                           null,
                                           currentEntry));
      actionList.add(new LicensePermission("BuildListener",
                                		               srcTime * 4, majorVersion,
                                		               minorVersion,
                                		               null,
                                		               currentEntry));

      // once we've added all those permission tokens, set the list to read-only
      actionList.setReadOnly();
    } // end of testing if Productivity is enabled/disabled
  } // end of registerActions method

  /**
   * Calls touchCurrentTime before reading, so any update it makes to Productivity.fCurrentTime is
   * what gets returned; otherwise the value is the one stamped at class load.
   */
  public static long getCurrentTime() {
	  ClassInsightSettings.touchCurrentTime();
	  return Productivity.fCurrentTime;
  }
  
}
