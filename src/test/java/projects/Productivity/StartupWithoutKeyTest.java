/*
 * Starts the OpenTools with user.home on an empty folder, so no key file exists. It checks that
 * initialization finishes with the version and build banners printed, a warning set, no current
 * entry, and no register permission for the Class.Insight or ProductivityUI features. It then
 * opens a browser and waits for a new KeyErrorDialog whose labels give the key file path under the
 * temporary home. The dialog and the browser are closed on the event thread in a finally block,
 * and the test's 30 second timeout bounds the wait.
 */
package projects.Productivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.borland.primetime.Main;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.node.FileNode;

import opentools.permission.FeaturePermission;
import opentools.productivity.ProductivityActions;
import opentools.productivity.activation.ActivationManager;
import opentools.productivity.dialog.KeyErrorDialog;

public class StartupWithoutKeyTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test(timeout = 30000)
	public void startWithoutKeyRegistersNothingAndReportsTheMissingKey() throws Exception {
		File home = tmp.newFolder("home");
		String userHome = System.getProperty("user.home");
		// user.home is restored in finally, so a failure here does not move the settings folder of
		// later tests.
		System.setProperty("user.home", home.getPath());
		try {
			startAndOpenFirstBrowser(home);
		} finally {
			System.setProperty("user.home", userHome);
		}
	}

	private void startAndOpenFirstBrowser(File home) throws Exception {
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Console output is captured only around initOpenTools, and the real stream is back before
		// any assertion runs.
		System.setOut(new PrintStream(out, true));
		int finished;
		try {
			finished = Main.initOpenTools(getClass().getClassLoader());
		} finally {
			System.setOut(console);
		}
		assertEquals(3, finished);
		assertTrue(out.toString().contains("Productivity! for JBuilder v 1.25"));
		assertTrue(out.toString().contains("Build related tools loading"));

		assertNull(ActivationManager.getCurrentEntry());
		assertTrue(ActivationManager.warned);
		assertFalse(ProductivityActions.actionList.implies(new FeaturePermission("Class.Insight", "register")));
		assertFalse(ProductivityActions.actionList.implies(new FeaturePermission("ProductivityUI", "register")));

		// the key dialog is modal: it is looked up from this thread and closed in the finally block
		final List<Window> before = Arrays.asList(Window.getWindows());
		final Browser[] browser = new Browser[1];
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				browser[0] = Browser.open(null, new FileNode[0]);
			}
		});
		final Window[] dialog = new Window[1];
		try {
			// The loop has no limit of its own; it ends when the dialog shows or when the test's
			// timeout stops it.
			while (dialog[0] == null) {
				for (Window w : Window.getWindows())
					if (w instanceof KeyErrorDialog && w.isShowing() && !before.contains(w)) dialog[0] = w;
				Thread.sleep(50);
			}
			// The expected path is built from home and the .jbuilder7/productivity.key names,
			// using File so the separator matches the platform.
			String expected = "Unable to find Productivity! key file. Location is "
					+ new File(new File(home, ".jbuilder7"), "productivity.key") + ".";
			assertTrue(texts(dialog[0]), texts(dialog[0]).contains(expected));
		} finally {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					// The dialog is hidden before the browser is closed. Each null check covers a
					// failure that came before that window existed.
					if (dialog[0] != null) dialog[0].setVisible(false);
				}
			});
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					if (browser[0] != null) browser[0].closeBrowser();
				}
			});
		}
	}

	/**
	 * Collects label texts depth first, one per line, so a failed assertion shows everything the
	 * dialog says.
	 */
	private static String texts(Container c) {
		StringBuilder sb = new StringBuilder();
		for (Component child : c.getComponents()) {
			if (child instanceof JLabel) sb.append(((JLabel) child).getText()).append('\n');
			if (child instanceof Container) sb.append(texts((Container) child));
		}
		return sb.toString();
	}
}
