/*
 * Registers the browse-members action with the IDE's menu, toolbar and editor key bindings. A
 * static initializer builds the action chain only when the register permission is granted: the
 * browse action, wrapped in a license-gated action, wrapped in a menu action. Otherwise all three
 * static actions stay null, and install only records the mnemonic values. install adds the menu
 * action to the search menu and toolbar groups, makes the editor action bindable, and subscribes
 * an instance to keymap changes so the key binding is applied whenever the keymap changes.
 */
package opentools.insight.browse;

import com.borland.jbuilder.JBuilderMenu;
import com.borland.jbuilder.JBuilderToolBar;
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

public class BrowseMembersPlugin implements PropertyChangeListener {

    public static final String ACTION_NAME = "Browse.Members";

    public static final String ACTION_ID = "Productivity.Browse.Members";

    /**
     * Zero until install stores the value passed in.
     */
    private static byte mnemonicKey = 0;

    private static byte mnemonicModifier = 0;

    public static BrowserMenuAction browseAction = null;

    public static BrowseMembersAction browseMembersAction = null;

    public static LicenseGatedAction editorAction = null;

    static {

        // field initialization
        if (ProductivityActions.actionList.implies(new FeaturePermission(ACTION_NAME, "register"))) {
            browseMembersAction = new BrowseMembersAction(ACTION_NAME, "Productivity!");
            editorAction = new LicenseGatedAction(browseMembersAction);
            browseAction = new BrowserMenuAction(editorAction, 'M', Images.BROWSE_MEMBERS,
                    false);
        }

    }

    /**
     * Returns the mnemonic key.
     */
    public static int getMnemonicKey() {
        // The stored byte is widened to int, so a negative byte stays negative.
        return mnemonicKey;
    }

    /**
     * Returns the mnemonic modifier.
     */
    public static int getMnemonicModifier() {
        return mnemonicModifier;
    }

    public static void install(byte mnemonicKey, byte mnemonicModifier) {

        BrowseMembersPlugin.mnemonicKey = mnemonicKey;
        BrowseMembersPlugin.mnemonicModifier = mnemonicModifier;

        // A null editorAction means the static initializer built no actions, so nothing is
        // registered.
        if (editorAction != null) {
            // Menu
            JBuilderMenu.GROUP_SearchGoto.add(browseAction);

            // ToolBar
            JBuilderToolBar.GROUP_SearchBar.add(browseAction);

            // Apply when binding become available or changed
            BrowseMembersPlugin plugin = new BrowseMembersPlugin();

            // Editor
            EditorActions.addBindableEditorAction(editorAction);

            // No binding happens here; the key is bound only when the "keymap" property later
            // fires.
            EditorManager.addPropertyChangeListener("keymap", plugin);

        }

    }

    public void propertyChange(PropertyChangeEvent arg0) {
        if (editorAction != null) {
            // Binds the editor action against the current keymap definitions each time the keymap
            // property changes.
            KeymapActions.bindAction(editorAction, KeymapDefinitions.getInstance());
        }
    }
}
