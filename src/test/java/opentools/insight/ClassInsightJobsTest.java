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

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import opentools.insight.classinsight.ClassItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The class popups on an editor of the stand-in IDE, begun behind the licence gate: the test runs
 * what CompletionAction.actionPerformed runs once the action's own checks have passed.
 */
public class ClassInsightJobsTest {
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

	/** Runs the part of actionPerformed behind the gate, up to the shown popup. */
	private void invoke(final CompletionAction action) throws Exception {
		action.editor = pane;
		assertTrue(action.canComplete());
		action.prefix = action.getWordAt(pane);
		assertTrue(action.computeResults());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				if (action.isBrowserMode())
					action.getController().show(browser);
				else
					action.getController().showAtOffset(pane, pane.getCaretPosition());
			}
		});
		assertTrue(action.getController().getShowing());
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
	public void classInsightListsProjectAndJdkClassesAndInsertsTheChosenOneWithItsImport() throws Exception {
		open("package demo;\n\npublic class Sample {\n    void run() {\n        ArrayLi\n    }\n}\n", "ArrayLi");
		CompletionAction action = new opentools.insight.classinsight.ClassInsightAction("Class.Insight", "Productivity!");
		invoke(action);
		assertTrue(indexOf(action.panel.getList(), "java.util.ArrayList") >= 0);
		accept(action, "java.util.ArrayList");
		String text = pane.getText();
		assertTrue(text, text.contains("import java.util.ArrayList;"));
		assertTrue(text, text.contains("        ArrayList\n"));
	}

	@Test
	public void smartInstantiateInsertsANewExpressionWithItsImport() throws Exception {
		open("package demo;\n\npublic class Sample {\n    void run() {\n        ArrayLi\n    }\n}\n", "ArrayLi");
		CompletionAction action = new opentools.insight.classinsight.InstantiateAction("Smart.Instantiate", "Productivity!");
		invoke(action);
		accept(action, "java.util.ArrayList");
		String text = pane.getText();
		assertTrue(text, text.contains("import java.util.ArrayList;"));
		assertTrue(text, text.contains("        ArrayList arrayList = new ArrayList();\n"));
	}

	@Test
	public void browseClassOpensTheChosenClassSource() throws Exception {
		open("package demo;\n\npublic class Sample {\n    Widg\n}\n", "Widg");
		CompletionAction action = new opentools.insight.classinsight.BrowseClassAction("Browse.Insight", "Productivity!");
		invoke(action);
		accept(action, "demo.Widget");
		final Object[] active = new Object[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				active[0] = browser.getActiveNode();
			}
		});
		assertEquals(new Url(new File(project, "src/demo/Widget.java")), ((FileNode) active[0]).getUrl());
	}

	/** A selected entry that is no class used to end in a NullPointerException. */
	@Test
	public void aSelectedEntryThatIsNoClassOnlyBlanksTheStatusLine() throws Exception {
		final CompletionAction action = new opentools.insight.classinsight.ClassInsightAction("Class.Insight", "Productivity!");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				((javax.swing.DefaultListModel) action.panel.getList().getModel()).addElement("no class");
				action.panel.getList().setSelectedIndex(0);
			}
		});
		assertEquals(" ", action.panel.getStatusPanel().getText());
	}
}
