/*
 * Runs Main.main with a project folder, a file path relative to it and an absolute file path.
 * During the launch user.home points at an empty folder and System.out and System.err are
 * captured, and the test then checks the startup log and the browser that opened. Every entry
 * class that cannot be loaded must be logged as skipped. Both files must be open in editors, with
 * Second.java as the active node. A static browser listener counts down a latch when the browser
 * opens; Main.exitWhenClosed is set to false before the launch.
 */
package projects.Productivity;

import static org.junit.Assert.*;

import com.borland.jbuilder.node.JBProject;
import com.borland.primetime.Main;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.ide.BrowserAdapter;
import com.borland.primetime.vfs.Url;
import com.borland.primetime.viewer.TextNodeViewer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The launcher starts the plug-in as the host would and opens the IDE window on a project. */
public class StartupTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void launcherInitializesTheEntryClassesAndOpensTheProjectFiles() throws Exception {
        File project = tmp.newFolder("demo");
        File pkg = new File(project, "src/demo");
        assertTrue(pkg.mkdirs());
        File first = write(new File(pkg, "First.java"), "package demo;\npublic class First { }\n");
        File second = write(new File(pkg, "Second.java"), "package demo;\npublic class Second extends First { }\n");
        // The listener counts this down once; the await below gives the browser five seconds to
        // open.
        final CountDownLatch opened = new CountDownLatch(1);
        Browser.addStaticBrowserListener(new BrowserAdapter() {
            public void browserOpened(Browser browser) { opened.countDown(); }
        });

        String home = System.getProperty("user.home");
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Autoflush and UTF-8 make the captured bytes complete and decodable with the same charset
        // below.
        PrintStream capture = new PrintStream(log, true, "UTF-8");
        System.setProperty("user.home", tmp.newFolder("home").getPath());
        System.setOut(capture);
        System.setErr(capture);
        Main.exitWhenClosed = false;
        try {
            Main.main(new String[] {project.getPath(), "demo/First.java", second.getPath()});
        } finally {
            // Streams and user.home are put back even if main throws, so a failed launch does not
            // silence or redirect later tests.
            System.setOut(out);
            System.setErr(err);
            System.setProperty("user.home", home);
        }
        String printed = new String(log.toByteArray(), StandardCharsets.UTF_8);
        assertTrue(printed, printed.contains("Build related tools loading"));
        // For each entry class the launcher lists, one that cannot be loaded from the test's class
        // loader must be logged as skipped. Loadable ones are not checked here.
        for (String entry : Main.entryClasses(getClass().getClassLoader()))
            if (!inBuild(entry)) assertTrue(printed, printed.contains("OpenTool " + entry + " is not in the build: skipped"));

        final Browser browser = Browser.getActiveBrowser();
        try {
            assertTrue(opened.await(5, TimeUnit.SECONDS));
            assertTrue(browser.isShowing());
            JBProject jb = (JBProject) browser.getActiveProject();
            for (File f : new File[] {first, second}) {
                TextNodeViewer viewer = (TextNodeViewer) browser.getActiveViewer(jb.getNode(new Url(f)));
                assertTrue(viewer.getEditor().getText().contains("public class " + f.getName().replace(".java", "")));
            }
            // Second.java, the last file named on the command line, must be the active node.
            assertEquals(jb.getNode(new Url(second)), browser.getActiveNode());
        } finally {
            SwingUtilities.invokeAndWait(browser::closeBrowser);
        }
    }

    /**
     * Looks the class up without initializing it. A missing class and a class that fails to link
     * both count as not in the build.
     */
    private static boolean inBuild(String className) {
        try {
            Class.forName(className, false, StartupTest.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    private static File write(File f, String text) throws Exception {
        // Writes the text as UTF-8, creating or overwriting the file, and returns the file so
        // callers can keep it.
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }
}
