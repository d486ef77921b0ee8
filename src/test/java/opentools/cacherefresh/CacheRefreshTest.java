package opentools.cacherefresh;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;

import opentools.codegen.SampleProject;
import opentools.insight.classinsight.ProjectClassNamesCache;

import org.junit.Rule;
import org.junit.Test;

/**
 * The Cache Refresh actions' refresh, begun behind their licence checks: the class-name cache of
 * the project is rebuilt in the background, a class added since is then found, and the cache is
 * saved when the project closes.
 */
public class CacheRefreshTest {
	@Rule
	public SampleProject.Folder tmp = new SampleProject.Folder();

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
		File pkg = new File(tmp.getRoot(), "demo/src/demo");
		assertTrue(pkg.mkdirs());
		write(new File(pkg, "Widget.java"), "package demo;\npublic class Widget { }\n");
		final SampleProject sample = tmp.open();
		ProjectClassNamesCache cache = ProjectClassNamesCache.getInstance(sample.project);
		refreshProject(cache, "Widget");
		assertEquals(1, find(cache, "Widget").size());
		assertTrue(find(cache, "Gadget").isEmpty());

		write(new File(pkg, "Gadget.java"), "package demo;\npublic class Gadget { }\n");
		refreshProject(cache, "Gadget");
		assertEquals("demo.Gadget", String.valueOf(find(cache, "Gadget").get(0)));

		SampleProject.onEdt(() -> sample.browser.closeBrowser());
		assertTrue(new File(sample.folder, "demo.cache").isFile());
	}
}
