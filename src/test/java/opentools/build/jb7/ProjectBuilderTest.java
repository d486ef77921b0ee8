/*
 * Runs a real make on a throwaway project and records, through a listener attached to every build
 * process, the status texts and the file:line of each problem. A compiling source must produce its
 * class file, report the cache status and leave KEY_PROJECT unset. A source with a syntax error
 * must report one error on its line and no cache status. user.home points into the temporary
 * folder during each build and is restored afterwards.
 */
package opentools.build.jb7;

import static org.junit.Assert.*;

import com.borland.jbuilder.node.JBProject;
import com.borland.primetime.build.BuildListener;
import com.borland.primetime.build.BuildProcess;
import com.borland.primetime.build.StaticBuildListener;
import com.borland.primetime.vfs.Url;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Make of a project runs the plug-in's builder: after a clean make its build listener goes on to
 * refresh the class-name cache (it reports the status first); after a syntax error it does not.
 */
public class ProjectBuilderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** What the process's listeners heard: status texts and problems with their line. */
    static final List<String> heard = new ArrayList<String>();

    /**
     * Runs once for the class, so the builder and the static listener are registered a single time
     * for both cases.
     */
    @BeforeClass
    public static void install() {
        ProjectBuilder.initOpenTool((byte) 4, (byte) 4);
        BuildProcess.addStaticBuildListener(new StaticBuildListener() {
            // A fresh listener joins each process as it starts, so whatever make creates is heard.
            public void buildStart(BuildProcess process) {
                process.addBuildListener(new BuildListener() {
                    public void buildStatus(BuildProcess p, String status, boolean important) {
                        heard.add(status);
                    }
                    public void buildProblem(BuildProcess p, Url url, boolean error, String message,
                            int line, int column, String source) {
                        // A problem is kept as name plus line, e.g. "A.java:3" for "int x = ;" on
                        // the third line.
                        heard.add(url.getName() + ":" + line);
                    }
                });
            }
        });
    }

    /**
     * Read when the instance is created, before project() changes the property.
     */
    private final String home = System.getProperty("user.home");

    @After
    public void restoreHome() {
        System.setProperty("user.home", home);
    }

    private JBProject project(String source) throws Exception {
        // The make runs with the temporary folder as its home; restoreHome puts the old value back
        // after each case.
        System.setProperty("user.home", tmp.getRoot().getPath());
        // Creates p/src/a, and the project is rooted at p, so package a's source sits under p/src.
        File src = tmp.newFolder("p", "src", "a");
        Files.write(new File(src, "A.java").toPath(), source.getBytes(StandardCharsets.UTF_8));
        return new JBProject(new File(tmp.getRoot(), "p"), null);
    }

    @Test
    public void cleanMakeGoesOnToTheCacheRefresh() throws Exception {
        // heard is static and shared, so it is emptied before each make.
        heard.clear();
        JBProject project = project("package a;\npublic class A { }\n");
        BuildProcess process = BuildProcess.makeProject(null, project);
        assertEquals(0, process.getErrorCount());
        assertTrue(new File(tmp.getRoot(), "p/classes/a/A.class").isFile());
        assertTrue(heard.contains("Updating Productivity! classes cache"));
        // The builder no longer holds the project under its key once make has returned.
        assertNull(process.getProperty(ProjectBuilder.KEY_PROJECT));
    }

    @Test
    public void syntaxErrorStopsTheCacheRefresh() throws Exception {
        heard.clear();
        JBProject project = project("package a;\npublic class A {\n  int x = ;\n}\n");
        BuildProcess process = BuildProcess.makeProject(null, project);
        assertEquals(1, process.getErrorCount());
        assertTrue(heard.contains("A.java:3"));
        assertFalse(heard.contains("Updating Productivity! classes cache"));
    }
}
