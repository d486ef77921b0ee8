/*
 * Editor action that rewrites the import statements in the focused editor through
 * ImportEditor.optimizeImports, taking its options from ClassInsightSettings. It does anything
 * only when the global action list grants its FeaturePermission, the plugin setting is on, and the
 * target pane exists and is editable. All edits run inside one undo group. When no JBProject is
 * active, the project-specific options fall back to built-in defaults.
 */
package opentools.insight.classinsight;

import com.borland.jbuilder.node.JBProject;
import com.borland.primetime.editor.EditorAction;
import com.borland.primetime.editor.EditorPane;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.node.Project;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import opentools.codegen.ImportEditor;
import opentools.permission.FeaturePermission;
import opentools.permission.PermissionProvider;
import opentools.productivity.ClassInsightSettings;
import opentools.productivity.ProductivityActions;

public class BeautifyImportsAction extends EditorAction implements PermissionProvider {

	protected FeaturePermission actionKey;

	public BeautifyImportsAction(String actionId, String groupId) {
		super(actionId);
		this.putValue(AbstractAction.SHORT_DESCRIPTION, "Beautify Imports");
    this.putValue(AbstractAction.LONG_DESCRIPTION, "Consolidate, group and sort import statements");
    this.putValue("ActionGroup", groupId);
    this.putValue("com.softamis.opentools.ActionID", actionId);
    // Permission keyed by the action id; getPermission returns this same object, and
    // actionPerformed checks it against ProductivityActions.actionList.
    actionKey = new FeaturePermission(actionId, 4L);
	}
	
  public FeaturePermission getPermission() {
    return actionKey;
  }

  public void actionPerformed(ActionEvent event) {
    if (ProductivityActions.actionList.implies( actionKey )) {

    	// check that the plugin is *enabled*
      if (!ClassInsightSettings.isLshEnabled()) return; 
    	
      EditorPane editorPane = getEditorTarget(event);

      if (editorPane == null) return;
      if (!editorPane.isEditable()) return;

      // Grouping the edits lets a single undo revert the whole rewrite; the finally block closes
      // the group even if optimizeImports throws.
      editorPane.startUndoGroup();
      try {
        ImportEditor.optimizeImports(editorPane, isProjectScopeEnabled(), getDefaultImportGroups(), isSortEnabled(), getGroupingMode());
      }
      finally {
        editorPane.endUndoGroup();
      }
    }
  }

  protected boolean isProjectScopeEnabled() {
    JBProject project = getActiveJBProject();
    // Without an active JBProject, project scope counts as enabled.
    return project != null ? ClassInsightSettings.isGroupImports(project) : true; 
  }

  // get the default package hierarchy for grouping
  protected String getDefaultImportGroups() {
    JBProject project = getActiveJBProject();
    // Semicolon-separated package prefixes, used as the grouping when no JBProject is active.
    return project != null ? ClassInsightSettings.getGroupNames(project) : "java; javax; com.sun; com.borland.primetime; com.borland.jbuilder";
  }
  
  // get the default sorting mode for import grouping
  protected boolean isSortEnabled() {
  	return ClassInsightSettings.isPakImports();
  }

  // get the grouping mode for imports
  protected int getGroupingMode() {
    return ClassInsightSettings.getMaxImports();
  }
  
  // get the active jbproject
	protected JBProject getActiveJBProject() {
		Project project = Browser.getActiveBrowser().getActiveProject();
		// Yields null when there is no active project or it is not a JBProject; both callers map
		// null to their defaults.
		return project instanceof JBProject ? (JBProject)project : null;
	}
}
