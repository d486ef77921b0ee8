package opentools.insight;

import static org.junit.Assert.*;

import com.borland.jbuilder.node.JBProject;
import com.borland.primetime.editor.EditorPane;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.node.FileNode;
import com.borland.primetime.vfs.Url;
import com.borland.primetime.viewer.TextNodeViewer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import java.lang.reflect.Field;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import com.borland.primetime.editor.EditorDocument;
import opentools.javadoc.DeclarationFormatter;
import opentools.javadoc.MarkerCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Implement Interface on an editor of the stand-in IDE. ContextSwitcher.discoverContexts parses the
 * editor and then refuses the context without a key; the test begins behind that check: it parses
 * the editor the same way (DeclarationFormatter) and hands the parsed context to the action's
 * switcher, then runs the action as its popup would.
 */
public class ImplementInterfaceJobTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private String home;
	private Browser browser;
	private EditorPane pane;

	@Before
	public void setUp() throws Exception {
		home = System.getProperty("user.home");
		System.setProperty("user.home", tmp.newFolder("home").getPath());
	}

	@After
	public void tearDown() throws Exception {
		if (browser != null)
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					browser.closeBrowser();
				}
			});
		System.setProperty("user.home", home);
	}

	private File project;

	private void open(String source, String caretAfter) throws Exception {
		project = tmp.newFolder("demo");
		File pkg = new File(project, "src/demo");
		assertTrue(pkg.mkdirs());
		Files.write(new File(pkg, "Widget.java").toPath(),
				"package demo;\n\npublic class Widget {\n}\n".getBytes(StandardCharsets.UTF_8));
		final File file = new File(pkg, "Sample.java");
		Files.write(file.toPath(), source.getBytes(StandardCharsets.UTF_8));
		final JBProject jb = new JBProject(project, null);
		final int caret = source.indexOf(caretAfter) + caretAfter.length();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				FileNode node = jb.getNode(new Url(file));
				browser = Browser.open(jb, new FileNode[] {node});
				pane = ((TextNodeViewer) browser.getActiveViewer(node)).getEditor();
				pane.requestFocusInWindow();
				pane.setCaretPosition(caret);
			}
		});
	}

	private static int indexOf(JList list, String qualifiedName) {
		ListModel model = list.getModel();
		for (int i = 0; i < model.getSize(); i++)
			if (qualifiedName.equals(String.valueOf(model.getElementAt(i))))
				return i;
		return -1;
	}

	private void accept(final CompletionAction action, final String qualifiedName) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JList list = action.panel.getList();
				int index = indexOf(list, qualifiedName);
				assertTrue(qualifiedName + " listed", index >= 0);
				list.setSelectedIndex(index);
				action.closePopup();
				action.acceptWithModifiers(0);
			}
		});
	}

	@Test
	public void implementInterfaceAddsTheInterfaceAndStubsItsMethods() throws Exception {
		open("package demo;\n\npublic class Sample {\n    // Runna\n}\n", "Runna");
		CompletionAction action = new opentools.insight.classinsight.ImplementInterfaceAction("Implement.Insight", "Productivity!");
		final MarkerCache[] parsed = new MarkerCache[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				parsed[0] = DeclarationFormatter.parseActiveEditor(pane, pane.getCaretPosition(), 100000,
						(EditorDocument) pane.getDocument(), false, false);
			}
		});
		assertNotNull(parsed[0]);
		Field field = action.getClass().getDeclaredField("sourceResolver");
		field.setAccessible(true);
		ContextSwitcher switcher = (ContextSwitcher) field.get(action);
		Field discovery = ContextSwitcher.class.getDeclaredField("discovery");
		discovery.setAccessible(true);
		discovery.set(switcher, parsed[0]);
		switcher.currentIndex = parsed[0].getClasses().size() - 1;
		assertEquals("demo.Sample", switcher.getCurrentContext().getName());

		action.editor = pane;
		action.prefix = action.getWordAt(pane);
		assertTrue(action.computeResults());
		accept(action, "java.lang.Runnable");
		String text = pane.getText();
		assertTrue(text, text.contains("public class Sample implements Runnable"));
		assertTrue(text, text.contains("public void run()"));
	}
}
