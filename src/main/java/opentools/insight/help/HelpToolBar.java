package opentools.insight.help;

import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

import opentools.insight.help2.HelpPanel2;

/**
 * Tool bar of the help hint: back, forward, the status text, close the hint (the "refresh"
 * button), open the topic in the help viewer (the "reload" button) and close the help window.
 * Alt+Left and Alt+Right go back and forward.
 */
public class HelpToolBar extends JToolBar {
	private JButton backButton = createButton("<", "Back");
	private JButton forwardButton = createButton(">", "Forward");
	private JButton refreshButton = createButton("x", "Close");
	private JButton reloadButton = createButton("?", "Show in the help viewer");
	private JButton closeButton = createButton("-", "Close the help window");
	private JLabel statusLabel = new JLabel();

	public HelpToolBar() {
		setFloatable(false);
		setRollover(true);
		add(backButton);
		add(forwardButton);
		add(statusLabel);
		add(Box.createHorizontalGlue());
		add(refreshButton);
		add(reloadButton);
		add(closeButton);
		backButton.setEnabled(false);
		forwardButton.setEnabled(false);
		bind(backButton, KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.ALT_MASK));
		bind(forwardButton, KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.ALT_MASK));
	}

	private static JButton createButton(String text, String toolTip) {
		JButton button = new JButton(text);
		button.setToolTipText(toolTip);
		button.setMargin(new Insets(0, 2, 0, 2));
		button.setFocusable(false);
		return button;
	}

	/**
	 * The stroke clicks the button; it is kept in this tool bar's own map, so it acts only through
	 * findBinding, never on keys typed elsewhere.
	 */
	private void bind(final AbstractButton button, KeyStroke stroke) {
		registerKeyboardAction(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				if (button.isEnabled()) {
					button.doClick(0);
				}
			}
		}, stroke, JComponent.WHEN_FOCUSED);
	}

	public JButton getBackButton() {
		return backButton;
	}

	public JButton getForwardButton() {
		return forwardButton;
	}

	public JButton getRefreshButton() {
		return refreshButton;
	}

	public JButton getReloadButton() {
		return reloadButton;
	}

	public JButton getCloseButton() {
		return closeButton;
	}

	public void setStatus(String status) {
		statusLabel.setText(status);
	}

	public String getStatus() {
		return statusLabel.getText();
	}

	/**
	 * The tool bar's binding for the stroke, or null.
	 */
	public HelpPanel2.KeyBinding findBinding(KeyStroke stroke) {
		ActionListener listener = getActionForKeyStroke(stroke);
		return (listener != null) ? new HelpPanel2.KeyBinding(listener, this) : null;
	}
}
