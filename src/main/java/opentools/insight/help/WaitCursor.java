package opentools.insight.help;

import com.borland.primetime.editor.EditorPane;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.ide.NodeViewer;
import com.borland.primetime.node.Node;
import com.borland.primetime.viewer.TextNodeViewer;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;

public class WaitCursor {
	/**
	 * Shared wait cursor
	 */
	protected static final Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
	/**
	 * The editor's cursor before the wait cursor was applied to it.
	 */
	private Cursor savedEditorCursor = null;
	/**
	 * The component's normal cursor before a wait cursor applied to it.
	 */
	private Cursor savedComponentCursor = null;
	/**
	 * The browser's cursor before the wait cursor was applied to it.
	 */
	private Cursor savedBrowserCursor = null;
	/* The browser whose cursor is modified */
	private Browser browser = null;
	/**
	 * Editor whos cursor is modified
	 */
	private EditorPane editor = null;
	/**
	 * The component whose cursor is modified.
	 */
	private Component component = null;

	public WaitCursor() {
		this(null, null);
	}

	public WaitCursor(Browser browser, EditorPane editor) {
		this(browser, editor, null);
	}

	/**
	 * A null browser means the active browser. A null editor falls back to the editor of the
	 * active text viewer. In that case a browser must exist, because its active node is read
	 * without a null check.
	 */
	public WaitCursor(Browser browser, EditorPane editor, Component component) {
		this.browser = (browser == null) ? Browser.getActiveBrowser() : browser;
		if (editor != null) {
			this.editor = editor;
		} else {
			Node node = this.browser.getActiveNode();
			if (node != null) {
				NodeViewer viewer = this.browser.getActiveViewer(node);
				if (viewer != null && viewer instanceof TextNodeViewer) {
					this.editor = ((TextNodeViewer) viewer).getEditor();
				}
			}
		}
		this.component = component;
	}

	/**
	 * Applies the wait cursor to all components of interest.
	 * These cursors will be saved and restored using restoreCursors().
	 */

	public void applyWaitCursor() {
		// Call once per restoreCursors. A second call would save the wait cursor itself as the
		// cursor to restore.
		if (browser != null) {
			savedBrowserCursor = browser.getCursor();
			browser.setCursor(waitCursor);
		}
		if (editor != null) {
			savedEditorCursor = editor.getCursor();
			editor.setCursor(waitCursor);
		}
		if(component != null) {
			savedComponentCursor = component.getCursor();
			component.setCursor(waitCursor);
		}
	}

	/**
	 * Restores the saved cursors on all components of interest.
	 */

	public void restoreCursors() {
		// Targets that never got a wait cursor are left alone. Saved cursors aren't cleared, so
		// calling this again reapplies them.
		if (browser != null && savedBrowserCursor != null) {
			browser.setCursor(savedBrowserCursor);
		}
		if (editor != null && savedEditorCursor != null) {
			editor.setCursor(savedEditorCursor);
		}
		if(component != null && savedComponentCursor != null) {
			component.setCursor(savedComponentCursor);
		}
	}
}
