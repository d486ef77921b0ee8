/*
 * Adapts a ProjectGuardAction into a browser action for menus. The constructor copies the wrapped
 * action's name, descriptions and group, adds the given icon and mnemonic, and listens for the
 * wrapped action's property changes. Both enabling and running are handed to the wrapped action,
 * so its hasActiveProject override decides when the menu item can be used.
 */
package opentools.timeout.browser;

import com.borland.primetime.actions.UpdateAction;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.ide.BrowserAction;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 *  Action suitable for menus.
 */

public class BrowserMenuAction extends BrowserAction implements PropertyChangeListener {
  public static final String BROWSE_MEMBERS = "Browse.Members";

  protected ProjectGuardAction action = null;

  public BrowserMenuAction(
      ProjectGuardAction action
      , char mnemonic
      , Icon bIcon
      , boolean requireEditor) {
    super(
        (String)((AbstractAction)action).getValue(NAME)
    );
    // Sets the flag on the wrapped action itself, so the setting is shared by anything else that
    // holds the same action instance.
    action.setRequireEditor(requireEditor);
    String text = (String)((AbstractAction)action).getValue(NAME);
    this.action = action;

    // Only accelerator changes made after this point reach propertyChange; an accelerator already
    // set on the wrapped action is not copied by this constructor.
    this.action.addPropertyChangeListener(this);
    ((AbstractAction)this).putValue(
        NAME,
        text
    );
    ((AbstractAction)this).putValue(
        "com.softamis.opentools.ActionID",
        text
    );
    ((AbstractAction)this).putValue(
        SHORT_DESCRIPTION,
        (String)((AbstractAction)action).getValue(SHORT_DESCRIPTION)
    );
    ((AbstractAction)this).putValue(
        LONG_DESCRIPTION,
        (String)((AbstractAction)action).getValue(LONG_DESCRIPTION)
    );
    ((AbstractAction)this).putValue(
        SMALL_ICON,
        bIcon
    );
    ((AbstractAction)this).putValue(
        "ActionGroup",
        (String)((AbstractAction)action).getValue("ActionGroup")
    );
    ((UpdateAction)this).setMnemonic(mnemonic);
  }

  public BrowserMenuAction(
      EditableTextAction action
      , char mnemonic
      , Icon bIcon) {
    // Menu actions built from an EditableTextAction always require an editable text editor before
    // they are enabled.
    this(action, mnemonic, bIcon, true);
  }


  public void actionPerformed(Browser browser) {
    // The browser becomes the event source, but the wrapped actions ignore it and check the
    // globally active browser again.
    action.actionPerformed(new ActionEvent(browser, 0, ""));
  }

  public void update(Browser browser) {
    ((AbstractAction)this).setEnabled(isAvailable(browser));
  }

  protected boolean isAvailable(Browser browser) {
    boolean enabled = true;
    enabled = action.hasActiveProject(browser);

    return enabled;
  }

  public void propertyChange(PropertyChangeEvent event) {
    if(event.getPropertyName().equals("Accelerator")) {
      ((AbstractAction)this).putValue(
          "Accelerator"
          , event.getNewValue()
      );
    }
  }
}
