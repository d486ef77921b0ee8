/*
 * Popup action that inserts code for a class chosen in the class insight panel into the active
 * Java editor. The constructor sets up the shared popup panel and builds the permission that
 * actionPerformed checks before handing the event to the superclass. canComplete and applyToClass
 * both read the browser's active node, so they act on whatever node is focused when they run.
 */
package opentools.insight.classinsight;

import com.borland.jbuilder.jot.JotParseException;
import com.borland.jbuilder.node.JBProject;
import com.borland.jbuilder.node.JavaFileNode;
import com.borland.primetime.actions.ActionButton;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.node.Node;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;

import opentools.codegen.StatusMessages;
import opentools.permission.FeaturePermission;
import opentools.productivity.ProductivityActions;
import opentools.productivity.ClassInsightSettings;
import opentools.productivity.res.Images;
import opentools.timeout.JavaTreeNavigator;

public class InstantiateAction extends ClassInsightAction {
  protected FeaturePermission actionKey;
  static final boolean ENABLED = true;

  /**
   * Sets the panel's header icon and text, its caption and its close-button tooltip, and makes the
   * slash key the panel's commit key.
   */
  public InstantiateAction(String name, String group) {
    super(name, group);
    this.setSuppressed(true);
    putValue(Action.SHORT_DESCRIPTION, name);
    putValue(Action.LONG_DESCRIPTION,
             "Insert instantiation statement and define a variable if required"+
             "If class to instantiate is an interface it will be implemented in place as anonimous inner class");
    putValue("ActionGroup", group);
    super.panel.getHeader().setIcon(Images.INSTANTIATE);
    super.panel.getHeader().setText(name);
    super.panel.getCaptionLabel().setText("Instantiate Class:");
    ( (ActionButton)super.panel.getCloseButton()).setToolTipText("Close Popup and Instantiate Selected Class");
    panel.setCommitKey(KeyEvent.VK_SLASH);
    actionKey = new FeaturePermission(name, 4L);
  }

  public FeaturePermission getPermission() {
    return actionKey;
  }

  public void actionPerformed(ActionEvent e) {
    // The superclass popup runs only when the feature permission is granted and the class insight
    // setting is on; otherwise the event is ignored.
    if (ProductivityActions.actionList.implies(actionKey) && ClassInsightSettings.isLshEnabled()) {
      super.actionPerformed(e);
    }
  }

  protected void applyToClass(String text, String comment, int flag) {
    Node project = Browser.getActiveBrowser().getActiveNode();
    // The insertion is wrapped in one undo group so a single undo removes it. The finally block
    // closes the group even when the node checks fail or an exception escapes.
    editor.startUndoGroup();
    try {
      if (project.getProject() instanceof JBProject) {
        // Only Java file nodes are edited, and only when isFlag2Set reports false for the given
        // flag.
        if (project instanceof JavaFileNode && !this.isFlag2Set(flag)) {
          try {
            insertClassIntoPane(editor, text, comment, flag);
          }
          catch (JotParseException err) {
            // A parse failure is shown in red on the status bar. The editor's current tree node is
            // selected only when error messages are enabled in settings.
            StatusMessages.setStatusText(err.getMessage(), Color.red, true);
            if (ClassInsightSettings.isShowErrorMessages()) {
              JavaTreeNavigator.selectCurrentNode(editor);
            }
          }
        }
      }
    }
    finally {
      editor.endUndoGroup();
    } //try
  }

  protected boolean canComplete() {
    // Adds a second condition to the superclass one: the active node must be a Java file, the same
    // check applyToClass makes before inserting.
    Node project = Browser.getActiveBrowser().getActiveNode();
    return super.canComplete() && project instanceof JavaFileNode;
  }

}
