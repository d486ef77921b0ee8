/*
 * Offers a member-browsing popup that, once a member is accepted, moves the editor caret to that
 * member's definition and briefly highlights it. The constructor configures the inherited popup
 * panel and action properties. actionPerformed checks a feature permission and a settings flag
 * before the inherited popup logic runs. Accepting reads the list selection, turns its start
 * position into an editor offset, and restarts a timer whose HighlightClearer removes the editor
 * highlight when the delay ends.
 */
package opentools.insight.browse;

import com.borland.jbuilder.jot.JotMarker;
import com.borland.primetime.actions.ActionButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JComponent;

import opentools.javadoc.HintBuilder;
import opentools.permission.FeaturePermission;
import opentools.productivity.ClassInsightSettings;
import opentools.productivity.ProductivityActions;
import opentools.productivity.res.Images;
import app.ui.DelayedTimer;

/**
 * Popup action that lists the members of the current class and moves the caret to the chosen one.
 */

public class BrowseMembersAction extends MemberPopup2 {

    /**
     * Permission checked on every invocation in actionPerformed and exposed through getPermission.
     */
    protected FeaturePermission actionKey;

    public static final int DEFAULT_DELAY = 1000;

    public BrowseMembersAction(String name, String groupName) {
        super(name, groupName);
        putValue(Action.NAME, name);
        putValue("com.softamis.opentools.ActionID", name);
        putValue(Action.SHORT_DESCRIPTION, "Browse Members");
        putValue(Action.LONG_DESCRIPTION, "Browse Member Definition");
        putValue(Action.SMALL_ICON, Images.BROWSE_MEMBERS);
        putValue("ActionGroup", groupName);
        setSuppressed(false);
        panel.getCaptionLabel().setText("Browse to Member:");
        panel.getHeader().setIcon(Images.BROWSE_MEMBERS);
        panel.getHeader().setText(name);
        ((ActionButton) panel.getAcceptButton())
                .setToolTipText("Close Popup and Browse to a Selected Member");
        ((JComponent) panel.getOptionsPanel()).setVisible(false);
        panel.setVisibleColumns(51);
        putValue(Action.LONG_DESCRIPTION, "Browse to a Member Definition");
        actionKey = new FeaturePermission(name, 4L);
    }

    public FeaturePermission getPermission() {
        return actionKey;
    }

    public void actionPerformed(ActionEvent event) {

        // Both checks must pass before the inherited popup logic, which may apply its own license
        // gate, is reached; otherwise the invocation is silently ignored.
        if (ProductivityActions.actionList.implies(actionKey)) {
            if (ClassInsightSettings.isLshEnabled()) {
                super.actionPerformed(event);
            }
        }
    }

    /**
     * The modifiers are ignored, and any selected item must be a JotMarker or the cast fails.
     */
    public void acceptWithModifiers(int modifiers) {
        Object selected = panel.getList().getSelectedValue();
        if (selected != null) {
            gotoMarker((JotMarker) selected);
        }
    }

    public int getDelay() {
        return DEFAULT_DELAY;
    }

    protected boolean acceptsItem(Object item) {
        return true;
    }

    protected void gotoMarker(JotMarker marker) {
        String positionInfo;
        positionInfo = getItemSource().getSourceName();

        // Marker positions are converted to editor offsets using the current source name before
        // the caret can be placed.
        int offset = HintBuilder.toEditorOffset(positionInfo, marker.getStartPosition()) + 1;
        // Scrolls the target line into view first, then places the caret at the exact offset.
        editor.gotoLine(editor.getLineNumber(offset), true);
        editor.setCaretPosition(offset);
        // A clear still pending from an earlier jump is fired at once so the old highlight goes
        // away, then the timer starts afresh for the new position.
        if (highlightTimer.isRunning()) {
            highlightTimer.stopAndFire();
        }
        highlightTimer.restartOrStart();
    }

    // Clears the editor highlight after the delay
    protected DelayedTimer highlightTimer = new DelayedTimer(this.getDelay(),
            new HighlightClearer(this));

    static class HighlightClearer implements ActionListener {

        HighlightClearer(BrowseMembersAction browseMembersAction) {

            this.action = browseMembersAction;
        }

        public void actionPerformed(ActionEvent event) {
            // The editor may be gone or no longer shown when the delay expires, so the highlight
            // is cleared only on a displayable editor.
            if (action.editor != null
                    && action.editor.isDisplayable()) {
                action.editor.clearHighlight();
            }
        }

        private final BrowseMembersAction action;

    }
}
