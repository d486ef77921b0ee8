package opentools.insight.help2;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;

import opentools.insight.res.Images;

/**
 * The popup panel of every completion action: a header, a caption row with the typed-text field
 * and the buttons, the result list, an (empty) options area, a preview line and a status line
 * with the context switch buttons. The panel is shown in an InsightPopup; the focused input
 * field and list pass their keys and clicks on to the panel's own listeners, so the popup sees
 * them whichever part holds the focus.
 */
public class CompletionPanel extends HelpPanel2
{
	/**
	 * Gives the text an item is matched by.
	 */
	public interface NameProvider
	{
		public String getText(Object item);
	}

	/**
	 * Gives the label text an item is matched by.
	 */
	public interface ItemTextProvider extends NameProvider
	{
	}

	/**
	 * What the source button acts on; the button is enabled only for a resolved source.
	 */
	public interface Source
	{
		public boolean isResolved();
	}

	public static final int MAX_VISIBLE_ROWS = 12;

	private IconTextPanel header = new IconTextPanel();
	private JPanel captionPanel = new JPanel(new BorderLayout(4, 0));
	private JLabel captionLabel = new JLabel();
	private LimitedWidthTextField inputField = new LimitedWidthTextField();
	private JPanel buttonBar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 1, 0));
	private DropDownButton acceptButton = createButton(new DropDownButton(), Images.BUTTON_OK, Images.BUTTON_OK_ACTIVE);
	private DropDownButton wizardButton = createButton(new DropDownButton(), Images.BUTTON_OPEN, Images.BUTTON_OPEN_ACTIVE);
	private DropDownButton sourceButton = createButton(new DropDownButton(), Images.BUTTON_ALTERNATE, Images.BUTTON_ALTERNATE_ACTIVE);
	private DropDownButton actionButton = createButton(new DropDownButton(true), Images.BUTTON_SELECT, Images.BUTTON_SELECT_ACTIVE);
	private DropDownButton closeButton = createButton(new DropDownButton(), Images.BUTTON_CANCEL, Images.BUTTON_CANCEL_ACTIVE);
	private DropDownButton upButton = createButton(new DropDownButton(), Images.BUTTON_UP, Images.BUTTON_UP_ACTIVE);
	private DropDownButton downButton = createButton(new DropDownButton(), Images.BUTTON_DOWN, Images.BUTTON_DOWN_ACTIVE);
	private JList list = new JList(new DefaultListModel());
	private JScrollPane scrollPane = new JScrollPane(list);
	private JPanel optionsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
	private StyledLabel previewLabel = new StyledLabel();
	private IconTextPanel statusPanel = new IconTextPanel();
	private JPanel centerPanel = new JPanel(new BorderLayout());
	private JPanel topRow = new JPanel(new BorderLayout());

	private boolean showingList = true;
	private int columns = 0;
	private int commitKey = 0;
	private Source selectedSource = null;

	public CompletionPanel()
	{
		super(new BorderLayout(), true);
		captionPanel.add(captionLabel, BorderLayout.WEST);
		captionPanel.add(inputField, BorderLayout.CENTER);
		buttonBar.add(acceptButton);
		buttonBar.add(wizardButton);
		buttonBar.add(sourceButton);
		buttonBar.add(actionButton);
		buttonBar.add(closeButton);
		sourceButton.setVisible(false);
		topRow.add(captionPanel, BorderLayout.CENTER);
		topRow.add(buttonBar, BorderLayout.EAST);

		JPanel contextButtons = new JPanel();
		contextButtons.setLayout(new BoxLayout(contextButtons, BoxLayout.X_AXIS));
		contextButtons.add(upButton);
		contextButtons.add(downButton);
		// shown by the ContextSwitcher that uses them
		upButton.setVisible(false);
		downButton.setVisible(false);
		JPanel bottom = new JPanel(new BorderLayout());
		bottom.add(previewLabel, BorderLayout.NORTH);
		bottom.add(contextButtons, BorderLayout.WEST);
		bottom.add(statusPanel, BorderLayout.CENTER);
		previewLabel.setVisible(false);

		centerPanel.add(topRow, BorderLayout.NORTH);
		centerPanel.add(scrollPane, BorderLayout.CENTER);
		centerPanel.add(optionsPanel, BorderLayout.SOUTH);
		add(header, BorderLayout.NORTH);
		add(centerPanel, BorderLayout.CENTER);
		add(bottom, BorderLayout.SOUTH);

		list.setFocusable(true);
		list.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e)
			{
				if (isPreviewShown())
					updatePreview();
			}
		});
		inputField.addKeyListener(keyForwarder);
		list.addKeyListener(keyForwarder);
		list.addMouseListener(mouseForwarder);
		installKeys();
		relayout();
	}

	private static DropDownButton createButton(DropDownButton button, Icon icon, Icon rollIcon)
	{
		button.action.putValue(Action.SMALL_ICON, icon);
		button.setIconRoll(rollIcon);
		return button;
	}

	/**
	 * Keys and clicks that reach the focused field or list go to the panel's own listeners too,
	 * among them the popup that shows this panel.
	 */
	private KeyListener keyForwarder = new KeyListener() {
		public void keyTyped(KeyEvent e)
		{
			KeyListener[] l = getKeyListeners();
			for (int i = 0; i < l.length && !e.isConsumed(); i++)
				l[i].keyTyped(e);
		}

		public void keyPressed(KeyEvent e)
		{
			KeyListener[] l = getKeyListeners();
			for (int i = 0; i < l.length && !e.isConsumed(); i++)
				l[i].keyPressed(e);
		}

		public void keyReleased(KeyEvent e)
		{
			KeyListener[] l = getKeyListeners();
			for (int i = 0; i < l.length && !e.isConsumed(); i++)
				l[i].keyReleased(e);
		}
	};

	private MouseListener mouseForwarder = new MouseListener() {
		public void mouseClicked(MouseEvent e)
		{
			MouseListener[] l = getMouseListeners();
			for (int i = 0; i < l.length; i++)
				l[i].mouseClicked(e);
		}

		public void mousePressed(MouseEvent e)
		{
		}

		public void mouseReleased(MouseEvent e)
		{
		}

		public void mouseEntered(MouseEvent e)
		{
		}

		public void mouseExited(MouseEvent e)
		{
		}
	};

	/**
	 * The list keys are bound on the panel itself, which never holds the focus, so they act only
	 * through handleKey, whether the key came from the editor or from the field.
	 */
	private void installKeys()
	{
		InputMap keys = getInputMap(JComponent.WHEN_FOCUSED);
		keys.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "previous");
		keys.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "next");
		keys.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), "previousPage");
		keys.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), "nextPage");
		getActionMap().put("previous", new MoveAction(-1));
		getActionMap().put("next", new MoveAction(1));
		getActionMap().put("previousPage", new MoveAction(-MAX_VISIBLE_ROWS));
		getActionMap().put("nextPage", new MoveAction(MAX_VISIBLE_ROWS));
		getActionMap().put("accept", new AbstractAction() {
			public void actionPerformed(ActionEvent e)
			{
				fireAccept();
			}
		});
	}

	class MoveAction extends AbstractAction
	{
		private int step;

		MoveAction(int step)
		{
			this.step = step;
		}

		public void actionPerformed(ActionEvent e)
		{
			int size = list.getModel().getSize();
			if (size == 0)
				return;
			int index = list.getSelectedIndex() < 0 ? (step > 0 ? 0 : size - 1)
					: Math.max(0, Math.min(size - 1, list.getSelectedIndex() + step));
			list.setSelectedIndex(index);
			list.ensureIndexIsVisible(index);
		}
	}

	/**
	 * Bound keys act on the first press; the commit key accepts and is still typed.
	 */
	protected boolean shouldHandleKey(KeyBinding binding, boolean wasActivated)
	{
		return true;
	}

	public void handleKey(KeyEvent e)
	{
		super.handleKey(e);
		if (!e.isConsumed() && commitKey != 0 && e.getKeyChar() == (char) commitKey)
			fireAccept();
	}

	private void fireAccept()
	{
		acceptButton.getPopupAction().actionPerformed(new ActionEvent(acceptButton, ActionEvent.ACTION_PERFORMED, ""));
	}

	/**
	 * The field gets the focus when the panel shows with the typed-text field.
	 */
	public void popupMenuWillBecomeVisible(PopupMenuEvent e)
	{
		super.popupMenuWillBecomeVisible(e);
		if (showingList)
			SwingUtilities.invokeLater(new Runnable() {
				public void run()
				{
					if (isShowing())
						inputField.requestFocus();
				}
			});
	}

	public void requestHelpFocus()
	{
		if (showingList)
			inputField.requestFocus();
		else
			super.requestHelpFocus();
	}

	public JList getList()
	{
		return list;
	}

	public LimitedWidthTextField getInputField()
	{
		return inputField;
	}

	public IconTextPanel getHeader()
	{
		return header;
	}

	public JPanel getCaptionPanel()
	{
		return captionPanel;
	}

	public JLabel getCaptionLabel()
	{
		return captionLabel;
	}

	public DropDownButton getAcceptButton()
	{
		return acceptButton;
	}

	public DropDownButton getCloseButton()
	{
		return closeButton;
	}

	public DropDownButton getWizardButton()
	{
		return wizardButton;
	}

	public DropDownButton getSourceButton()
	{
		return sourceButton;
	}

	/**
	 * The drop-down button whose action is an ActionGroup.
	 */
	public DropDownButton getActionButton()
	{
		return actionButton;
	}

	public DropDownButton getUpButton()
	{
		return upButton;
	}

	public DropDownButton getDownButton()
	{
		return downButton;
	}

	/**
	 * The status line: the class or context a popup works on, with an icon and a hint.
	 */
	public IconTextPanel getStatusPanel()
	{
		return statusPanel;
	}

	/**
	 * An empty area below the list for extra options; hidden by the popups that have none.
	 */
	public JPanel getOptionsPanel()
	{
		return optionsPanel;
	}

	public Source getSelectedSource()
	{
		return selectedSource;
	}

	public void setSelectedSource(Source source)
	{
		selectedSource = source;
		sourceButton.setVisible(source != null);
	}

	/**
	 * Alt plus the key accepts the selection.
	 */
	public void setAcceptMnemonic(int keyCode)
	{
		getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(keyCode, InputEvent.ALT_MASK), "accept");
	}

	/**
	 * A typed character that accepts the selection and is then typed as well, e.g. '.'.
	 */
	public void setCommitKey(int keyChar)
	{
		commitKey = keyChar;
	}

	/**
	 * With false the typed-text field is hidden and the text comes from the editor alone.
	 */
	public void setSuppressedState(boolean showList)
	{
		showingList = showList;
		inputField.setVisible(showList);
	}

	public boolean isShowingList()
	{
		return showingList;
	}

	/**
	 * The list's width in characters; 0 leaves it to the entries.
	 */
	public void setVisibleColumns(int columns)
	{
		this.columns = columns;
		relayout();
	}

	public void setFont(Font font)
	{
		super.setFont(font);
		if (list != null)
		{
			list.setFont(font);
			inputField.setFont(font);
			relayout();
		}
	}

	/**
	 * Clears the last session's selection and preview.
	 */
	public void clearList()
	{
		list.clearSelection();
		setPreviewShown(false);
	}

	public boolean isPreviewShown()
	{
		return previewLabel.isVisible();
	}

	public void setPreviewShown(boolean shown)
	{
		if (shown)
			updatePreview();
		previewLabel.setVisible(shown);
	}

	/**
	 * Shows the selected entry's text in the preview line.
	 */
	public void updatePreview()
	{
		Object value = list.getSelectedValue();
		previewLabel.setText(value != null ? String.valueOf(value) : " ");
	}

	/**
	 * Fits the list to its entries (at most MAX_VISIBLE_ROWS rows) and puts the typed-text row on
	 * the side facing the caret: below the list when the popup lies above it.
	 */
	public void relayout()
	{
		int size = list.getModel().getSize();
		list.setVisibleRowCount(Math.max(1, Math.min(size, MAX_VISIBLE_ROWS)));
		list.setFixedCellWidth(columns > 0 ? columns * list.getFontMetrics(list.getFont()).charWidth('n') : entriesWidth());
		centerPanel.remove(topRow);
		centerPanel.add(topRow, getVerticalPlacement() == HelpWindow.PLACEMENT_TOP ? BorderLayout.SOUTH : BorderLayout.NORTH);
		if (getVerticalPlacement() == HelpWindow.PLACEMENT_TOP)
			centerPanel.add(optionsPanel, BorderLayout.NORTH);
		else
			centerPanel.add(optionsPanel, BorderLayout.SOUTH);
		revalidate();
	}

	/**
	 * The width at which a PopupListCellRenderer's RatioLayout shows each entry's title and detail
	 * in full (its preferred width is only the wider of the two); -1, the list's own, otherwise.
	 */
	private int entriesWidth()
	{
		if (!(list.getCellRenderer() instanceof PopupListCellRenderer))
			return -1;
		PopupListCellRenderer r = (PopupListCellRenderer) list.getCellRenderer();
		if (!(r.getLayout() instanceof PopupListCellRenderer.RatioLayout))
			return -1;
		float ratio = ((PopupListCellRenderer.RatioLayout) r.getLayout()).getRatio();
		int width = -1;
		for (int i = 0; i < list.getModel().getSize(); i++)
		{
			r.getListCellRendererComponent(list, list.getModel().getElementAt(i), i, false, false);
			width = Math.max(width, (int) Math.ceil(Math.max(r.titleLabel.getPreferredSize().width / ratio,
					r.detailLabel.getPreferredSize().width / (1 - ratio))));
		}
		return width;
	}

	/**
	 * Selects the first entry whose text starts with (or, without prefix, contains) the text. A
	 * null provider matches HelpItems by their tooltip, other entries by toString.
	 */
	public void selectMatch(String text, boolean prefix, boolean ignoreCase, NameProvider names)
	{
		ListModel model = list.getModel();
		int found = -1;
		if (text != null)
		{
			String match = ignoreCase ? text.toLowerCase() : text;
			for (int i = 0; i < model.getSize() && found < 0; i++)
			{
				Object item = model.getElementAt(i);
				String name = names != null ? names.getText(item)
						: item instanceof HelpItem ? ((HelpItem) item).getTooltip() : String.valueOf(item);
				if (name == null)
					continue;
				if (ignoreCase)
					name = name.toLowerCase();
				if (prefix ? name.startsWith(match) : name.indexOf(match) >= 0)
					found = i;
			}
		}
		if (found >= 0)
		{
			list.setSelectedIndex(found);
			list.ensureIndexIsVisible(found);
		}
		else
			list.clearSelection();
	}
}
