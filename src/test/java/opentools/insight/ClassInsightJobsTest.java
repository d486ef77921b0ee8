/*
 * Drives the class completion actions on a two-file sample project opened through
 * SampleProject.Folder. open writes Widget and the Sample source, then puts the caret after a
 * marker. invoke sets the fields the action needs, computes its results and shows its popup.
 * accept then selects an entry by its qualified name and accepts it as the popup would. Each test
 * then checks the editor text, the caret or the active node. Implement Interface needs a class
 * context first, so implementInterface parses the editor itself and places that parse in the
 * action's ContextSwitcher through reflection before computing results.
 */
package opentools.insight;

import static org.junit.Assert.*;

import com.borland.primetime.editor.EditorDocument;
import com.borland.primetime.editor.EditorPane;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.node.FileNode;
import com.borland.primetime.vfs.Url;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import opentools.codegen.SampleProject;
import opentools.javadoc.DeclarationFormatter;
import opentools.javadoc.MarkerCache;

import org.junit.Rule;
import org.junit.Test;

/**
 * The class popups on an editor of the stand-in IDE, begun behind the licence gate: the test runs
 * what CompletionAction.actionPerformed runs once the action's own checks have passed.
 */
public class ClassInsightJobsTest {
	/**
	 * The rule closes the project opened in it after each test and restores user.home.
	 */
	@Rule
	public SampleProject.Folder tmp = new SampleProject.Folder();
	private Browser browser;
	private EditorPane pane;
	private File project;

	/**
	 * Widget is written first so that Sample, the last file, is the one open in the editor;
	 * caretAfter also gives the editor the focus.
	 */
	private void open(String source, String caretAfter) throws Exception {
		SampleProject sample = tmp.open("demo/Widget.java", "package demo;\n\npublic class Widget {\n}\n",
				"demo/Sample.java", source);
		sample.caretAfter(caretAfter);
		project = sample.folder;
		browser = sample.browser;
		pane = sample.editor;
	}

	/** Runs the part of actionPerformed behind the gate, up to the shown popup (its updatePopup). */
	private void invoke(final CompletionAction action) throws Exception {
		// The fields are set in the order their uses need: the editor first, then the prefix from
		// the word before the caret (ArrayLi in most tests), then the results.
		action.editor = pane;
		assertTrue(action.canComplete());
		action.prefix = action.getWordAt(pane);
		assertTrue(action.computeResults());
		// updatePopup is private, so it is reached by reflection and called on the event thread
		// like the other Swing work.
		final Method updatePopup = CompletionAction.class.getDeclaredMethod("updatePopup", EditorPane.class);
		updatePopup.setAccessible(true);
		SampleProject.onEdt(() -> updatePopup.invoke(action, pane));
		assertTrue(action.getController().getShowing());
	}

	/**
	 * An entry matches only if its String.valueOf is the qualified name; returns -1 when none
	 * does.
	 */
	private static int indexOf(JList list, String qualifiedName) {
		ListModel model = list.getModel();
		for (int i = 0; i < model.getSize(); i++)
			if (qualifiedName.equals(String.valueOf(model.getElementAt(i))))
				return i;
		return -1;
	}

