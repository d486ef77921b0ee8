package opentools.insight.classinsight;

import static org.junit.Assert.*;

import com.borland.primetime.editor.EditorPane;

import opentools.codegen.ImportEditor;
import opentools.codegen.SampleProject;
import opentools.productivity.ClassInsightSettings;

import org.junit.Rule;
import org.junit.Test;

/**
 * Beautify Imports on an editor of the stand-in IDE, begun behind the action's licence checks:
 * the file's imports come out sorted and grouped by the project's import groups.
 */
public class BeautifyImportsTest {
	@Rule
	public SampleProject.Folder tmp = new SampleProject.Folder();

	@Test
	public void importsAreSortedAndGroupedByTheImportGroups() throws Exception {
		String source = "package demo;\n\nimport javax.swing.JList;\nimport java.util.List;\nimport org.junit.Test;\n"
				+ "import java.io.File;\n\npublic class Sample {\n    File f; List l; JList j; Test t;\n}\n";
		SampleProject sample = tmp.open("demo/Sample.java", source);
		ClassInsightSettings.setGroupImports(sample.project, true);
		ClassInsightSettings.setGroupNames(sample.project, "java;\njavax;");
		final EditorPane pane = sample.editor;
		final BeautifyImportsAction action = new BeautifyImportsAction("Imports.Beautify", "Productivity!");
		SampleProject.onEdt(() -> {
			// what actionPerformed runs once its checks have passed
			pane.startUndoGroup();
			try {
				ImportEditor.optimizeImports(pane, action.isProjectScopeEnabled(), action.getDefaultImportGroups(),
						action.isSortEnabled(), action.getGroupingMode());
			} finally {
				pane.endUndoGroup();
			}
		});
		String text = pane.getText();
		assertTrue(text, text.contains("import java.io.File;\nimport java.util.List;\n\nimport javax.swing.JList;\n\n"
				+ "import org.junit.Test;\n\npublic class"));
	}
}
