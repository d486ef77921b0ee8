/*
 * Checks the look and feel page of the IDE options dialog, shown because OptionsTest.offerPages is
 * switched on. The test picks the Plain Steel theme there and presses OK. It then checks that the
 * Metal theme and the browser's tab font have changed, and that the choice is read back from the
 * saved settings. setUp and tearDown pin the look and feel to Metal and then restore Steel, Ocean
 * and user.home, so later tests start from the same look.
 */
package opentools.productivity.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.borland.jbuilder.node.JBProject;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.node.FileNode;
import com.borland.primetime.properties.PropertyManager;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.OceanTheme;

import opentools.productivity.ClassInsightSettings;
import opentools.productivity.ui.themes.LookAndFeelManager;
import opentools.productivity.ui.themes.PlainSteelTheme;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Themes job: the theme chosen on the plug-in's IDE options page is applied to the open browser
 * windows and kept in the settings.
 */
public class ThemesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private String oldHome;
	private Browser browser;

	@Before
	public void setUp() throws Exception {
		oldHome = System.getProperty("user.home");
		System.setProperty("user.home", tmp.newFolder("home").getPath());
		// The themes involved are MetalLookAndFeel themes, so Metal must be the current look and
		// feel for them to show.
		UIManager.setLookAndFeel(new MetalLookAndFeel());
		OptionsTest.offerPages = true;
	}

	@After
	public void tearDown() throws Exception {
		OptionsTest.offerPages = false;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Steel is stored and applied again before the browser closes, so both the
				// settings and any open windows go back to the default theme.
				ClassInsightSettings.setColorTheme("Steel");
				LookAndFeelManager.applyTheme(true, true);
				if (browser != null) {
					browser.closeBrowser();
				}
				// Ocean is Metal's default theme. Setting the look and feel anew makes it take
				// effect for whatever runs next.
				MetalLookAndFeel.setCurrentTheme(new OceanTheme());
				try {
					UIManager.setLookAndFeel(new MetalLookAndFeel());
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		});
		System.setProperty("user.home", oldHome);
	}

	@Test
	public void themeChosenOnTheIdePageIsAppliedToOpenWindowsAndKept() throws Exception {
		browser = Browser.open(new JBProject(tmp.newFolder("proj"), null), new FileNode[0]);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				PropertyManager.showPropertyDialog(browser, "IDE Options", null);
			}
		});
		final JDialog dialog = OptionsTest.waitForDialog();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				LookAndFeelPage page = (LookAndFeelPage) OptionsTest.find(dialog, LookAndFeelPage.class);
				JComboBox themes = (JComboBox) OptionsTest.find(page, JComboBox.class);
				// Steel is what an empty settings folder gives, as the reread at the end also
				// shows.
				assertEquals("Steel", themes.getSelectedItem());
				themes.setSelectedItem(PlainSteelTheme.PLAIN_STEEL_NAME);
				OptionsTest.button(dialog, "OK").doClick();
			}
		});
		// The theme is checked in a later event-thread task, after any work queued by the OK click
		// has run.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				assertTrue(MetalLookAndFeel.getCurrentTheme() instanceof PlainSteelTheme);
				// Plain Steel's 11 point control font, which the browser's tabs now use.
				JTabbedPane tabs = (JTabbedPane) OptionsTest.find(browser, JTabbedPane.class);
				assertEquals(11, tabs.getFont().getSize());
			}
		});
		// Another settings folder and back makes the settings be read from disk again.
		String home = System.getProperty("user.home");
		// Under an empty folder no choice is stored, so the default Steel comes back. Back in the
		// first folder, the saved Plain Steel name is read.
		System.setProperty("user.home", tmp.newFolder("other").getPath());
		assertEquals("Steel", ClassInsightSettings.getColorTheme());
		System.setProperty("user.home", home);
		assertEquals(PlainSteelTheme.PLAIN_STEEL_NAME, ClassInsightSettings.getColorTheme());
	}
}
