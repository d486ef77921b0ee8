package opentools.productivity;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import opentools.keymap.KeystrokeRegistry;

/**
 * Defines keyboard bindings for actions.
 */
public class KeymapDefinitions
    extends KeystrokeRegistry {

  /**
   * There is one shared registry, built on the first getInstance call.
   */
  protected static KeymapDefinitions  instance = null;
  
  // keymap names
  public static final String cuaKeymapName = "CUA";

  // main windows keymaps
  public static final String briefKeymapName = "Brief";
  public static final String emacsKeymapName = "Emacs";
  public static final String visualStudioKeymapName = "Visual Studio";
  
  // main macintosh keymaps
  public static final String macintoshKeymapName = "Macintosh";
  public static final String codeWarriorKeymapName = "Macintosh CodeWarrior";
  /**
   * This value is copied when this class is initialized. Assigning MacKeymapInstaller.keymapName
   * afterwards leaves this name behind, and the strokes would target a keymap the installer no
   * longer creates.
   */
  public static final String macSafeKeymapName = MacKeymapInstaller.keymapName;

  protected KeymapDefinitions() {
    // add the default and the keymap specific bindings
    super();
    // Defaults are added before the keymap-specific strokes, which are listed per keymap below.
    addDefaultBindings();
    addKeymapBindings();
  }

  public static KeymapDefinitions getInstance() {
    if (instance == null)
      instance = new KeymapDefinitions();
    return instance;
  }

  // defines the default bindings
  protected void addDefaultBindings() {
    // Easy.JavaDoc is mapped to Ctrl+D
    addDefaultStroke("Easy.JavaDoc", KeyStroke.getKeyStroke(KeyEvent.VK_D, KeyEvent.CTRL_MASK));
    // Easy.JavaDoc.Insight is mapped to Ctrl+Shift+D
    addDefaultStroke("Easy.JavaDoc.Insight", KeyStroke.getKeyStroke(KeyEvent.VK_D, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK));

    // Imports.Beautify is mapped to Ctrl+Alt+B
    addDefaultStroke("Imports.Beautify", KeyStroke.getKeyStroke(KeyEvent.VK_B, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK));

    // Class.Insight is mapped to Ctrl+Alt+Space
    addDefaultStroke("Class.Insight", KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK));
    // also mapped to Ctrl+Alt+H
    addDefaultStroke("Class.Insight", KeyStroke.getKeyStroke(KeyEvent.VK_H, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK));

    // Smart.Instantiate is mapped to Alt+I
    addDefaultStroke("Smart.Instantiate", KeyStroke.getKeyStroke(KeyEvent.VK_I, KeyEvent.ALT_MASK));

    // Implement.Insight is mapped to Ctrl+Alt+I
    addDefaultStroke("Implement.Insight", KeyStroke.getKeyStroke(KeyEvent.VK_I, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK));

    // Override.Insight is mapped to Ctrl+M
    addDefaultStroke("Override.Insight", KeyStroke.getKeyStroke(KeyEvent.VK_M, KeyEvent.CTRL_MASK));

    // Constructors.Insight is bound to Ctrl+Shift+M
    addDefaultStroke("Constructors.Insight", KeyStroke.getKeyStroke(KeyEvent.VK_M, KeyEvent.CTRL_MASK + KeyEvent.SHIFT_MASK));

    // Browse.Insight is mapped to Ctrl+- (VK_MINUS)
    addDefaultStroke("Browse.Insight", KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, KeyEvent.CTRL_MASK));
    // also mapped to Ctrl+NumPad-
    addDefaultStroke("Browse.Insight", KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, KeyEvent.CTRL_MASK));

    // Context.Insight action is bound to Ctrl+Q
    addDefaultStroke("Context.Insight", KeyStroke.getKeyStroke(KeyEvent.VK_Q, KeyEvent.CTRL_MASK));

    // Help.Insight action is bound to Shift+F1
    addDefaultStroke("Help.Insight", KeyStroke.getKeyStroke(KeyEvent.VK_F1, KeyEvent.SHIFT_MASK));

    // Help.Insight.OnMember is bound to Alt+F1
    addDefaultStroke("Help.Insight.OnMember", KeyStroke.getKeyStroke(KeyEvent.VK_F1, KeyEvent.ALT_MASK));

    // Browse.Members is mapped to Alt+- and Alt+NumPad-
    addDefaultStroke("Browse.Members", KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, KeyEvent.ALT_MASK));
    // VK_MINUS (main keyboard) and VK_SUBTRACT (numeric keypad) are different key codes, so each
    // needs its own stroke.
    addDefaultStroke("Browse.Members", KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, KeyEvent.ALT_MASK));

    //////////////////////////////////////////////
    // automatic GetSet actions, mapped to Alt+Shift+A, Alt+Shift+G and Alt+Shift+S
    addDefaultStroke("GetSet.Creator", KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.SHIFT_MASK | KeyEvent.ALT_MASK));
    // Create getters and setters use Alt+Shift with A, G and S by default. The keymap filled by
    // addMacSafeBindings uses Ctrl+Shift with the same letters instead.
    addDefaultStroke("Get.Creator", KeyStroke.getKeyStroke(KeyEvent.VK_G, KeyEvent.SHIFT_MASK | KeyEvent.ALT_MASK));
    addDefaultStroke("Set.Creator", KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.SHIFT_MASK | KeyEvent.ALT_MASK));
  }

  /**
   * Each method below adds strokes only to its own named keymap. The two Macintosh methods add
   * nothing, so those keymaps get only the defaults from addDefaultBindings.
   */
  protected void addKeymapBindings() {
    // Define Brief bindings
    addBriefBindings();

    // Define Emacs bindings
    addEmacsBindings();

    // Define Visual Studio bindings
    addVisualStudioBindings();

    // Define Mac OSX bindings
    addMacintoshBindings();

    // Define Mac OSX CodeWarrior bindings
    addCodeWarriorBindings();

    // define the safe Mac keymap
    addMacSafeBindings();
  }

  // add the bindings for the Brief keymap
  protected void addBriefBindings() {
    // This keymap binds Ctrl+Shift+- where the default uses Ctrl+-. The keypad stroke is the same
    // as the default.
    addStroke(briefKeymapName, "Browse.Insight", KeyStroke.getKeyStroke(KeyEvent.VK_MINUS,
                                                                       KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK));
    // also mapped to Ctrl+NumPad-
    addStroke(briefKeymapName, "Browse.Insight", KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, KeyEvent.CTRL_MASK));

    // Browse.Members is mapped to Ctrl+Alt+-
    addStroke(briefKeymapName, "Browse.Members", KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK));
    // also mapped to Alt+NumPad-
    addStroke(briefKeymapName, "Browse.Members", KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, KeyEvent.ALT_MASK));

    // Ctrl+Alt+D is the same Easy.JavaDoc stroke given in the emacs, Visual Studio and Mac-safe
    // sets.
    addStroke(briefKeymapName, "Easy.JavaDoc", KeyStroke.getKeyStroke(KeyEvent.VK_D, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK));

    addStroke(briefKeymapName, "Smart.Instantiate", KeyStroke.getKeyStroke(KeyEvent.VK_I, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK));
  }

  // add the bindings for the emacs keymap
  protected void addEmacsBindings() {
    // Imports.Beautify is mapped to Ctrl+Shift+B
    addStroke(emacsKeymapName, "Imports.Beautify", KeyStroke.getKeyStroke(KeyEvent.VK_B, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK));
    // Easy.JavaDoc is mapped to Ctrl+Alt+D
    addStroke(emacsKeymapName, "Easy.JavaDoc", KeyStroke.getKeyStroke(KeyEvent.VK_D, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK));
    // Override.Insight is mapped to Ctrl+Alt+M
    addStroke(emacsKeymapName, "Override.Insight", KeyStroke.getKeyStroke(KeyEvent.VK_M, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK));
  }

  // add the bindings for the Visual Studio keymap
  protected void addVisualStudioBindings() {
    // The main-keyboard stroke repeats the default Ctrl+-, but the keypad stroke here also needs
    // Shift.
    addStroke(visualStudioKeymapName, "Browse.Insight", KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, KeyEvent.CTRL_MASK));
    // also mapped to Ctrl+Shift+NumPad-
    addStroke(visualStudioKeymapName, "Browse.Insight", KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK));

    addStroke(visualStudioKeymapName, "Easy.JavaDoc", KeyStroke.getKeyStroke(KeyEvent.VK_D, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK));
  }

  protected void addMacintoshBindings() {
    // no additional bindings
  }

  protected void addCodeWarriorBindings() {
    // no additional bindings
  }

  protected void addMacSafeBindings() {
    addStroke(macSafeKeymapName, "Browse.Members", KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, 
        KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK));
    addStroke(macSafeKeymapName, "Easy.JavaDoc", KeyStroke.getKeyStroke(KeyEvent.VK_D, 
        KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK));
    addStroke(macSafeKeymapName, "Smart.Instantiate", KeyStroke.getKeyStroke(KeyEvent.VK_I, 
        KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK));

    addStroke(macSafeKeymapName, "GetSet.Creator", KeyStroke.getKeyStroke(KeyEvent.VK_A, 
        KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK));
    addStroke(macSafeKeymapName, "Get.Creator", KeyStroke.getKeyStroke(KeyEvent.VK_G, 
        KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK));
    addStroke(macSafeKeymapName, "Set.Creator", KeyStroke.getKeyStroke(KeyEvent.VK_S, 
        KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK));
  }
}
