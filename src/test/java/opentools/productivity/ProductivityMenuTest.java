/*
 * Checks that an action placed in the class insight group becomes a clickable entry in two places:
 * the browser's "Productivity!" menu bar menu and the editor's right-click popup. Each click of
 * either entry adds one to a shared count. The group is installed before registerMenus is called
 * and before the sample project is opened, and all Swing work then runs on the event thread
 * through SampleProject.onEdt.
 */
package opentools.productivity;

import static org.junit.Assert.*;

import com.borland.primetime.actions.ActionGroup;
import com.borland.primetime.editor.EditorAction;
import com.borland.primetime.editor.EditorPane;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

import opentools.codegen.SampleProject;
import opentools.insight.classinsight.InsightActions;
import opentools.timeout.browser.BrowserMenuAction;
import opentools.timeout.browser.EditableTextAction;

import org.junit.Rule;
import org.junit.Test;

/**
 * The plug-in's menu, begun behind the licence gate: a feature group stands where a licensed
 * start leaves it, and the entries that ProductivityMenuSetup builds from it in the main menu
 * and in the editor's right-click submenu run its action.
 */
public class ProductivityMenuTest {
	@Rule
	public SampleProject.Folder tmp = new SampleProject.Folder();

	@Test
	public void menuAndContextMenuEntriesRunTheirAction() throws Exception {
		// A one-element array lets the anonymous action, which can only capture final locals,
		// raise the count the assertions read.
		final int[] runs = new int[1];
		EditorAction entry = new EditorAction("Test Entry") {
			public void actionPerformed(ActionEvent event) {
				runs[0]++;
			}
		};
		// The group is replaced before registerMenus runs, so the menus built from it hold this
		// single entry.
		InsightActions.classInsightGroup = new ActionGroup("Class Insight");
		InsightActions.classInsightGroup.add(new BrowserMenuAction(new EditableTextAction(entry), 'T', null));
		ProductivityMenuSetup.registerMenus((byte) 4, (byte) 4);
		// The project is opened only after the menus are registered, and its browser is the one
		// searched below.
		final SampleProject sample = tmp.open("demo/Sample.java", "package demo;\n\npublic class Sample {\n}\n");

		SampleProject.onEdt(() -> {
			JMenu menu = null;
			for (int i = 0; i < sample.browser.getJMenuBar().getMenuCount(); i++)
				if ("Productivity!".equals(sample.browser.getJMenuBar().getMenu(i).getText()))
					menu = sample.browser.getJMenuBar().getMenu(i);
			assertNotNull("Productivity! menu", menu);
			// The menu is selected, as a press on it would do, before its popup is searched.
			menu.setSelected(true);
			find(menu.getPopupMenu(), "Test Entry").doClick();
			assertEquals(1, runs[0]);

			EditorPane pane = sample.editor;
			// A right-button press at (5,5) with the popup-trigger flag set opens the editor's
			// context menu. Its entry is the second run, so the count must reach 2.
			pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true, MouseEvent.BUTTON3));
			MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
			assertTrue("context menu shown", path.length > 0);
			find((Container) path[0].getComponent(), "Test Entry").doClick();
			assertEquals(2, runs[0]);
			// Clearing the selected path closes the popup so it is not left open after the test.
			MenuSelectionManager.defaultManager().clearSelectedPath();
		});
	}

	private static JMenuItem find(Container container, String text) {
		// A JMenu keeps its items in its popup, so getMenuComponents is read instead of
		// getComponents. The search is depth first and returns the first item whose text matches
		// exactly, or null.
		Component[] children = container instanceof JMenu ? ((JMenu) container).getMenuComponents() : container.getComponents();
		for (Component c : children) {
			if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText()))
				return (JMenuItem) c;
			if (c instanceof Container) {
				JMenuItem item = find((Container) c, text);
				if (item != null)
					return item;
			}
		}
		return null;
	}
}
