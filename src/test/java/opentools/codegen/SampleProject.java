package opentools.codegen;

import com.borland.jbuilder.jot.JotClassSource;
import com.borland.jbuilder.node.JBProject;
import com.borland.primetime.editor.EditorDocument;
import com.borland.primetime.editor.EditorPane;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.node.FileNode;
import com.borland.primetime.vfs.Url;
import com.borland.primetime.viewer.TextNodeViewer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.rules.TemporaryFolder;

import opentools.javadoc.DeclarationFormatter;
import opentools.javadoc.MarkerCache;

/**
 * Test fixture: a project (folder "demo") in a temporary folder with Java sources, opened in the
 * stand-in IDE with the last file open in an editor. Settings go to a temporary user.home until close().
 */
public class SampleProject {
    public final JBProject project;
    public final Browser browser;
    public final EditorPane editor;
    public final FileNode node;
    public final File folder;
    private final String home;

    /** files: pairs of a path under src (e.g. "p/A.java") and its text; none: a browser without files. */
    public SampleProject(File root, String... files) throws Exception {
        home = System.getProperty("user.home");
        File h = new File(root, "home");
        h.mkdirs();
        System.setProperty("user.home", h.getPath());
        folder = new File(root, "demo");
        for (int i = 0; i < files.length; i += 2) {
            File f = new File(folder, "src/" + files[i]);
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), files[i + 1].getBytes(StandardCharsets.UTF_8));
        }
        project = new JBProject(folder, null);
        node = files.length == 0 ? null : project.getNode(new Url(new File(folder, "src/" + files[files.length - 2])));
        browser = onEdt(() -> Browser.open(project, node == null ? new FileNode[0] : new FileNode[] {node}));
        editor = node == null ? null : ((TextNodeViewer) browser.getActiveViewer(node)).getEditor();
    }

    public static <T> T onEdt(final Callable<T> c) throws Exception {
        final Object[] result = new Object[2];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = c.call();
            } catch (Throwable t) {
                result[1] = t;
            }
        });
        if (result[1] instanceof Exception) throw (Exception) result[1];
        if (result[1] instanceof Error) throw (Error) result[1];
        @SuppressWarnings("unchecked") T t = (T) result[0];
        return t;
    }

    public static void onEdt(final Runnable r) throws Exception {
        onEdt(() -> {
            r.run();
            return null;
        });
    }

    public String text() {
        return ((JTextComponent) editor).getText();
    }

    public EditorDocument document() {
        return (EditorDocument) ((JTextComponent) editor).getDocument();
    }

    /** Puts the caret just before the first occurrence of the marker text and returns that offset. */
    public int caretAt(String marker) throws Exception {
        final int pos = text().indexOf(marker);
        if (pos < 0) throw new IllegalArgumentException(marker);
        onEdt(() -> ((JTextComponent) editor).setCaretPosition(pos));
        return pos;
    }

    /** The editor parsed at the caret, the way the code-generation jobs find their context. */
    public MarkerCache parse() throws Exception {
        return onEdt(() -> DeclarationFormatter.parseActiveEditor(editor, 0, true, false));
    }

    /** The innermost class around the caret. */
    public JotClassSource classAtCaret() throws Exception {
        return (JotClassSource) parse().getLastClass();
    }

    /** Puts the caret just after the first occurrence of the marker text, with the focus in the editor. */
    public void caretAfter(String marker) throws Exception {
        final int pos = text().indexOf(marker) + marker.length();
        onEdt(() -> {
            editor.requestFocusInWindow();
            editor.setCaretPosition(pos);
        });
    }

    public void close() throws Exception {
        try {
            onEdt(() -> browser.closeBrowser());
        } finally {
            System.setProperty("user.home", home);
        }
    }

    /** A temporary folder that closes the project opened in it after the test. */
    public static class Folder extends TemporaryFolder {
        private SampleProject sample;

        public SampleProject open(String... files) throws Exception {
            return closeAfter(new SampleProject(getRoot(), files));
        }

        public <T extends SampleProject> T closeAfter(T p) {
            sample = p;
            return p;
        }

        @Override
        protected void after() {
            try {
                if (sample != null) sample.close();
            } catch (Exception e) {
                throw new RuntimeException(e);
            } finally {
                super.after();
            }
        }
    }
}
