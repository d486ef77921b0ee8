package opentools.cacherefresh;

import static org.junit.Assert.*;

import com.borland.jbuilder.node.JBProject;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.node.FileNode;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;

import javax.swing.SwingUtilities;

import opentools.insight.classinsight.ProjectClassNamesCache;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Cache Refresh actions' refresh, begun behind their licence checks: the class-name cache of
 * the project is rebuilt in the background, a class added since is then found, and the cache is
 * saved when the project closes.
 */
public class CacheRefreshTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private String home = System.getProperty("user.home");
	private Browser browser;

	@After
	public void tearDown() throws Exception {
		if (browser != null && browser.isDisplayable())
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					browser.closeBrowser();
				}
			});
		System.setProperty("user.home", home);
	}

	private static void write(File file, String text) throws Exception {
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private static List find(ProjectClassNamesCache cache, String name) {
		return ProjectClassNamesCache.Access.getClassNames(cache, name, true, 10, true, false, new HashSet());
	}

	/** What the Project entry runs once its checks have passed, then waits for the refresh. */
	private static void refreshProject(ProjectClassNamesCache cache, String expected) throws Exception {
		Method run = CacheRefreshActions.class.getDeclaredMethod("runBackgroundRefresh",
				ProjectClassNamesCache.class, String.class, int.class);
		run.setAccessible(true);
		run.invoke(null, cache, "", ProjectClassNamesCache.MODE_PROJECT_SOURCE);
		long end = System.currentTimeMillis() + 10000;
		while ((cache.isPreparing() || find(cache, expected).isEmpty()) && System.currentTimeMillis() < end)
			Thread.sleep(50);
	}

	@Test
	public void projectRefreshFindsANewClassAndTheCacheIsSavedOnClose() throws Exception {
		System.setProperty("user.home", tmp.newFolder("home").getPath());
		final File folder = tmp.newFolder("demo");
		File pkg = new File(folder, "src/demo");
		assertTrue(pkg.mkdirs());
		write(new File(pkg, "Widget.java"), "package demo;\npublic class Widget { }\n");
		final JBProject project = new JBProject(folder, null);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				browser = Browser.open(project, new FileNode[0]);
			}
		});
		ProjectClassNamesCache cache = ProjectClassNamesCache.getInstance(project);
		refreshProject(cache, "Widget");
		assertEquals(1, find(cache, "Widget").size());
		assertTrue(find(cache, "Gadget").isEmpty());

		write(new File(pkg, "Gadget.java"), "package demo;\npublic class Gadget { }\n");
		refreshProject(cache, "Gadget");
		assertEquals("demo.Gadget", String.valueOf(find(cache, "Gadget").get(0)));

		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				browser.closeBrowser();
			}
		});
		assertTrue(new File(folder, "demo.cache").isFile());
	}
}
