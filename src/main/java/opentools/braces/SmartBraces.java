/*
 * Creates one editor action per bracing character, registers the editor options those actions
 * read, and binds each action to its typed character in the editor keymap. An action exists only
 * if the productivity action list grants a register permission under its name when this class
 * loads. An action that is absent stays null and gets neither options nor a key binding. install
 * registers the options and a keymap listener and then binds the keys; the listener binds them
 * again whenever the editor's keymap property changes.
 */
package opentools.braces;

import com.borland.primetime.editor.BooleanEditorOption;
import com.borland.primetime.editor.EditorAction;
import com.borland.primetime.editor.EditorManager;
import com.borland.primetime.editor.EditorOptionCategory;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.KeyStroke;
import javax.swing.text.Keymap;

import opentools.permission.FeaturePermission;
import opentools.productivity.ProductivityActions;
import opentools.productivity.res.Images;

/**
 * Feature that simulates the extended smart brace options.
 */
public class SmartBraces implements PropertyChangeListener {

    /**
     * Action names, each also used as the FeaturePermission target that is checked when the action
     * is built and on every keystroke.
     */
    public static final String COMPLETE_CURLY_KEY = "Smart.Braces.CompleteCurlyBrace";
    public static final String COMPLETE_BRACE_KEY = "Smart.Braces.CompleteBrace";
    public static final String COMPLETE_SQUARE_KEY = "Smart.Braces.CompleteSquareBrace";
    public static final String COMPLETE_CHARACTER_KEY = "Smart.Braces.CompleteCharacter";
    public static final String COMPLETE_STRING_KEY = "Smart.Braces.CompleteString";
    /**
     * Option keys that the actions read through getOptionName. The literals passed to the action
     * constructors below must equal these strings exactly, including the "compete" spellings, or
     * the action and the options dialog refer to different keys.
     */
    public static final String USUAL_BRACE_KEY = "Smart.Braces.competeUsualBrace";
    public static final String COMPETE_SQUARE_KEY = "Smart.Braces.competeSquareBrace";
    public static final String COMPLETE_BRACE_OPTION_KEY = "Smart.Braces.completeBrace";
    /**
     * Read by CurlyBraceAction.isCompleteBraceAndIndent to decide whether a blank indented line
     * goes between the braces.
     */
    public static final String COMPLETE_BRACE_AND_INDENT_KEY = "Smart.Braces.completeBraceAndIndent";
    public static final String COMPETE_STRING_KEY = "Smart.Braces.competeString";
    public static final String COMPLETE_CHARACTER_OPTION_KEY = "Smart.Braces.completeCharacter";
    /**
     * Read by AbstractBraceAction.isAlternateEnabled; when it is set, holding Alt inverts the
     * action's own option for that keystroke through the XOR in buildBraces.
     */
    public static final String USE_ALTERNATE_KEY = "Smart.Braces.useAlternate";
    
    /**
     * Static initializers run once, in textual order, when the class loads, so each action depends
     * on what the permission list holds at that moment; a grant added later never creates it. The
     * curly action's opening text "{\n" makes its completed form start a new line.
     */
    public static EditorAction CURLY_BRACE_ACTION = ( ProductivityActions.actionList.implies(
    		new FeaturePermission("Smart.Braces.CompleteCurlyBrace", FeaturePermission.ACTION_REGISTER) ) ) ? 
        new CurlyBraceAction("Smart.Braces.CompleteCurlyBrace", "Smart.Braces.completeBrace", "{\n", "}") : null;
    
    /**
     * These are plain BraceTemplate actions, so completion types only the pair, for example "()",
     * with the caret between the two characters.
     */
    public static EditorAction BRACE_ACTION = ( ProductivityActions.actionList.implies(
    		new FeaturePermission("Smart.Braces.CompleteBrace", FeaturePermission.ACTION_REGISTER) ) ) ? 
        new BraceTemplate("Smart.Braces.CompleteBrace", "Smart.Braces.competeUsualBrace", "(", ")") : null;
    
    public static EditorAction SQUARE_BRACE_ACTION = ( ProductivityActions.actionList.implies(
    		new FeaturePermission("Smart.Braces.CompleteSquareBrace", FeaturePermission.ACTION_REGISTER) ) ) ? 
        new BraceTemplate("Smart.Braces.CompleteSquareBrace", "Smart.Braces.competeSquareBrace", "[", "]") : null;
    
    public static EditorAction CHARACTER_ACTION = ( ProductivityActions.actionList.implies(
    		new FeaturePermission("Smart.Braces.CompleteCharacter", FeaturePermission.ACTION_REGISTER) ) ) ? 
        new BraceTemplate("Smart.Braces.CompleteCharacter", "Smart.Braces.completeCharacter", "'", "'") : null;
    
