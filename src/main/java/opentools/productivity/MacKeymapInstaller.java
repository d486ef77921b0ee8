/*
 * Builds a keymap named by keymapName by copying the Macintosh IDE keymap and the Macintosh editor
 * keymap, then registers both copies. initOnVersion is the entry point: it skips installation when
 * major is 4 or more and minor is exactly 1, and otherwise calls installMacKeymap. That method
 * uses copyBindings for the IDE side and extractBindings together with AppleActions for the editor
 * side.
 */
package opentools.productivity;

import com.borland.primetime.editor.AppleActions;
import com.borland.primetime.editor.DefaultKeymap;
import com.borland.primetime.editor.EditorActions;
import com.borland.primetime.editor.EditorManager;
import com.borland.primetime.ide.KeymapManager;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

/**
 * Macintosh keymap installer used to create the keymap named by keymapName
 * as a copy of the Macintosh IDE and editor keymaps.
 * Nothing is installed when initOnVersion is called with major >= 4 and minor == 1.
 */
public class MacKeymapInstaller {
  /**
   * This field is not final, so KeymapDefinitions copies its value into macSafeKeymapName during
   * its own class initialization, and a later change here is not seen there.
   */
  public static String keymapName = "Macintosh Safe";

  public static void initOnVersion(byte major, byte minor) {
    // Example: (4,1) returns at once, while (4,2) and (3,1) both install.
    if (major >= 4 && minor == 1)
      return;

    installMacKeymap();
  }

  protected static void copyBindings(DefaultKeymap srcKeymap, DefaultKeymap targetKeymap) {
    Hashtable bindings = srcKeymap.getBindings();
    Set       bindingsKeys = bindings.keySet();
    Iterator  iter = bindingsKeys.iterator();
    while (iter.hasNext()) {
      KeyStroke key = (KeyStroke) iter.next();
      Object binding = bindings.get(key);
      targetKeymap.addActionForKeyStroke(key, (Action)binding);
    }
  }

  protected static JTextComponent.KeyBinding[] extractBindings(DefaultKeymap srcKeymap) {
    Hashtable bindings = srcKeymap.getBindings();
    Set       bindingsKeys = bindings.keySet();
    Iterator  iter = bindingsKeys.iterator();
    JTextComponent.KeyBinding[] bindingsToReturn = new JTextComponent.KeyBinding[bindings.size()];
    int i = 0;
    while (iter.hasNext()) {
      KeyStroke key = (KeyStroke) iter.next();
      Action action = (Action) bindings.get(key);
      // Stores only the action's NAME value, not the action itself; the array is sized to the
      // table, giving one slot per keystroke.
      bindingsToReturn[i] = new JTextComponent.KeyBinding(key, (String) action.getValue(Action.NAME));
      i++;
    }

    return bindingsToReturn;
  }

  protected static void installMacKeymap() {
    DefaultKeymap macKeymap = (DefaultKeymap) KeymapManager.getKeymap("Macintosh");
    DefaultKeymap newKeymap = (DefaultKeymap) KeymapManager.createKeymap(keymapName);

    copyBindings(macKeymap, newKeymap);
    KeymapManager.registerKeymap(newKeymap);

    // Editor keymap
    DefaultKeymap macEditorKeymap = (DefaultKeymap) EditorManager.getKeymap("Macintosh");
    JTextComponent.KeyBinding[] editorBindings = extractBindings(macEditorKeymap);
    Action[] macEditorActions = AppleActions.getActions();
    DefaultKeymap newEditorKeymap = (DefaultKeymap) EditorManager.createKeymap(keymapName, editorBindings, macEditorActions);
    newEditorKeymap.setDefaultAction(new EditorActions.DefaultKeyTypedAction());
    EditorManager.registerKeymap(newEditorKeymap);
  }
}
