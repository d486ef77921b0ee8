/*
 * Wraps an EditorAction and copies its name, descriptions and group into this action's values. It
 * forwards invocations only while the active browser has an active user project that is a
 * JBProject. EditableTextAction reads the stored requireEditor flag.
 */
package opentools.timeout.browser;

import com.borland.jbuilder.node.JBProject;
import com.borland.primetime.editor.EditorAction;
import com.borland.primetime.ide.Browser;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 *  Action that checks for an active project.
 */

public class ProjectGuardAction extends EditorAction {
  protected EditorAction wrappedAction = null;
  protected boolean requireEditor = false;

  public ProjectGuardAction(EditorAction action) {
    super(
        (String)((AbstractAction)action).getValue(NAME)
    );
    String text = (String)((AbstractAction)action).getValue(NAME);
    this.wrappedAction = action;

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
        "ActionGroup",
        (String)((AbstractAction)action).getValue("ActionGroup")
    );
  }

  /**
   * Defaults to false, which makes EditableTextAction skip its editable check.
   */
  public void setRequireEditor(boolean needsEditor) {
    this.requireEditor = needsEditor;
  }

  public void actionPerformed(ActionEvent event) {
    if(hasActiveProject(Browser.getActiveBrowser())) {
      wrappedAction.actionPerformed(event);
    }
  }

  public boolean hasActiveProject(Browser browser) {
    // A null browser gives a null project, and instanceof then yields false, so with no browser
    // the action stays disabled.
    Object project = (browser != null) ? browser.getActiveUserProject() : null;

    return project instanceof JBProject;
  }
}
