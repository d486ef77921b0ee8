/*
 * Drives the project properties dialog end to end. A property group registered once in a static
 * block offers the plug-in's project and IDE option pages. The test fills the import groups on the
 * project page and presses OK. It then reads the settings back from a new JBProject on the same
 * folder and checks that Beautify Imports orders the imports by them. user.home points at a
 * temporary folder for each test, and offerPages is switched on in setUp and off in tearDown;
 * ThemesTest reuses the flag and the helpers waitForDialog, find and button.
 */
package opentools.productivity.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.borland.jbuilder.node.JBProject;
import com.borland.primetime.editor.EditorPane;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.node.FileNode;
import com.borland.primetime.properties.PropertyGroup;
import com.borland.primetime.properties.PropertyManager;
import com.borland.primetime.properties.PropertyPageFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import opentools.codegen.ImportEditor;
import opentools.insight.classinsight.BeautifyImportsAction;
import opentools.productivity.ClassInsightSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Options job, begun behind the licence gate: the plug-in's project page shows in the stand-in's
 * project properties dialog, what OK saves is there after the project is opened again, and
 * Beautify Imports groups the imports by it.
 */
public class OptionsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private String oldHome;
	private Browser browser;

	/** ProductivityPropertyGroup's page factories, without its licence check. */
	static volatile boolean offerPages;
	static {
		// The group is registered once per class load and never removed, so the volatile flag
		// alone decides whether pages are offered, including for ThemesTest.
		PropertyManager.registerPropertyGroup(new PropertyGroup() {
			public void initializeProperties() {
			}

			public PropertyPageFactory getPageFactory(Object topic) {
				// With the flag off, every topic gets null and no page is added to any dialog.
				if (!offerPages) {
					return null;
				}
				if (topic instanceof JBProject) {
					ProjectOptionsFactory factory = new ProjectOptionsFactory("Name", "Project");
					factory.setProject((JBProject) topic);
					return factory;
				}
				// A null topic is the IDE options dialog, which gets the IDE page; any topic that
				// is neither a JBProject nor null gets nothing.
				return topic == null ? new IdeOptionsFactory("Name", "IDE") : null;
			}
		});
	}

	/** The action's own choice of settings, fed to the editing step its actionPerformed runs. */
	static class Beautify extends BeautifyImportsAction {
		Beautify() {
			super("Imports.Beautify", "test");
		}

		void beautify(EditorPane pane) {
			ImportEditor.optimizeImports(pane, isProjectScopeEnabled(), getDefaultImportGroups(),
				isSortEnabled(), getGroupingMode());
		}
	}

	@Before
	public void setUp() throws Exception {
		oldHome = System.getProperty("user.home");
		// Pointing user.home at an empty folder keeps the test away from the real user's settings;
		// tearDown puts the old value back.
		System.setProperty("user.home", tmp.newFolder("home").getPath());
		offerPages = true;
	}

	@After
	public void tearDown() throws Exception {
		offerPages = false;
		if (browser != null) {
			// closeBrowser runs on the event thread and is waited for, so the window is gone
			// before user.home is restored.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					browser.closeBrowser();
				}
			});
		}
		System.setProperty("user.home", oldHome);
	}

	@Test
	public void importGroupsSavedOnTheProjectPageOrderBeautifiedImports() throws Exception {
		File dir = tmp.newFolder("proj");
		final JBProject project = new JBProject(dir, null);
		// showPropertyDialog is queued rather than awaited, because the test must find the dialog
		// and press OK from this thread while it shows.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				PropertyManager.showPropertyDialog(null, "Project Properties", project);
			}
		});
		final JDialog dialog = waitForDialog();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ProjectOptionsPage page = (ProjectOptionsPage) find(dialog, ProjectOptionsPage.class);
				// Tab titles at index 0 and 2 pin the page layout: Options first, JavaDoc third.
				assertEquals("Options", page.tabPane.getTitleAt(0));
				assertEquals("JavaDoc", page.tabPane.getTitleAt(2));
				page.optionsPanel.setImportsEnabled(true);
				// Two group prefixes, one per line, each ending in ';'. Putting org before java is
				// the order the beautified imports must follow.
				page.optionsPanel.setImportsText("org;\njava;");
				button(dialog, "OK").doClick();
			}
		});
		assertTrue(!dialog.isShowing());

		// A new JBProject on the same folder reads the properties again, so the checks see what
		// was saved rather than the object the dialog edited.
		JBProject reopened = new JBProject(dir, null);
		assertTrue(ClassInsightSettings.isGroupImports(reopened));
		assertEquals("org;\njava;", ClassInsightSettings.getGroupNames(reopened));

		browser = Browser.open(reopened, new FileNode[0]);
		final EditorPane pane = new EditorPane();
		pane.setText("package p;\n\nimport java.util.List;\nimport org.xml.sax.InputSource;\n\nclass A {}\n");
		// Beautify runs once the browser is open on the reopened project, whose saved groups were
		// checked just above.
		new Beautify().beautify(pane);
		String text = pane.getText();
		// With groups org then java, InputSource must move ahead of List even though the source
		// lists java.util.List first. The message prints the whole text when the check fails.
		assertTrue(text, text.indexOf("import org.xml.sax.InputSource;") < text.indexOf("import java.util.List;"));
	}

	static JDialog waitForDialog() throws InterruptedException {
		// Polls up to 100 times, 50 ms apart (about five seconds in all), and takes the first
		// showing JDialog of any kind.
		for (int i = 0; i < 100; i++) {
			Window[] windows = Window.getWindows();
			for (int w = 0; w < windows.length; w++) {
				if (windows[w] instanceof JDialog && windows[w].isShowing()) {
					return (JDialog) windows[w];
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no options dialog");
	}

	/**
	 * Depth-first search that checks a parent before its children and returns the first component
	 * of the given type, or null.
	 */
	static Component find(Container root, Class type) {
		Component[] children = root.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (type.isInstance(children[i])) {
				return children[i];
			}
			if (children[i] instanceof Container) {
				Component found = find((Container) children[i], type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static AbstractButton button(Container root, String text) {
		Component[] children = root.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof AbstractButton && text.equals(((AbstractButton) children[i]).getText())) {
				return (AbstractButton) children[i];
			}
			// Tabbed panes are not searched, so only buttons outside the tab pages, such as the
			// dialog's own OK, can be found.
			if (children[i] instanceof Container && !(children[i] instanceof JTabbedPane)) {
				AbstractButton found = button((Container) children[i], text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
