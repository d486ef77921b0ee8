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

import opentools.javadoc.DeclarationFormatter;
import opentools.javadoc.MarkerCache;

/**
 * Test fixture: a project in a temporary folder with Java sources, opened in the stand-in IDE with
 * the last file active in an editor. Settings go to a temporary user.home until close().
 */
public class SampleProject {
    public final JBProject project;
    public final Browser browser;
    public final EditorPane editor;
    public final FileNode node;
    private final String home;

    /** files: pairs of a path under src (e.g. "p/A.java") and its text. */
    public SampleProject(File root, String... files) throws Exception {
        home = System.getProperty("user.home");
        File h = new File(root, "home");
        h.mkdirs();
        System.setProperty("user.home", h.getPath());
        File folder = new File(root, "project");
        for (int i = 0; i < files.length; i += 2) {
            File f = new File(folder, "src/" + files[i]);
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), files[i + 1].getBytes(StandardCharsets.UTF_8));
        }
        project = new JBProject(folder, null);
        FileNode[] nodes = new FileNode[files.length / 2];
        for (int i = 0; i < files.length; i += 2)
            nodes[i / 2] = project.getNode(new Url(new File(folder, "src/" + files[i])));
        node = nodes[nodes.length - 1];
        browser = onEdt(() -> Browser.open(project, nodes));
        editor = ((TextNodeViewer) browser.getActiveViewer(node)).getEditor();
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

    public void close() throws Exception {
        try {
            onEdt(() -> browser.closeBrowser());
        } finally {
            System.setProperty("user.home", home);
        }
    }
}