    public static EditorAction STRING_ACTION = ( ProductivityActions.actionList.implies(
    		new FeaturePermission("Smart.Braces.CompleteString", FeaturePermission.ACTION_REGISTER) ) ) ? 
        new BraceTemplate("Smart.Braces.CompleteString", "Smart.Braces.competeString", "\"", "\"") : null;

    public static final String PRODUCTIVITY_CURLY_ID = "Productivity.Smart.Braces.CompleteCurly";
    public static final String PRODUCTIVITY_CHARACTERS_ID = "Productivity.Smart.Braces.CompleteCharacters";
    public static final String PRODUCTIVITY_STRINGS_ID = "Productivity.Smart.Braces.CompleteStrings";
    public static final String PRODUCTIVITY_SQUARE_ID = "Productivity.Smart.Braces.CompleteSquare";
    public static final String PRODUCTIVITY_USUAL_ID = "Productivity.Smart.Braces.CompleteUsual";

    /**
     * Installs the feature.
     */
    public static void install(byte permissionByte, byte extraByte) {
        registerOptions();
        bindKeys();
    }

    /**
     * Registers the options for the feature
     */
    protected static void registerOptions() {
        // The listener is tied only to the "keymap" property, so the bindings are applied again to
        // a replacement keymap.
        EditorManager.addPropertyChangeListener("keymap", new SmartBraces());

        EditorOptionCategory category = new EditorOptionCategory("Smart.Braces options", Images.SMART_BRACES);

        if( CURLY_BRACE_ACTION != null ) {
            // Both curly options default to on; every other completion option registered below
            // defaults to off.
            EditorManager.registerEditorOption(new BooleanEditorOption(COMPLETE_BRACE_OPTION_KEY, category, "Complete curly brace", true));
            EditorManager.registerEditorOption(new BooleanEditorOption(COMPLETE_BRACE_AND_INDENT_KEY, category, "Complete curly brace and indent", true));
        }

        if( BRACE_ACTION != null ) {
            EditorManager.registerEditorOption(new BooleanEditorOption(USUAL_BRACE_KEY, category, "Complete brace", false));
        }

        if( SQUARE_BRACE_ACTION != null ) {
            EditorManager.registerEditorOption(new BooleanEditorOption(COMPETE_SQUARE_KEY, category, "Complete square brace", false));
        }

        if( STRING_ACTION != null ) {
            EditorManager.registerEditorOption(new BooleanEditorOption(COMPETE_STRING_KEY, category, "Complete Strings", false));
        }

        if( CHARACTER_ACTION != null ) {
            EditorManager.registerEditorOption(new BooleanEditorOption(COMPLETE_CHARACTER_OPTION_KEY, category, "Complete characters", false));
        }

        // The alternate-key option is registered only when at least one of the non-curly actions
        // exists.
        if( BRACE_ACTION != null | SQUARE_BRACE_ACTION != null | STRING_ACTION != null | CHARACTER_ACTION != null ) {
            EditorManager.registerEditorOption(new BooleanEditorOption(USE_ALTERNATE_KEY, category, "Use ALT key to override current options", true));
        }
    }

    /**
     * Binds the actions to keystrokes.
     */
    protected static void bindKeys() {
        Keymap keymap = EditorManager.getKeymap();
        // With no keymap there is nothing to bind into; the listener binds the keys once the
        // keymap property changes.
        if( keymap == null ) return;

        // getKeyStroke(char) builds a key-typed stroke, so each action fires on the typed
        // character itself. Adding an action replaces the one already bound to that stroke, so
        // running this again only binds the same actions a second time.
        if( CURLY_BRACE_ACTION != null ) keymap.addActionForKeyStroke(KeyStroke.getKeyStroke('{'), CURLY_BRACE_ACTION);
        if( BRACE_ACTION != null ) keymap.addActionForKeyStroke(KeyStroke.getKeyStroke('('), BRACE_ACTION);
        if( SQUARE_BRACE_ACTION != null ) keymap.addActionForKeyStroke(KeyStroke.getKeyStroke('['), SQUARE_BRACE_ACTION);
        if( STRING_ACTION != null ) keymap.addActionForKeyStroke(KeyStroke.getKeyStroke('"'), STRING_ACTION);
        if( CHARACTER_ACTION != null ) keymap.addActionForKeyStroke(KeyStroke.getKeyStroke('\''), CHARACTER_ACTION);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        // This listener is registered only for the "keymap" property, so every event here means
        // there is a new keymap to bind into.
        bindKeys();
    }
}
