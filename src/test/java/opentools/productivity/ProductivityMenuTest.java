package opentools.productivity;

import static org.junit.Assert.*;

import com.borland.jbuilder.node.JBProject;
import com.borland.primetime.actions.ActionGroup;
import com.borland.primetime.editor.EditorAction;
import com.borland.primetime.editor.EditorPane;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.node.FileNode;
import com.borland.primetime.vfs.Url;
import com.borland.primetime.viewer.TextNodeViewer;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import opentools.insight.classinsight.InsightActions;
import opentools.timeout.browser.BrowserMenuAction;
import opentools.timeout.browser.EditableTextAction;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The plug-in's menu, begun behind the licence gate: a feature group stands where a licensed
 * start leaves it, and the entries that ProductivityMenuSetup builds from it in the main menu
 * and in the editor's right-click submenu run its action.
 */
public class ProductivityMenuTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void menuAndContextMenuEntriesRunTheirAction() throws Exception {
		System.setProperty("user.home", tmp.newFolder("home").getPath());
		File folder = tmp.newFolder("demo");
		File pkg = new File(folder, "src/demo");
		assertTrue(pkg.mkdirs());
		final File file = new File(pkg, "Sample.java");
		Files.write(file.toPath(), "package demo;\n\npublic class Sample {\n}\n".getBytes(StandardCharsets.UTF_8));
		final JBProject project = new JBProject(folder, null);
		final int[] runs = new int[1];
		EditorAction entry = new EditorAction("Test Entry") {
			public void actionPerformed(ActionEvent event) {
				runs[0]++;
			}
		};
		InsightActions.classInsightGroup = new ActionGroup("Class Insight");
		InsightActions.classInsightGroup.add(new BrowserMenuAction(new EditableTextAction(entry), 'T', null));
		ProductivityMenuSetup.registerMenus((byte) 4, (byte) 4);

		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				FileNode node = project.getNode(new Url(file));
				Browser browser = Browser.open(project, new FileNode[] {node});
				JMenu menu = null;
				for (int i = 0; i < browser.getJMenuBar().getMenuCount(); i++)
					if ("Productivity!".equals(browser.getJMenuBar().getMenu(i).getText()))
						menu = browser.getJMenuBar().getMenu(i);
				assertNotNull("Productivity! menu", menu);
				menu.setSelected(true);
				find(menu.getPopupMenu(), "Test Entry").doClick();
				assertEquals(1, runs[0]);

				EditorPane pane = ((TextNodeViewer) browser.getActiveViewer(node)).getEditor();
				pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true,
						MouseEvent.BUTTON3));
				MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
				assertTrue("context menu shown", path.length > 0);
				find((Container) path[0].getComponent(), "Test Entry").doClick();
				assertEquals(2, runs[0]);
				MenuSelectionManager.defaultManager().clearSelectedPath();
				browser.closeBrowser();
			}
		});
	}

	private static JMenuItem find(Container container, String text) {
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