	/** Accepts an entry as the popup's accept button does. */
	private void accept(final CompletionAction action, final String qualifiedName) throws Exception {
		// An assertion failing inside run is rethrown by invokeAndWait wrapped in an
		// InvocationTargetException, so the test still fails.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JList list = action.panel.getList();
				int index = indexOf(list, qualifiedName);
				assertTrue(qualifiedName + " listed", index >= 0);
				list.setSelectedIndex(index);
				// If canInsert is false nothing is inserted and the text checks fail later;
				// otherwise the popup is closed before accepting, with a modifier mask of 0.
				if (action.canInsert()) {
					action.closePopup();
					action.acceptWithModifiers(0);
				}
			}
		});
	}

	@Test
	public void classInsightListsProjectAndJdkClassesAndInsertsTheChosenOneWithItsImport() throws Exception {
		// The caret sits after the partial name ArrayLi in a method body.
		open("package demo;\n\npublic class Sample {\n    void run() {\n        ArrayLi\n    }\n}\n", "ArrayLi");
		CompletionAction action = new opentools.insight.classinsight.ClassInsightAction("Class.Insight", "Productivity!");
		invoke(action);
		assertTrue(indexOf(action.panel.getList(), "java.util.ArrayList") >= 0);
		accept(action, "java.util.ArrayList");
		String text = pane.getText();
		assertTrue(text, text.contains("import java.util.ArrayList;"));
		// The partial name becomes the simple name with its eight-space indent kept, and the
		// import is added.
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
		// The declared variable is the class name with a lower-case first letter, followed by a
		// no-argument new expression.
		assertTrue(text, text.contains("        ArrayList arrayList = new ArrayList();\n"));
	}

	@Test
	public void smartInstantiateBeforeExistingParenthesesLeavesTheCaretAfterTheName() throws Exception {
		// Here the partial name is already followed by an argument list, (5).
		open("package demo;\n\npublic class Sample {\n    void run() {\n        Object o = ArrayLi(5);\n    }\n}\n", "ArrayLi");
		CompletionAction action = new opentools.insight.classinsight.InstantiateAction("Smart.Instantiate", "Productivity!");
		invoke(action);
		accept(action, "java.util.ArrayList");
		String text = pane.getText();
		assertTrue(text, text.contains("        Object o = new ArrayList(5);\n"));
		// The existing arguments are kept and only new is put before the name; the caret ends
		// right after ArrayList, before the opening parenthesis.
		assertEquals(text.indexOf("new ArrayList(") + "new ArrayList".length(), pane.getCaretPosition());
	}

	@Test
	public void browseClassOpensTheChosenClassSource() throws Exception {
		// Widg stands at class-body level, so the project's own demo.Widget is among the entries.
		open("package demo;\n\npublic class Sample {\n    Widg\n}\n", "Widg");
		CompletionAction action = new opentools.insight.classinsight.BrowseClassAction("Browse.Insight", "Productivity!");
		invoke(action);
		accept(action, "demo.Widget");
		final Object[] active = new Object[1];
		// The active node is read on the event thread and handed out through a one-element array.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				active[0] = browser.getActiveNode();
			}
		});
		// Accepting in Browse Class makes Widget.java under the project's src folder the active
		// node.
		assertEquals(new Url(new File(project, "src/demo/Widget.java")), ((FileNode) active[0]).getUrl());
	}

	/** Class Insight: its popup is wide enough for each class name and package. */
	@Test
	public void classInsightPopupShowsItsEntriesInFull() throws Exception {
		// LinkedHashM brings entries with long class and package names.
		open("package demo;\n\npublic class Sample {\n    void run() {\n        LinkedHashM\n    }\n}\n", "LinkedHashM");
		final CompletionAction action = new opentools.insight.classinsight.ClassInsightAction("Class.Insight", "Productivity!");
		invoke(action);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JList list = action.panel.getList();
				assertTrue(indexOf(list, "java.util.LinkedHashMap") >= 0);
				for (int i = 0; i < list.getModel().getSize(); i++) {
					// Each row's renderer component is laid out at the list's width and a height
					// of 20, and every child must get at least its preferred width, so no name is
					// cut short.
					java.awt.Container cell = (java.awt.Container) list.getCellRenderer().getListCellRendererComponent(list,
							list.getModel().getElementAt(i), i, false, false);
					cell.setSize(list.getWidth(), 20);
					cell.doLayout();
					for (java.awt.Component label : cell.getComponents())
						assertTrue(label.getWidth() + " < " + label.getPreferredSize().width,
								label.getWidth() >= label.getPreferredSize().width);
				}
			}
		});
	}

	/** A selected entry that is no class used to end in a NullPointerException. */
	@Test
	public void aSelectedEntryThatIsNoClassOnlyBlanksTheStatusLine() throws Exception {
		// No project is opened; only the panel's list is used.
		final CompletionAction action = new opentools.insight.classinsight.ClassInsightAction("Class.Insight", "Productivity!");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				((javax.swing.DefaultListModel) action.panel.getList().getModel()).addElement("no class");
				// Selecting a plain String entry runs the panel's selection handling, which must
				// leave a single space in the status line.
				action.panel.getList().setSelectedIndex(0);
			}
		});
		assertEquals(" ", action.panel.getStatusPanel().getText());
	}

	/** Implement Interface, begun behind its licence check as implementInterface describes. */
	@Test
	public void implementInterfaceAddsTheInterfaceAndStubsItsMethods() throws Exception {
		// The caret goes after Runna, written in a comment inside the class body;
		// implementInterface prepares the context.
		CompletionAction action = implementInterface("public class Sample {\n    // Runna\n}\n");
		accept(action, "java.lang.Runnable");
		String text = pane.getText();
		assertTrue(text, text.contains("public class Sample implements Runnable"));
		assertTrue(text, text.contains("public void run()"));
	}

	/** A refused superclass change does not make the next accepted interface do nothing. */
	@Test
	public void implementInterfaceAfterARefusedSuperclassChange() throws Exception {
		CompletionAction action = implementInterface("public class Sample extends java.util.Observable {\n    // Runna\n}\n");
		// The superclass change mode is saved and restored in finally because ClassInsightSettings
		// is shared with later tests.
		int mode = opentools.productivity.ClassInsightSettings.getSccpLimit();
		opentools.productivity.ClassInsightSettings.setSccpLimit(opentools.insight.classinsight.ImplementInterfaceAction.MODE_REFUSE);
		try {
			// The prefix Threa offers java.lang.Thread, a class, which would replace Observable as
			// superclass; with MODE_REFUSE accepting it must leave no Thread in the text.
			action.prefix = "Threa";
			assertTrue(action.computeResults());
			accept(action, "java.lang.Thread");
		} finally {
			opentools.productivity.ClassInsightSettings.setSccpLimit(mode);
		}
		assertFalse(pane.getText(), pane.getText().contains("Thread"));
		// The second round recomputes from the word at the caret and must still add the interface
		// after the existing extends clause.
		action.prefix = action.getWordAt(pane);
		assertTrue(action.computeResults());
		accept(action, "java.lang.Runnable");
		String text = pane.getText();
		assertTrue(text, text.contains("public class Sample extends java.util.Observable implements Runnable"));
	}

	/**
	 * Implement Interface: ContextSwitcher.discoverContexts parses the editor and then refuses the
	 * context without a key; the test begins behind that check: it parses the editor the same way
	 * (DeclarationFormatter) and hands the parsed context to the action's switcher, then runs the
	 * action as its popup would, up to its results.
	 */
	private CompletionAction implementInterface(String classText) throws Exception {
		// The class text goes after a package line, and the caret after Runna.
		open("package demo;\n\n" + classText, "Runna");
		CompletionAction action = new opentools.insight.classinsight.ImplementInterfaceAction("Implement.Insight", "Productivity!");
		final MarkerCache[] parsed = new MarkerCache[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				parsed[0] = DeclarationFormatter.parseActiveEditor(pane, pane.getCaretPosition(), 100000,
						(EditorDocument) pane.getDocument(), false, false);
			}
		});
		assertNotNull(parsed[0]);
		// sourceResolver holds the action's ContextSwitcher; its private discovery field receives
		// the parse, so the switcher serves it without running its own discovery.
		Field field = action.getClass().getDeclaredField("sourceResolver");
		field.setAccessible(true);
		ContextSwitcher switcher = (ContextSwitcher) field.get(action);
		Field discovery = ContextSwitcher.class.getDeclaredField("discovery");
		discovery.setAccessible(true);
		discovery.set(switcher, parsed[0]);
		// The last parsed class is chosen, and the assertion confirms that it is demo.Sample
		// before the action relies on it.
		switcher.currentIndex = parsed[0].getClasses().size() - 1;
		assertEquals("demo.Sample", switcher.getCurrentContext().getName());

		// Then the same setup as invoke, but without showing the popup: the editor, the prefix
		// from the caret, then the results.
		action.editor = pane;
		action.prefix = action.getWordAt(pane);
		assertTrue(action.computeResults());
		return action;
	}
}
