/*
 * Editor action base for a completion popup. When run, it takes the word at the caret as the
 * prefix and computes suggestions on a new thread through the subclass. Then, on the event thread,
 * it either inserts a single match or shows the popup at the caret or in the active browser. While
 * the popup is visible, a caret listener closes it once the word at the caret differs from the
 * prefix. Enter and double clicks pass the choice to acceptWithModifiers, and input field edits
 * wait on a timer before updateResults runs.
 */
package opentools.insight;

import app.ui.DelayedTimer;

import com.borland.primetime.actions.ActionButton;
import com.borland.primetime.actions.ActionGroup;
import com.borland.primetime.actions.UpdateAction;
import com.borland.primetime.editor.DisplayPropertyGroup;
import com.borland.primetime.editor.EditorAction;
import com.borland.primetime.editor.EditorDocument;
import com.borland.primetime.editor.EditorPane;
import com.borland.primetime.editor.TextUtilities;
import com.borland.primetime.ide.Browser;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import opentools.insight.help2.CompletionPanel;
import opentools.insight.help2.HelpWindow;
import opentools.insight.help2.InsightPopup;
import opentools.insight.res.Images;
import opentools.permission.FeaturePermission;
import opentools.permission.PermissionProvider;

/**
 * Intellisense like insight functionality for JBuilder.
 * 
 */
public abstract class CompletionAction extends EditorAction implements ChangeListener, PermissionProvider {
	public static final int INDEX_NONE = -30;

	public static final int DEFAULT_PRIORITY = 2;

	/**
	 * Field initialisers run in textual order, so panel already exists when controller is built
	 * from it.
	 */
	public CompletionPanel panel = new CompletionPanel();

	protected InsightPopup controller = new InsightPopup(panel);

	/**
	 * Word at the caret when the action last ran. It is set to non-null before any popup is shown,
	 * so onCaretChanged can compare against it.
	 */
	protected String prefix = null;

	public InsightPopup getController() {
		return controller;
	}

	protected abstract boolean shouldCommitOnEnter();

	protected abstract boolean shouldCommitOnClick();

	/**
	 * Computes the results in the worker thread; returns false if there are none to show.
	 */
	protected abstract boolean computeResults();

	/**
	 * Queried on the worker thread right after computeResults returns true. Together with
	 * hasSingleMatch it chooses insertSingleResult over showing the popup.
	 */
	protected abstract boolean shouldAutoInsert();

	protected abstract boolean hasSingleMatch();

	/**
	 * Receives the modifier mask of the Enter key press or double click that chose the item.
	 */
	public abstract void acceptWithModifiers(int modifiers);

	/**
	 * Called when no results were computed.
	 */
	protected abstract void clearResults();

	/**
	 * Returns true if this action is executable.
	 */
	protected abstract boolean canComplete();

	/**
	 * The action's name is also stored under an action ID key. The selection actions are added to
	 * the panel's action button, and the listeners that drive closing, committing and debounced
	 * updates are registered.
	 */
	public CompletionAction(String s) {
		super(s);
		putValue(Action.NAME, s);
		putValue("com.softamis.opentools.ActionID", s);

		panel.getHeader().setVisible(false);

        // wire in any specialized actions which can be performed against matches that are highlighted
        ((ActionGroup)((ActionButton)panel.getActionButton()).getAction()).add(getSelectionActions());

      
		controller.addPopupMenuListener(popupListener);
		controller.addKeyListener2(keyListener);
		controller.addMouseListener2(mouseListener);


		panel.getInputField().addChangeListener(this);
		panel.getList().addListSelectionListener(listSelectionListener);
	}

	/**
	 * Closes the popup once the word at the caret no longer equals the prefix exactly. For
	 * example, with prefix "get", typing "X" makes the word "getX", so the popup closes.
	 */
	protected void onCaretChanged(ChangeEvent e)

	{
		String currentWord;
		EditorPane anchorPane = (EditorPane) controller.getAnchor();
		currentWord = getWordAt(anchorPane);
		if (!prefix.equals(currentWord))
			closePopup();
	}

