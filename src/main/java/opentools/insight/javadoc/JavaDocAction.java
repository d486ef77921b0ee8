/*
 * Generates a JavaDoc comment for the method or class at the editor cursor. actionPerformed checks
 * the feature permission and the insight switch, then parses the active editor into a MarkerCache
 * through acquireSource while a wait cursor is shown. It hands the cache's last marker to
 * generateComment, which inserts the text through JavaDocGenerator and commits the source file.
 * The source file is always released back to its package manager in a finally block, even when
 * generation fails.
 */
package opentools.insight.javadoc;

import com.borland.jbuilder.jot.JotMarker;
import com.borland.jbuilder.jot.JotPackages;
import com.borland.jbuilder.jot.JotSourceFile;
import com.borland.jbuilder.node.JBProject;
import com.borland.jbuilder.node.JavaFileNode;
import com.borland.primetime.editor.EditorAction;
import com.borland.primetime.editor.EditorPane;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.node.Node;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import opentools.codegen.StatusMessages;
import opentools.javadoc.DeclarationFormatter;
import opentools.javadoc.MarkerCache;
import opentools.permission.FeaturePermission;
import opentools.permission.PermissionProvider;
import opentools.productivity.ClassInsightSettings;
import opentools.productivity.ProductivityActions;

/**
 * JavaDocAction
 *
 * Creates JavaDoc comment for the method or class under the cursor.
 */
public class JavaDocAction extends EditorAction implements PermissionProvider {

    /**
     * Stores the action ID under both the standard key and the product's own key, and records the
     * group name for menu placement.
     */
    public JavaDocAction(String actionID, String actionGroup) {
        super(actionID);
        putValue(SHORT_DESCRIPTION, "Easy.JavaDoc");
        putValue(LONG_DESCRIPTION, "Generate JavaDoc comment for method or class under cursor");
        putValue("ActionGroup", actionGroup);
        putValue("com.softamis.opentools.ActionID", actionID);
        // Builds a permission from the action ID, checked again on every invocation.
        permission = new FeaturePermission(actionID, 4L);
    }

    public FeaturePermission getPermission() {
        return permission;
    }

    /**
     * Every exception is caught and printed to System.out, so a failure never reaches the editor.
     */
    public void actionPerformed(ActionEvent e) {
        if (!ProductivityActions.actionList.implies(permission)) return;
        if (!ClassInsightSettings.isLshEnabled()) return;
        try {
            System.currentTimeMillis();
            Node node = Browser.getActiveBrowser().getActiveNode();
            // Acts only on Java file nodes that belong to a JBuilder project, since
            // generateComment needs the JBProject for its settings.
            if (!(node instanceof JavaFileNode) || !(node.getProject() instanceof JBProject))
                return;
            EditorPane pane = getEditorTarget(e);
            Cursor saved = pane.getCursor();
            // The wait cursor covers only the parse; the finally block restores the saved cursor
            // even if parsing throws.
            pane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            JotPackages pkgs = null;
            MarkerCache list = null;
            JotMarker marker = null;
            try {
                // A null cache leaves marker and pkgs null, which leads to the status message
                // below and skips the release.
                list = acquireSource(pane);
                if (list != null) {
                    marker = list.getLastMarker();
                    JotSourceFile sourceFile = list.getSourceFile();
                    pkgs = sourceFile.getPackageManager();
                }
            } finally {
                pane.setCursor(saved);
            }
            try {
                if (marker != null) {
                    // The permission is checked a second time right before the source is changed.
                    if (ProductivityActions.actionList.implies(getPermission()))
                        generateComment(list, pkgs, marker, (JBProject) node.getProject());
                } else {
                    // A null marker means no enclosing method or class was found at the cursor.
                    StatusMessages.setStatusText("You need to place cursor within method or class " +
                        "body to generate comment by Easy.JavaDoc", Color.black, true);
                }

            } finally {
                // Releases the parsed file on both branches, including the no-marker branch,
                // because the parse already acquired it.
                if (pkgs != null && list != null)
                    pkgs.release(list.getSourceFile());
            }

        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }
    }

    private MarkerCache acquireSource(EditorPane editorPane) {
        new ArrayList();
        return DeclarationFormatter
            .parseActiveEditor(editorPane, getSourceFlags(), ClassInsightSettings.isEnableInsightClassDialog(),
                ClassInsightSettings.isShowErrorMessages());
    }

    /**
     * Commits in a finally block so that edits made before an exception in insertComment are still
     * written back.
     */
    protected void generateComment(MarkerCache list, JotPackages packageManager, JotMarker marker, JBProject project) {
        JotSourceFile sourceFile = list.getSourceFile();
        try {
            // Passes blankFlag as false, so a full comment is generated, never only a blank line.
            JavaDocGenerator.insertComment(sourceFile, marker, project, false);
        } finally {
            packageManager.commit(sourceFile);
        }
    }

    /**
     * The flags given to the parser are the configured character limit.
     */
    private static int getSourceFlags() {
        return ClassInsightSettings.getCharLimit();
    }

    protected FeaturePermission permission;
}
