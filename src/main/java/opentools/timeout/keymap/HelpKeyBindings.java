/*
 * Records which keystrokes the current keymaps bind to the IDE's help action and to the insight
 * action, and answers whether a given keystroke is one of them. The help delegate is looked up
 * once per class load by reflection, because the class that holds it differs by IDE version level.
 * loadKeyStrokes must run before the match methods can return true; until then they return false.
 */
package opentools.timeout.keymap;

import com.borland.primetime.actions.DelegateAction;
import com.borland.primetime.editor.EditorManager;
import com.borland.primetime.ide.KeymapManager;

import java.lang.reflect.Field;

import javax.swing.KeyStroke;
import javax.swing.text.Keymap;

import opentools.insight.hint.HelpActions;
import opentools.productivity.ClassInsightSettings;

/**
 *  Attempts to circumvent changes in Insight/Help API in some JBuilder 
 *  versions.
 */

public class HelpKeyBindings implements KeyBindings {
  protected KeyStroke[] helpKeyStrokes = null;
  protected KeyStroke[] newKeyStrokes = null;
  protected static DelegateAction helpDelegate = null;

  static {
    initHelpDelegate();
  }

  public void loadKeyStrokes() {
    // With no editor keymap, both arrays keep whatever an earlier call left in them.
    if(EditorManager.getKeymap() != null) {
      Keymap keymap = (Keymap)KeymapManager.getKeymap(
          EditorManager.getKeymap().getName());
      Keymap editorKeymap = EditorManager.getKeymap();

      helpKeyStrokes = null;
      this.newKeyStrokes = null;

      if(keymap != null) {
        helpKeyStrokes = keymap.getKeyStrokesForAction(helpDelegate);
        this.newKeyStrokes =
            editorKeymap.getKeyStrokesForAction(HelpActions.insightBindable
        );
      }
    }
  }

  protected static void initHelpDelegate() {
    try {
      Class cls = null;
      Field field = null;

      // the help actions class moved to another package in later IDE versions
      if(ClassInsightSettings.VERSION_LEVEL < 4) {
        cls = Class.forName(
            "com.borland.primetime.help.HelpManagerActions");
        field = cls.getField("DELEGATE_Help");
      } else {
        cls = Class.forName(
            "com.borland.primetime.ide.HelpManagerActions");
        field = cls.getField("DELEGATE_Help");
      }

      // The field is static, so get takes null. If any step throws, the trace is printed and
      // helpDelegate stays null.
      helpDelegate = (DelegateAction)field.get(null);
    } catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  public boolean matchesHelpKey(KeyStroke keyStroke) {
    if(helpKeyStrokes == null) {
      return false;
    }

    // Linear scan that relies on KeyStroke equality; an empty array gives false.
    for(int i = 0; i < helpKeyStrokes.length; i++) {
      if(helpKeyStrokes[i].equals(keyStroke)) {
        return true;
      }
    }

    return false;
  }

  public boolean matchesNewKey(KeyStroke keyStroke) {
    if(this.newKeyStrokes == null) {
      return false;
    }

    for(int i = 0; i < this.newKeyStrokes.length; i++) {
      if(this.newKeyStrokes[i].equals(keyStroke)) {
        return true;
      }
    }

    return false;
  }
}
