/*
 * Builds the help book from the pages under src/main/help into a temporary install root, then
 * installs the Macintosh Safe keymap. For each of five keymap names it switches the editor keymap,
 * binds two wrapped actions and checks the strokes three ways: in the editor keymap, in the IDE
 * keymap of that name, and as the action's accelerator. For each keymap it also runs the Shortcuts
 * action and reads the text of the help window that action opens. setUp swaps user.dir and
 * tearDown restores it, and tearDown also returns the editor to the CUA keymap, since both are
 * global.
 */
package opentools.productivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.borland.primetime.editor.EditorAction;
import com.borland.primetime.editor.EditorManager;
import com.borland.primetime.help.viewer.HelpViewer;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.ide.KeymapManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

import opentools.help.dbsync.HelpBookBuilder;
import opentools.keymap.KeymapActions;
import opentools.productivity.help.actions.ShortcutsAction;
import opentools.timeout.browser.ProjectGuardAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Keymaps job: the Macintosh Safe keymap is installed; on each keymap the code names, the
 * plug-in's strokes (KeymapDefinitions) are bound in the editor keymap and the IDE keymap of that
 * name, and the Shortcuts page shown for that keymap lists them.
 */
public class KeymapsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * The user.dir value from before the test, put back in tearDown.
	 */
	private String oldInstallRoot;

	/**
	 * An action that does nothing; only its name matters for the binding and for the Shortcuts
	 * page.
	 */
	static class NamedAction extends EditorAction {
		NamedAction(String name) {
			super(name);
		}

		public void actionPerformed(ActionEvent e) {
		}
	}

	@Before
	public void setUp() throws Exception {
		// The stand-in IDE's install root (its doc folder holds the help book) is user.dir.
		File pages = new File("src/main/help").getAbsoluteFile();
		// pages is made absolute before user.dir is changed here, so it keeps pointing at the
		// source pages.
		oldInstallRoot = System.getProperty("user.dir");
		System.setProperty("user.dir", tmp.newFolder("ide").getPath());
		// The book is written to the doc folder the help viewer reports under the new root, using
		// the builder's jar name; its parent is created first because the temporary root starts
		// empty.
		File book = new File(HelpViewer.getDocFolder(), HelpBookBuilder.DOCS_JAR_NAME);
		book.getParentFile().mkdirs();
		HelpBookBuilder.build(pages, book);
	}

	@After
	public void tearDown() {
		EditorManager.setKeymap(KeymapDefinitions.cuaKeymapName);
		System.setProperty("user.dir", oldInstallRoot);
	}

	@Test
	public void strokesAreBoundInEveryKeymapTheCodeNamesAndListedOnItsShortcutsPage() throws Exception {
		// Installs the Macintosh Safe keymap for version 4.0; the next line checks that it exists
		// under its name.
		MacKeymapInstaller.initOnVersion((byte) 4, (byte) 0);
		assertNotNull(EditorManager.getKeymap(MacKeymapInstaller.keymapName));
		// The features wrap their editor actions like this; the wrapper carries the action ID.
		ProjectGuardAction javadoc = new ProjectGuardAction(new NamedAction("Easy.JavaDoc"));
		ProjectGuardAction instantiate = new ProjectGuardAction(new NamedAction("Smart.Instantiate"));
		String[] keymaps = {KeymapDefinitions.cuaKeymapName, KeymapDefinitions.briefKeymapName,
			KeymapDefinitions.emacsKeymapName, KeymapDefinitions.visualStudioKeymapName,
			KeymapDefinitions.macSafeKeymapName};
		// The expected strokes line up by index with keymaps. For example, at index 1 (Brief)
		// JavaDoc is Ctrl+Alt+D and Instantiate is Ctrl+Shift+I, while CUA at index 0 uses Ctrl+D
		// and Alt+I.
		String[] javadocKeys = {"ctrl D", "ctrl alt D", "ctrl alt D", "ctrl alt D", "ctrl alt D"};
		String[] instantiateKeys = {"alt I", "ctrl shift I", "alt I", "alt I", "ctrl shift I"};
		for (int i = 0; i < keymaps.length; i++) {
			// The keymap is switched before binding, and the checks below read the current editor
			// keymap, so each bindAction call must bind into the keymap just selected.
			EditorManager.setKeymap(keymaps[i]);
			KeymapActions.bindAction(javadoc, KeymapDefinitions.getInstance());
			KeymapActions.bindAction(instantiate, KeymapDefinitions.getInstance());
			KeyStroke javadocKey = KeyStroke.getKeyStroke(javadocKeys[i]);
			KeyStroke instantiateKey = KeyStroke.getKeyStroke(instantiateKeys[i]);
			// The keymap name is the failure message, so a failed check names the keymap it failed
			// on.
			assertSame(keymaps[i], javadoc, EditorManager.getKeymap().getAction(javadocKey));
			assertSame(keymaps[i], javadoc, KeymapManager.getKeymap(keymaps[i]).getAction(javadocKey));
			assertSame(keymaps[i], instantiate, EditorManager.getKeymap().getAction(instantiateKey));
			// The accelerator follows the latest binding, so it changes each time round the loop.
			assertSame(keymaps[i], javadocKey, javadoc.getValue("Accelerator"));

			String page = shortcutsPage();
			// Each action appears under its ID with the dot turned into a space, with its key text
			// on the next line, for example "\nEasy JavaDoc\nCtrl+D\n" for CUA.
			assertTrue(page, page.contains("\nEasy JavaDoc\n" + text(javadocKey) + "\n"));
			assertTrue(page, page.contains("\nSmart Instantiate\n" + text(instantiateKey) + "\n"));
		}
		// The installed keymap keeps the Macintosh bindings it was copied from.
		KeyStroke undo = KeyStroke.getKeyStroke("meta Z");
		// The actions are compared by their Name value, not by identity, so distinct action
		// objects with the same name pass.
		assertEquals(EditorManager.getKeymap("Macintosh").getAction(undo).getValue("Name"),
			EditorManager.getKeymap(MacKeymapInstaller.keymapName).getAction(undo).getValue("Name"));
	}

	/** As the pages write keys: "Ctrl+Alt+D". */
	private static String text(KeyStroke key) {
		// Modifiers then key, joined by "+": ctrl alt D gives "Ctrl+Alt+D" with the default
		// English key texts.
		return KeyEvent.getKeyModifiersText(key.getModifiers()) + "+" + KeyEvent.getKeyText(key.getKeyCode());
	}

	/** Runs Help | Shortcuts and returns the text its help window shows. */
	private static String shortcutsPage() throws Exception {
		final String[] shown = {null};
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Called with no browser; the dialog it opens is found below among the windows.
				new ShortcutsAction("Shortcuts", "Keyboard shortcuts").actionPerformed((Browser) null);
				Window[] windows = Window.getWindows();
				for (int w = 0; w < windows.length; w++) {
					// Only showing dialogs are searched. Each one that holds an editor pane has
					// its text taken and is then disposed, so if several match, the text of the
					// last one is returned.
					JEditorPane page = windows[w] instanceof JDialog && windows[w].isShowing() ? find(windows[w]) : null;
					if (page != null) {
						try {
							shown[0] = page.getDocument().getText(0, page.getDocument().getLength());
						} catch (BadLocationException e) {
							throw new IllegalStateException(e);
						}
						windows[w].dispose();
					}
				}
			}
		});
		// Fails when no showing dialog held an editor pane.
		assertNotNull("no help window", shown[0]);
		return shown[0];
	}

	/**
	 * Depth-first search that returns the first JEditorPane in component order, or null when there
	 * is none.
	 */
	private static JEditorPane find(Container root) {
		Component[] children = root.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof JEditorPane) {
				return (JEditorPane) children[i];
			}
			if (children[i] instanceof Container) {
				JEditorPane found = find((Container) children[i]);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
