package opentools.productivity.help.actions;

import com.borland.primetime.editor.EditorManager;
import com.borland.primetime.ide.Browser;

import javax.swing.text.Keymap;

import opentools.productivity.KeymapDefinitions;
import opentools.productivity.help.ProductivityHelp;

public class ShortcutsAction extends HelpAction {

  public ShortcutsAction(String shortText, String longText) {
    super(shortText, longText);
  }

  public void actionPerformed(Browser browser) {

    // help_id
    // for general keyboard help = 31
    // for brief = 90
    // for CUA = 91
    // for Emacs = 92
    // for Visual Studio = 93
    // for original Macintosh = 94
    // for Codewarrior = 95
    // for modified macintosh keys (special)= 96

    // first obtain the currently displayed keymap
    Keymap keymap = EditorManager.getKeymap();
    String keymapName = null;
    if (keymap != null) {

      keymapName = keymap.getName();
    }

    int helpId = 31;
    // these are the default shortcut maps in jbuilder
    if (keymapName != null) {
      if (keymapName.equals("Brief")) {
        helpId = 90;

      } else if (keymapName.equals("CUA")) {
        helpId = 91;

      } else if (keymapName.equals("Emacs")) {
        helpId = 92;
      } else if (keymapName.equals("Visual Studio")) {
        helpId = 93;
      } else if (keymapName.equals("Macintosh")) {
        helpId = 94;
      } else if (keymapName.equals("Macintosh CodeWarrior")) {
        helpId = 95;
      } else if (keymapName.equals(KeymapDefinitions.macSafeKeymapName)) {
        helpId = 96;
      }
    }

    ProductivityHelp.getInstance().showHelpForKey(helpId);

  }

}
