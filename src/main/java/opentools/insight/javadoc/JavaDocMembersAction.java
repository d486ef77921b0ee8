/*
 * Shows a multi-select popup of the current file's members and inserts JavaDoc for each chosen
 * one. acceptsItem lists only members whose existing comment does not block a new one under the
 * overwrite policy, checked without a dialog. When the popup is accepted, insertMembers generates
 * a comment for each selected marker, then commits and releases the source file once.
 * computeResults sets the popup's prefix from the last item before the parent class computes its
 * results.
 */
package opentools.insight.javadoc;

import com.borland.jbuilder.jot.JotClassSource;
import com.borland.jbuilder.jot.JotMarker;
import com.borland.jbuilder.jot.JotMethod;
import com.borland.jbuilder.jot.JotMethodSource;
import com.borland.jbuilder.jot.JotPackages;
import com.borland.jbuilder.jot.JotSourceFile;
import com.borland.jbuilder.node.JBProject;
import com.borland.primetime.ide.Browser;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.ListSelectionModel;

import opentools.insight.browse.MemberPopup2;
import opentools.permission.FeaturePermission;
import opentools.productivity.ClassInsightSettings;
import opentools.productivity.ProductivityActions;
import opentools.productivity.res.Images;

/**
 * JavaDocMembersAction - popup that inserts JavaDoc for the selected members.
 */
public class JavaDocMembersAction extends MemberPopup2 {
    public JavaDocMembersAction(String actionID, String text) {
        // Configures the popup for several members at once: multi-interval selection, a hidden
        // options panel, and the action ID shown as the header.
        super(actionID, text, 3);
        setSuppressed(false);
        panel.getCaptionLabel().setText("Members:");
        panel.getHeader().setIcon(Images.JAVADOC_INSIGHT);
        panel.getHeader().setText(actionID);
        panel.getList().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        panel.getAcceptButton().setToolTipText("Close Popup and Insert JavaDoc for Selected Members");
        panel.getOptionsPanel().setVisible(false);
        panel.setCommitKey(46);
        putValue(LONG_DESCRIPTION, "Insert JavaDoc for Selected Members");
        // Same permission pattern as the single-comment action, checked in actionPerformed.
        permission = new FeaturePermission(actionID, 4L);
    }

    public FeaturePermission getPermission() {
        return permission;
    }

    /**
     * Opens the popup only when the permission and the insight switch both allow it.
     */
    public void actionPerformed(ActionEvent event) {
        if (!ProductivityActions.actionList.implies(permission)) return;
        if (!ClassInsightSettings.isLshEnabled()) return;
        super.actionPerformed(event);
    }

    public void acceptWithModifiers(int modifiers) {
        // The modifier keys are ignored; every selected value is passed on.
        Object[] objects = panel.getList().getSelectedValues();
        if (objects != null)
            insertMembers(objects);
    }

    protected void insertMembers(Object[] members) {
        // Edits go to the file the popup's item source parsed, not a newly parsed one.
        JotSourceFile sourceFile = getItemSource().getSourceFile();
        JotPackages packages = sourceFile.getPackageManager();
        JBProject activeProject = (JBProject) Browser.getActiveBrowser().getActiveUserProject();
        for (int i = 0; i < members.length; i++) {
            Object obj = members[i];
            // Values that are not markers are skipped, so a mixed selection still processes its
            // methods and classes.
            if (obj == null || !(obj instanceof JotMarker))
                continue;
            JotMarker marker = (JotMarker) obj;
            // Uses the four-argument overload, which builds automatic comments with
            // overwriteBehavior false.
            JavaDocGenerator.insertComment(sourceFile, marker, activeProject, false);
        }
        // Commit and release run once after the loop and are skipped if an insertion throws.
        packages.commit(sourceFile);
        packages.release(sourceFile);
    }

    /**
     * The popup lists only methods and classes; any other object gives false and is hidden.
     */
    protected boolean acceptsItem(Object obj) {
        boolean retVal = false;
        JBProject activeProject = (JBProject) Browser.getActiveBrowser().getActiveUserProject();
        if (obj instanceof JotMethodSource) {
            JotMethodSource marker = (JotMethodSource) obj;
            JotClassSource parent = (JotClassSource) ((JotMethod) marker).getDeclaringClass();
            // Passes updateGUI false, so no dialog appears while the list is filled. Under policy
            // 0 a member that already has a type 2 comment is hidden.
            retVal = JavaDocGenerator.confirmOverwrite(parent, marker, null, activeProject, false);
        } else if (obj instanceof JotClassSource) {
            JotClassSource marker = (JotClassSource) obj;
            JotSourceFile sourceFile = marker.getDeclaringFile();
            retVal = JavaDocGenerator.confirmOverwrite(sourceFile, marker, null, activeProject, false);
        }
        return retVal;
    }

    protected boolean allowsDuplicates() {
        return false;
    }

    /**
     * With allowsDuplicates fixed at false, this branch always runs.
     */
    protected boolean computeResults() {
        if (!allowsDuplicates()) {
            List items = getItemSource().getItems();
            String value = "";
            if (items != null && items.size() > 0) {
                // Only the last item is checked; if it is not a method, the prefix becomes empty.
                Object object = items.get(items.size() - 1);
                if (object instanceof JotMethodSource) {
                    JotMethodSource methodSource = (JotMethodSource) object;
                    value = displayName((Object) methodSource);
                }
            }
            // The prefix is set before super.computeResults() runs, so it is in place for that
            // call.
            prefix = value;
        }
        return super.computeResults();
    }

    protected FeaturePermission permission;
}