	ChangeListener caretListener = new ChangeListener() {
		public void stateChanged(ChangeEvent e) {
			onCaretChanged(e);
		}
	};
	/**
	 * Listens for the suggestion popup being shown and hidden.
	 */
	private PopupMenuListener popupListener = new PopupMenuListener() {
		// Caret tracking starts only when the popup appears, so earlier caret moves cannot close
		// it.
		public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
			if(editor!=null) {
				editor.getCaret().addChangeListener(caretListener);
			}
			updateButtons();
		}

		// The caret listener is removed before onPopupHidden, so a hidden popup no longer reacts
		// to caret moves.
		public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
			if(editor!=null)
				editor.getCaret().removeChangeListener(caretListener);
			onPopupHidden();
		}

		public void popupMenuCanceled(PopupMenuEvent e) {
		}
	};

	private MouseListener mouseListener = new MouseAdapter() {
		// Only double clicks count. The popup closes first when shouldCommitOnClick says so, but
		// the choice is committed either way.
		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() == 2) {
				if (shouldCommitOnClick())
					closePopup();
				commitOnClick(e.getModifiers());
			}
		}
	};

	private static final int POPUP_DELAY_MS = 1000;

	/**
	 * Used for initiating previews of selected suggestions.
	 */
	public DelayedTimer popupTimer = new DelayedTimer(POPUP_DELAY_MS, new ActionListener() {
		public void actionPerformed(ActionEvent actionEvent) {
			onPreviewTimeout();
		}
	});

	private ListSelectionListener listSelectionListener = new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent e) {
			onListSelectionChanged();
			// onListSelectionChanged runs for every change. The preview delay starts only for
			// changes coming from the list itself, and only when the subclass opts in.
			if (e.getSource() == panel.getList() && shouldPreviewSelection()) {
				popupTimer.restartWithDelay(getPopupDelay());
			}
		}
	};

	private KeyListener keyListener = new KeyListener() {
		public void keyTyped(KeyEvent event) {
		}

		public void keyPressed(KeyEvent e) {
			int keyCode = e.getKeyCode();

			// Enter is consumed so later listeners see it as handled. commit runs whether or not
			// the popup was closed.
			if (keyCode == KeyEvent.VK_ENTER) {
				if (shouldCommitOnEnter())
					closePopup();
				e.consume();
				commit(e.getModifiers());
			}
		}

		public void keyReleased(KeyEvent event) {
		}
	};

	private static boolean active = true;

	private static final boolean verbose = false;

	/**
	 * Non-null while suggestions are being computed. actionPerformed refuses to start while it is
	 * set, and it is cleared on the event thread once the results are handled.
	 */
	protected Thread worker = null;

	/**
	 * Editor the action last ran against. It is null when no editor was focused or the focused one
	 * was not showing.
	 */
	public EditorPane editor = null;

	/**
	 * A pair of document offsets, with start inclusive and end exclusive. A value of -1 means
	 * unset.
	 */
	public static class WordRange {
		public int start = -1;

		public int end = -1;

	}

	/**
	 * computeResults and the single-match check run on a fresh thread. The follow-up is posted
	 * with invokeLater, so inserting, showing the popup and resetting worker all happen on the
	 * event thread.
	 */
	public void actionPerformed(ActionEvent event) {
		if (controller.getShowing() || worker != null)
			return; //already showing or already thinking about it

		try {
			editor = getFocusedEditor();
			// A focused pane that is not displayable or not showing counts as no editor. The popup
			// then falls back to the active browser.
			if (editor != null && (!editor.isDisplayable() || !editor.isShowing()))
				editor = null; // ensure action not executed on stalled panes

			if (!canComplete())
				return;
			// Without an editor the prefix is empty text. A null word means reading at the caret
			// failed, and the action stops.
			prefix = (editor != null) ? getWordAt(editor) : "";
			if (prefix == null)
				return;

			worker = new Thread(new Runnable() {
				// Captures the editor at launch, so results are shown against that pane even if
				// the field changes meanwhile.
				EditorPane pane = editor;

				public void run() {
					//check if we're really doing something
					if (computeResults()) {
						// Evaluated on the worker thread and handed to the event-thread callback
						// as a final value.
						final boolean singleResult = hasSingleMatch() && shouldAutoInsert();

						javax.swing.SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								if (singleResult) {
									insertSingleResult();
								} else {
									updatePopup(pane);
								}
								// Cleared only after the insert or popup work finishes, so
								// re-invoking the action before then is ignored.
								worker = null;
							}
						});
					} else {
						javax.swing.SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								clearResults();
								worker = null;
							}
						});
					}
				}
			});
			worker.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected abstract void insertSingleResult();


	/**
	 * Empties and deselects the list and gives the panel the editor's display font. It shows the
	 * popup at the caret of a live pane. It uses the active browser instead in browser mode or
	 * when the pane is gone.
	 */
	private void updatePopup(EditorPane pane)

	{
		try {
			panel.clearList();

			panel.getList().ensureIndexIsVisible(0);
			panel.getList().removeSelectionInterval(0, panel.getList().getModel().getSize() - 1); //removes selection

			// match the JBuilder editor font
			panel.setFont(new Font(DisplayPropertyGroup.FONT_FAMILY.getValue(),
							   Font.PLAIN,
							   DisplayPropertyGroup.FONT_SIZE.getInteger()));

			if (pane != null && pane.isDisplayable() && pane.isShowing()) {
				if (isBrowserMode()) {
					controller.show(Browser.getActiveBrowser());
				} else {
					controller.showAtOffset(pane, ((JTextComponent) pane).getCaretPosition());
				}
			} else {
				controller.show(Browser.getActiveBrowser());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* Returns the word at the caret position */
	protected String getWordAt(EditorPane pane) {
		return getWordAtCaret(pane, null);
	}

	/*
	 * Returns the word at the caret position.
	 */
	protected String getWordAtCaret(EditorPane pane, Caret c) {
		return getWordText(pane, c, false);
	}

	/**
	 * Widens from the caret over identifier characters in both directions, but only inside the
	 * replace range. For example, "foo" at 10..13 with the caret at 12 gives start 10, end 13 and
	 * the word "foo", or "fo" when chopping before the caret.
	 */
	protected String getWordText(EditorPane pane, Caret caret, boolean chop_before_caret) {
		String word = null;

		try {

			WordRange range = getReplaceRange(pane);

			Document doc = pane.getDocument();

			Caret cr = pane.getCaret();
			int offset = cr.getDot();
			WordRange wr = new WordRange();
			wr.start = offset; //read to carat pos
			wr.end = offset; //read to carat pos

			String line = doc.getText(range.start, range.end - range.start);
			// If the replace range is empty, the result stays as that empty text.
			word = line;
			if (line.length() > 0) {
				for (int i = offset - range.start - 1; i >= 0; i--) {
					char ch = line.charAt(i);
					if (ch != '\n' && Character.isJavaIdentifierPart(ch)) {
						wr.start = range.start + i;
					} else {
						break; //no word to read !
					}
				}

				for (int i = offset - range.start; i < line.length(); i++) {

					char ch = line.charAt(i);
					if (ch != '\n' && Character.isJavaIdentifierPart(ch)) {
						wr.end = range.start + i + 1;
					} else {
						break;
					}
				}
				if (chop_before_caret)
					word = (offset > wr.start) ? doc.getText(wr.start, offset - wr.start) : null;

				else
					word = doc.getText(wr.start, wr.end - wr.start);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return word;
	}

	/**
	 * Widens from the caret to the nearest line breaks, limited to the replace range, giving the
	 * part of the current line inside that range. It returns null if reading the replace range
	 * throws.
	 */
	protected WordRange getLineRange(EditorPane pane) {
		WordRange wr = null;
		try {
			WordRange s = getReplaceRange(pane);

			Document doc = pane.getDocument();

			wr = s;

			Caret cr = pane.getCaret();
			int offset = cr.getDot();

			wr = new WordRange();
			wr.start = offset; //read to carat pos
			wr.end = offset; //read to carat pos

			String line = doc.getText(s.start, s.end - s.start);
			if (line.length() > 0) {
				for (int i = offset - s.start - 1; i >= 0; i--)
					if (line.charAt(i) != '\n')
						wr.start = s.start + i;
					else
						break;
				for (int i = offset - s.start; i < line.length(); i++)
					if (line.charAt(i) != '\n')
						wr.end = s.start + i + 1;
					else
						break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return wr;
	}

	// -- Utility methods -------------------------------------------------

	protected boolean isWhitespace(char c) {
		// Only newline, tab and space count; carriage return does not.
		if (c == '\n' || c == '\t' || c == ' ')
			return true;

		return false;
	}

	/**
	 * With no selection, a caret right after whitespace gives an empty range at the caret.
	 * Otherwise the range is the word found by the editor's word helpers. With a selection the
	 * range is the selection in either direction, so dot 20 and mark 14 give 14..20.
	 */
	public WordRange getReplaceRange(EditorPane pane) throws BadLocationException {
		WordRange wr = new WordRange();
		EditorDocument doc = (EditorDocument) pane.getDocument();
		Caret c = pane.getCaret();
		int dot = c.getDot();
		int mark = c.getMark();
		//no selection
		if (dot == mark) {
			// The dot > 0 check guards the one-character read before the caret at the start of the
			// document.
			if (dot > 0 && isWhitespace(doc.getText(dot - 1, 1).charAt(0))) {
				wr.start = dot;
				wr.end = dot;
			}
			else {
				wr.start = getPreviousWordStart(pane, dot);
				wr.end = getWordEndOffset(pane, wr.start);
			}
		}
		//selection
		else {
			wr.start = Math.min(dot, mark);
			wr.end = Math.max(dot, mark);

		}
		return wr;
	}

	public void removeSelection(EditorPane pane) {
		try {
			WordRange wr = getReplaceRange(pane);
			// Deletes whatever getReplaceRange yields, so with no selection it removes the word at
			// the caret.
			pane.getDocument().remove(wr.start, wr.end - wr.start);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void replaceWord(EditorPane pane, String newword) {
		try {
			WordRange wr = getReplaceRange(pane);
			replaceText(pane, wr.start, wr.end - wr.start, newword);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces from the range start up to upto, not up to the range end. For example, start 10 and
	 * upto 15 replace five characters.
	 */
	public void replaceWordUpTo(EditorPane pane, int upto, String newword) {
		try {
			WordRange wr = getReplaceRange(pane);
			replaceText(pane, wr.start, upto - wr.start, newword);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// delegates to TextUtilities.getPreviousWord
	protected int getPreviousWordStart(EditorPane pane, int offset) throws BadLocationException {
		return TextUtilities.getPreviousWord(pane, offset);
	}

	// delegates to TextUtilities.getWordEnd()
	protected int getWordEndOffset(EditorPane pane, int start) throws BadLocationException {
		return TextUtilities.getWordEnd(pane, start);
	}

	/**
	 * nwords is a character count. The removal and insertion share one undo segment, so a single
	 * undo reverts both.
	 */
	public void replaceText(EditorPane pane, int begin, int nwords, String newword) {
		Caret c = pane.getCaret();
		int dot = c.getDot(), mark = c.getMark();
		boolean selected = (dot != mark);

		pane.startUndoSegment(3);
		try {

			if (selected)
				pane.selectCharacters(0);
			EditorDocument doc = (EditorDocument) pane.getDocument();
			try {
				doc.remove(begin, nwords);
				doc.insertString(begin, newword, null);
			} catch (BadLocationException e) {
				e.printStackTrace(System.out);
			}
		} finally {
			pane.endUndoSegment();
		}

	}

	protected void commit(int modifiers) {
		acceptWithModifiers(modifiers);
	}

	protected void commitOnClick(int modifiers) {
		acceptWithModifiers(modifiers);
	}

	protected boolean isBlank(String str) {
		// True for empty text or for text made only of newlines, tabs and spaces.
		boolean isAllWhitespace = true;
		char c;
		for (int i = 0; i < str.length(); i++) {
			c = str.charAt(i);
			if (c == '\n' || c == '\t' || c == ' ')
				continue;
			isAllWhitespace = false;
			break;
		}

		return isAllWhitespace;
	}

	public void setSuppressed(boolean suppressed) {
		panel.setSuppressedState(!suppressed);
	}

	public boolean isHidden() {
		return !panel.isShowingList();
	}

	/**
	 * Typed part of the input field. setDisplayedText selects everything after it, and
	 * onPopupHidden resets it to null.
	 */
	public String currentWord = null;

	public String getCurrentWord() {
		return currentWord;
	}

	/**
	 * While true, input field changes caused by setDisplayedText or updateResults do not schedule
	 * another update.
	 */
	protected boolean updatingText = false;
	protected final int INPUT_DELAY_MS = 350;
	/**
	 * stateChanged feeds each input edit to this timer, and updateResults runs only when it fires
	 * and the list is still showing.
	 */
	DelayedTimer autoTimer = new DelayedTimer(INPUT_DELAY_MS, new ActionListener() {
		public void actionPerformed(ActionEvent actionEvent) {
			if (!isHidden() && !updatingText) {
				updatingText = true;
				try {
					updateResults();
				} finally {
					updatingText = false;
				}
			}
		}
	});

	/**
	 * Event is sent for every keystroke and programmatic doc modification, so it must be controlled via it's
	 * delayedtimer and state, so we don't thrash the layout too much.
	 */
	public void stateChanged(ChangeEvent e) {
		// Changes are ignored unless they come from the panel's input field, and also while the
		// list is hidden or the text is being set by code.
		if (e.getSource() == panel.getInputField()) {
			if (!isHidden() && !updatingText) {
				//we don't update immeditaely in the general case.
				autoTimer.setPayloadAndRestart(e);
			}
		}
	}

	/**
	 * Called after the input text changed; does nothing by default.
	 */
	protected void updateResults() {

	}

	/**
	 * Updates the enabled state of the buttons.
	 */
	protected void updateButtons() {
		((JComponent) panel.getSourceButton()).setEnabled(panel.getSelectedSource() != null
										&& panel.getSelectedSource().isResolved());
	}

	/**
	 * Fired when the suggestion popup becomes hidden.
	 */
	protected void onPopupHidden() {
		// Both timers stop, so no update or preview fires against a hidden popup.
		autoTimer.stop();
		popupTimer.stop();
		currentWord = null;

		if (editor != null) {
			((JComponent) editor).requestFocus();
		}
		// Also hides any menu still open from the panel's action button.
		JPopupMenu pp = panel.getActionButton().getActivePopupMenu();
		if (pp != null) {
			pp.setVisible(false);
		}
	}

	public void closePopup() {
		controller.hide();
	}

	// -- Text Component manipulation -------------------------------------

	/**
	 * Returns true if this action can insert itself.
	 */
	protected boolean canInsert() {
		return true;
	}

	/**
	 * Inserts the supplied string into the text component only if we're not hidden.
	 */
	protected void setDisplayedText(String result) {
		if (!isHidden() && !updatingText) {
			updatingText = true;
			try {
				JTextComponent tf = panel.getInputField();
				String s = result;
				tf.setText(s);
				if (currentWord != null) {
					// For example, currentWord "get" and result "getName" select "Name" (3..7), so
					// further typing replaces the completed tail.
					int selectionStart = 0 + currentWord.length(), selectionEnd = s.length();
					tf.setCaretPosition(selectionStart);
					tf.select(selectionStart, selectionEnd);
				} else {
					panel.getInputField().setCaretPosition(s.length());
				}
			} finally {
				updatingText = false;
			}
		}
	}

	/**
	 * If the help window would run past the bottom of the screen, it moves up by the controller's
	 * gap plus its own height and switches to placement 1. Otherwise, when it is already above, it
	 * shifts by the predicted height minus its current height. For example, top 500, predicted 300
	 * and current 200 give 600.
	 */
	protected void positionPopup(int predictedHelpWindowHeight) {
		HelpWindow w = panel.getHelpWindow();
		Point p = w.getLocationOnScreen();
		final Dimension ss = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension sz = w.getSize();

		// Focus is read before the move so it can be handed back to the input field afterwards.
		boolean hasFocus = isHidden() ? false : panel.getInputField().hasFocus();

		//popup with the component above its current position, if the popup it's off the screen
		if (p.y + sz.height > ss.height && panel.getVerticalPlacement() != 1) {
			p.y = p.y - controller.getVerticalGap() - sz.height;
			w.setPopupLocation(p);
			panel.setVerticalPlacement(1); //this will really reset the layout
			panel.relayout();
			// give the focus back to the input field
			if (hasFocus)
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						panel.getList().requestFocus();
						panel.getInputField().requestFocus();
					}
				});
		} else {
			//if the original position was above, popup above
			if (panel.getVerticalPlacement() == 1) {
				p.y = p.y + predictedHelpWindowHeight - (int) sz.getHeight();
				w.setPopupLocation(p);
			}
		}
	}

	public String getPrefix() {
		return prefix;
	}

	/**
	 * Accessor method for the selected item's source, or null if not applicable.
	 */
	public ContextSwitcher getItemSource() {
		return null;
	}

	/**
	 * The time in milliseconds to wait before drawing the preview of a selected suggestion. Uses a <i>one</i> second
	 * delay by default.
	 */
	public int getPopupDelay() {
		return POPUP_DELAY_MS;
	}

	/**
	 * Called back to determine if we should preview a selected option.
	 */
	public boolean shouldPreviewSelection() {
		return false;
	}

	public void onListSelectionChanged() {
	} //default

	public void onPreviewTimeout() {
	} //default

	/**
	 * Returns <CODE>false</CODE>, so the popup is shown at the caret of the editor. Subclasses which override this
	 * method to return <CODE>true</CODE> show it in the active browser instead.
	 */
	protected boolean isBrowserMode() {
		return false;
	}

	public FeaturePermission getPermission() {
		return null; //not typically restricted.
	}

	protected ActionGroup selectionActions = null;

	/**
	 * Built once and then reused. The constructor calls this, so an override runs before the
	 * subclass's own field initialisers.
	 */
	protected ActionGroup getSelectionActions() {
		// lazy creation of the selection actions
		if (selectionActions == null) {
			selectionActions = new ActionGroup();
			// sel all
			selectionActions.add(new UpdateAction() {
				{
					putValue(Action.SHORT_DESCRIPTION, "Select All");
					putValue(Action.LONG_DESCRIPTION, "Select all items in the list");
					putValue(Action.SMALL_ICON, Images.BUTTON_SELECT_ALL);
				}

				public void actionPerformed(ActionEvent e) {
					panel.getList().getSelectionModel().addSelectionInterval(0, panel.getList().getModel().getSize() - 1);
				}

				public void update(Object editor) {
					// Enabled only while the list has items.
					setEnabled(panel.getList().getModel().getSize() > 0);
				}
			});
			// desel all
			selectionActions.add(new UpdateAction() {
				{
					putValue(Action.SHORT_DESCRIPTION, "Clear Selection");
					putValue(Action.LONG_DESCRIPTION, "Unselect all items in the list");
					putValue(Action.SMALL_ICON, Images.BUTTON_SELECT_NONE);
				}

				public void actionPerformed(ActionEvent e) {
					panel.getList().getSelectionModel().clearSelection();
				}

				public void update(Object editor) {
					setEnabled(panel.getList().getSelectedIndex() > -1);
				}
			});

			// invert the selection
			selectionActions.add(new UpdateAction() {
				{
					putValue(Action.SHORT_DESCRIPTION, "Revert Selection");
					putValue(Action.LONG_DESCRIPTION, "Revert selection of all items in the list");
					putValue(Action.SMALL_ICON, Images.BUTTON_SELECT_INVERT);
				}

				public void actionPerformed(ActionEvent e) {
					// Flips each index in turn. With three items and only index 1 selected,
					// indexes 0 and 2 end up selected.
					JList list = panel.getList();
					int size = list.getModel().getSize();

					ListSelectionModel model = list.getSelectionModel();
					for (int i = 0; i < size; i++) {
						if (model.isSelectedIndex(i)) {
							model.removeSelectionInterval(i, i);
						} else {
							model.addSelectionInterval(i, i);
						}
					}
				}

				public void update(Object jListAsObject) {
					// Enabled only when something is selected.
					setEnabled(panel.getList().getSelectedIndex() > -1);
				}
			});

		}
		return selectionActions;
	}

}
