package opentools.productivity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.borland.primetime.editor.EditorAction;
import com.borland.primetime.editor.EditorManager;
import com.borland.primetime.ide.KeymapManager;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

import opentools.keymap.KeymapActions;
import opentools.timeout.browser.ProjectGuardAction;

import org.junit.After;
import org.junit.Test;

/**
 * Keymaps job: the Macintosh Safe keymap is installed, and on each keymap change the plug-in's
 * strokes (KeymapDefinitions) are bound in the editor keymap and the IDE keymap of that name.
 */
public class KeymapsTest {

	static class NamedAction extends EditorAction {
		NamedAction(String name) {
			super(name);
		}

		public void actionPerformed(ActionEvent e) {
		}
	}

	@After
	public void tearDown() {
		EditorManager.setKeymap(KeymapDefinitions.cuaKeymapName);
	}

	@Test
	public void strokesAreBoundInEveryKeymapTheCodeNames() {
		MacKeymapInstaller.initOnVersion((byte) 4, (byte) 0);
		assertNotNull(EditorManager.getKeymap(MacKeymapInstaller.keymapName));
		// The features wrap their editor actions like this; the wrapper carries the action ID.
		ProjectGuardAction javadoc = new ProjectGuardAction(new NamedAction("Easy.JavaDoc"));
		ProjectGuardAction instantiate = new ProjectGuardAction(new NamedAction("Smart.Instantiate"));
		String[] keymaps = {KeymapDefinitions.cuaKeymapName, KeymapDefinitions.briefKeymapName,
			KeymapDefinitions.emacsKeymapName, KeymapDefinitions.visualStudioKeymapName,
			KeymapDefinitions.macSafeKeymapName};
		String[] javadocKeys = {"ctrl D", "ctrl alt D", "ctrl alt D", "ctrl alt D", "ctrl alt D"};
		String[] instantiateKeys = {"alt I", "ctrl shift I", "alt I", "alt I", "ctrl shift I"};
		for (int i = 0; i < keymaps.length; i++) {
			EditorManager.setKeymap(keymaps[i]);
			KeymapActions.bindAction(javadoc, KeymapDefinitions.getInstance());
			KeymapActions.bindAction(instantiate, KeymapDefinitions.getInstance());
			KeyStroke javadocKey = KeyStroke.getKeyStroke(javadocKeys[i]);
			KeyStroke instantiateKey = KeyStroke.getKeyStroke(instantiateKeys[i]);
			assertSame(keymaps[i], javadoc, EditorManager.getKeymap().getAction(javadocKey));
			assertSame(keymaps[i], javadoc, KeymapManager.getKeymap(keymaps[i]).getAction(javadocKey));
			assertSame(keymaps[i], instantiate, EditorManager.getKeymap().getAction(instantiateKey));
			assertSame(keymaps[i], javadocKey, javadoc.getValue("Accelerator"));
		}
		// The installed keymap keeps the Macintosh bindings it was copied from.
		KeyStroke undo = KeyStroke.getKeyStroke("meta Z");
		org.junit.Assert.assertEquals(EditorManager.getKeymap("Macintosh").getAction(undo).getValue("Name"),
			EditorManager.getKeymap(MacKeymapInstaller.keymapName).getAction(undo).getValue("Name"));
	}
}
