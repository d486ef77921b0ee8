package opentools.insight.classinsight;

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

import javax.swing.SwingUtilities;

import opentools.codegen.ImportEditor;
import opentools.productivity.ClassInsightSettings;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Beautify Imports on an editor of the stand-in IDE, begun behind the action's licence checks:
 * the file's imports come out sorted and grouped by the project's import groups.
 */
public class BeautifyImportsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private String home = System.getProperty("user.home");
	private Browser browser;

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

	@Test
	public void importsAreSortedAndGroupedByTheImportGroups() throws Exception {
		System.setProperty("user.home", tmp.newFolder("home").getPath());
		File folder = tmp.newFolder("demo");
		File pkg = new File(folder, "src/demo");
		assertTrue(pkg.mkdirs());
		final File file = new File(pkg, "Sample.java");
		String source = "package demo;\n\nimport javax.swing.JList;\nimport java.util.List;\nimport org.junit.Test;\n"
				+ "import java.io.File;\n\npublic class Sample {\n    File f; List l; JList j; Test t;\n}\n";
		Files.write(file.toPath(), source.getBytes(StandardCharsets.UTF_8));
		final JBProject project = new JBProject(folder, null);
		ClassInsightSettings.setGroupImports(project, true);
		ClassInsightSettings.setGroupNames(project, "java;\njavax;");
		final EditorPane[] pane = new EditorPane[1];
		final BeautifyImportsAction action = new BeautifyImportsAction("Imports.Beautify", "Productivity!");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				FileNode node = project.getNode(new Url(file));
				browser = Browser.open(project, new FileNode[] {node});
				pane[0] = ((TextNodeViewer) browser.getActiveViewer(node)).getEditor();
				// what actionPerformed runs once its checks have passed
				pane[0].startUndoGroup();
				try {
					ImportEditor.optimizeImports(pane[0], action.isProjectScopeEnabled(), action.getDefaultImportGroups(),
							action.isSortEnabled(), action.getGroupingMode());
				} finally {
					pane[0].endUndoGroup();
				}
			}
		});
		String text = pane[0].getText();
		assertTrue(text, text.contains("import java.io.File;\nimport java.util.List;\n\nimport javax.swing.JList;\n\n"
				+ "import org.junit.Test;\n\npublic class"));
	}
}
