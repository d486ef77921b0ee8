/*
 * Registers the two Easy.JavaDoc actions: the single-comment editor action and the
 * member-selection popup. A static initializer creates each action, wraps it in a
 * LicenseGatedAction, and builds a browser menu button only when the permission list grants its
 * "register" right. install must run afterwards to store the shortcut, add the bindable actions to
 * the editor, and fill the shared action group. A keymap listener added by install binds the
 * actions again whenever the editor keymap changes.
 */
package opentools.insight.javadoc;

import com.borland.primetime.actions.ActionGroup;
import com.borland.primetime.editor.EditorAction;
import com.borland.primetime.editor.EditorActions;
import com.borland.primetime.editor.EditorManager;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import opentools.keymap.KeymapActions;
import opentools.productivity.KeymapDefinitions;
import opentools.productivity.ProductivityActions;
import opentools.productivity.action.LicenseGatedAction;
import opentools.productivity.res.Images;
import opentools.timeout.browser.BrowserMenuAction;

/**
 * JavaDocActions - registers the Easy.JavaDoc actions and their key bindings.
 */
public class JavaDocActions implements PropertyChangeListener {
    /**
     * The short IDs name the actions; the full IDs add the "Productivity." prefix, for example
     * "Productivity.Easy.JavaDoc".
     */
    public static final String JAVADOC_ACTION_ID = "Easy.JavaDoc";
    public static final String JAVADOC_INSIGHT_ACTION_ID = "Easy.JavaDoc.Insight";
    public static final String JAVADOC_FULL_ID = "Productivity." +JAVADOC_ACTION_ID;
    public static final String JAVADOC_INSIGHT_FULL_ID ="Productivity." +JAVADOC_INSIGHT_ACTION_ID;
    
    /**
     * Each of these stays null when its action was not registered, and later code checks for null
     * before using it.
     */
    public static EditorAction javadocAction = null;
    public static LicenseGatedAction javadocBindable = null;
    public static JavaDocMembersAction insightAction = null;
    public static LicenseGatedAction insightBindable = null;
    public static BrowserMenuAction insightButton = null;
    public static BrowserMenuAction javadocButton = null;
    public static ActionGroup actionGroup = null;

    static {
        if(ProductivityActions.actionList.implies(new opentools.permission.FeaturePermission(JAVADOC_ACTION_ID,
            "register"))) {
            javadocAction = new JavaDocAction(JAVADOC_ACTION_ID, "Productivity!");
            javadocBindable = new LicenseGatedAction(javadocAction);;

        }
        if(ProductivityActions.actionList.implies(new opentools.permission.FeaturePermission(JAVADOC_INSIGHT_ACTION_ID,
            "register"))) {
            insightAction = new JavaDocMembersAction(
                JAVADOC_INSIGHT_ACTION_ID, "Productivity!");
            insightBindable =new LicenseGatedAction(insightAction);
        }
        // A button exists only for a wrapped action; both use mnemonic 'd' with their own icon.
        insightButton = insightBindable == null? null :
            new BrowserMenuAction(insightBindable, 'd',
                Images.JAVADOC_INSIGHT);
        javadocButton = javadocBindable == null? null :
            new BrowserMenuAction(javadocBindable, 'd',
                Images.JAVADOC);
        // The group is created only when at least one button exists, so install's null checks on
        // the buttons also protect this null group.
        actionGroup = insightButton != null || javadocButton != null?
            new ActionGroup("JavaDoc.Insight") : null;
    }

    public static int getShortcutKey() { return shortcutKey;}

    public static int getShortcutModifiers() { return shortcutModifiers;}

    /**
     * Stores the shortcut for the getters above. Call it once; each call adds another keymap
     * listener.
     */
    public static void install(byte shortcutKey, byte shortcutModifiers) {
        JavaDocActions.shortcutKey = shortcutKey;
        JavaDocActions.shortcutModifiers = shortcutModifiers;
        if(javadocBindable != null)
            EditorActions.addBindableEditorAction(javadocBindable);
        if(insightBindable != null)
            EditorActions.addBindableEditorAction(insightBindable);
        // A new listener instance is registered; the listener keeps no state of its own and reads
        // only the static fields.
        EditorManager.addPropertyChangeListener("keymap", new JavaDocActions());
        if(insightButton != null)
            actionGroup.add(insightButton);
        if(javadocButton != null)
            actionGroup.add(javadocButton);
    }

    /**
     * Runs on every "keymap" property change and binds each registered action to the current
     * keymap definitions.
     */
    public void propertyChange(PropertyChangeEvent event) {
        if(javadocBindable != null)
            KeymapActions.bindAction(javadocBindable,
                KeymapDefinitions.getInstance());
        if(insightBindable != null)
            KeymapActions.bindAction(insightBindable,
                KeymapDefinitions.getInstance());

    }
    private static byte shortcutKey;
    private static byte shortcutModifiers;
}
