/*
 * Contract for loading keystroke bindings and testing keystrokes against help and new-key
 * bindings.
 */
package opentools.timeout.keymap;

import javax.swing.KeyStroke;

public interface KeyBindings {
  public void loadKeyStrokes();
  public boolean matchesHelpKey(KeyStroke keyStroke);
  public boolean matchesNewKey(KeyStroke keyStroke);
}
