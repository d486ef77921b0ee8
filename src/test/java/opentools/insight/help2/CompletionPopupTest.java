/*
 * Tests InsightPopup holding a CompletionPanel against a real undecorated frame on screen.
 * showFrame builds the anchor on the event thread, and panelWith fills the panel's list model.
 * Each test then creates the popup, shows it against the anchor and checks either its placement or
 * the list selection. The popup and frame are kept in fields so tearDown can hide and dispose them
 * after every test, whether it passed or failed. Key presses reach the panel by calling the input
 * field's key listeners directly, so window focus plays no part.
 */
package opentools.insight.help2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The completion panel in its popup: placement next to the caret and keys typed into the panel.
 */
public class CompletionPopupTest {
	private JFrame frame;
	private InsightPopup popup;

	/**
	 * Builds and shows the frame on the event thread and hands its content pane back through a
	 * one-element array, because the anonymous Runnable can only write through a final local. The
	 * fixed 300 by 200 bounds at the screen origin give the anchor a known place on screen.
	 */
	private JPanel showFrame() throws Exception {
		final JPanel[] anchor = new JPanel[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame = new JFrame();
				frame.setUndecorated(true);
				anchor[0] = new JPanel();
				frame.setContentPane(anchor[0]);
				frame.setBounds(0, 0, 300, 200);
				frame.setVisible(true);
			}
		});
		return anchor[0];
	}

	/**
	 * Items go into the model in array order, so indexes 0, 1 and 2 match the array; relayout runs
	 * once they are all in, before any test reads the panel's preferred size.
	 */
	private CompletionPanel panelWith(String[] items) {
		CompletionPanel panel = new CompletionPanel();
		DefaultListModel model = (DefaultListModel) panel.getList().getModel();
		for (int i = 0; i < items.length; i++)
			model.addElement(items[i]);
		panel.relayout();
		return panel;
	}

	/**
	 * Runs on the event thread, and each field is checked for null because a test can fail before
	 * it creates the popup or the frame.
	 */
	@After
	public void tearDown() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				if (popup != null)
					popup.hide();
				if (frame != null)
					frame.dispose();
			}
		});
	}

	/**
	 * No room below the caret: the popup flips above it, but there it would cover the exclusion
	 * area, so it goes back below and must say so (it used to keep "above").
	 */
	@Test
	public void popupMovedPastTheExclusionAreaLiesBelow() throws Exception {
		final JPanel anchor = showFrame();
		final CompletionPanel panel = panelWith(new String[] { "ArrayList", "Arrays", "ArrayStoreException" });
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				popup = new InsightPopup(panel);
				popup.setVerticalGap(10);
				// y puts the caret so low that only half the panel's height would fit under it.
				// below is the on-screen top of the popup under the caret, and above is where it
				// would sit if flipped: below minus the 10 pixel gap minus its height. For
				// example, with a 1080 pixel screen, origin.y 0, a height of 100 and an offset of
				// 20: y is 1030, below is 1050 and above is 940.
				Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
				Point origin = anchor.getLocationOnScreen();
				int height = panel.getPreferredSize().height;
				int y = screen.height - origin.y - height / 2;
				int below = origin.y + y + popup.getOffset();
				int above = below - 10 - height;
				// The 2 by 2 exclusion area sits 5 pixels inside the flipped position; its y is
				// given in anchor coordinates, hence the minus origin.y. The popup therefore
				// cannot stay above and must return below.
				popup.setExclusionArea(new Rectangle(100 + popup.getHorizontalGap() + 5, above - origin.y + 5, 2, 2));
				popup.show(anchor, 100, y);
				// Both the reported placement and the actual window position are checked, so a
				// popup that moved down but still reported top would fail here.
				assertEquals(HelpWindow.PLACEMENT_BOTTOM, panel.getVerticalPlacement());
				assertEquals(below, panel.getHelpWindow().getLocationOnScreen().y);
			}
		});
	}

	/**
	 * Keys typed into the panel's field reach the popup: Down moves the list selection, Enter goes
	 * on to the action's key listener, and the selection follows the typed prefix.
	 */
	@Test
	public void keysTypedInTheFieldDriveTheList() throws Exception {
		final JPanel anchor = showFrame();
		final CompletionPanel panel = panelWith(new String[] { "ArrayList", "Arrays", "ArrayStoreException" });
		// Counts the Enter presses the extra listener sees; an array is used so the anonymous
		// listener can update it.
		final int[] enters = new int[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				popup = new InsightPopup(panel);
				popup.addKeyListener2(new KeyAdapter() {
					public void keyPressed(KeyEvent e) {
						if (e.getKeyCode() == KeyEvent.VK_ENTER) {
							enters[0]++;
							e.consume();
						}
					}
				});
				popup.show(anchor, 10, 10);
				// With both flags true, the lowercase "arrays" still selects "Arrays" at index 1.
				panel.selectMatch("arrays", true, true, null);
				assertEquals(1, panel.getList().getSelectedIndex());
				// Down moves the selection from index 1 to index 2.
				type(panel, KeyEvent.VK_DOWN);
				assertEquals(2, panel.getList().getSelectedIndex());
				// Enter is counted exactly once by the listener added through addKeyListener2.
				type(panel, KeyEvent.VK_ENTER);
				assertEquals(1, enters[0]);
				// With both flags false, "Store" selects "ArrayStoreException" even though it is
				// not a prefix of that name; with both flags true, "store" matches nothing and
				// clears the selection.
				panel.selectMatch("Store", false, false, null);
				assertEquals(2, panel.getList().getSelectedIndex());
				panel.selectMatch("store", true, true, null);
				assertTrue(panel.getList().isSelectionEmpty());
			}
		});
	}

	/**
	 * Builds a KEY_PRESSED event with no character and feeds it to every key listener on the input
	 * field, in their order.
	 */
	private static void type(CompletionPanel panel, int keyCode) {
		KeyEvent e = new KeyEvent(panel.getInputField(), KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, keyCode,
				KeyEvent.CHAR_UNDEFINED);
		KeyListener[] l = panel.getInputField().getKeyListeners();
		for (int i = 0; i < l.length; i++)
			l[i].keyPressed(e);
	}
}
