package opentools.insight.help;

import com.borland.jbuilder.node.JBProject;
import com.borland.primetime.editor.EditorPane;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.node.FileNode;
import com.borland.primetime.vfs.Url;
import com.borland.primetime.viewer.TextNodeViewer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.SwingUtilities;

import org.junit.rules.TemporaryFolder;

/** Test wiring: a small project in the stand-in IDE, with the JavaDoc of the JDK classes it uses. */
public class DemoProject {
  public static final String SOURCE = "package demo;\n\npublic class Demo {\n  int size(String s) {\n    return s.length();\n  }\n}\n";

  /** A project folder with demo/Demo.java and a JavaDoc archive (api.zip) on its doc path. */
  public static File create(TemporaryFolder tmp) throws Exception {
    File folder = tmp.newFolder("demo");
    File src = new File(folder, "src/demo");
    src.mkdirs();
    write(new File(src, "Demo.java"), SOURCE);
    ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(folder, "api.zip")));
    page(zip, "java/lang/String.html", "String",
        "<a name=\"isEmpty--\">\n<!--   -->\n</a><h4>isEmpty</h4><div>Returns true if empty.</div>\n"
        + "<a name=\"length--\">\n<!--   -->\n</a><h4>length</h4><div>Returns the length of this string."
        + " See <a href=\"Object.html#hashCode--\">hashCode</a>.</div>\n");
    page(zip, "java/lang/Object.html", "Object",
        "<a name=\"hashCode--\">\n<!--   -->\n</a><h4>hashCode</h4><div>Returns a hash code value.</div>\n");
    zip.close();
    write(new File(folder, JBProject.SETTINGS_FILE), "docpath=api.zip\n");
    return folder;
  }

  private static void page(ZipOutputStream zip, String path, String title, String members) throws Exception {
    zip.putNextEntry(new ZipEntry(path));
    zip.write(("<html><head><title>" + title + "</title></head><body>\n"
        + "<!-- ======== START OF CLASS DATA ======== -->\n<div>The " + title + " class.</div>\n"
        + "<!-- ============ METHOD DETAIL ========== -->\n" + members + "</body></html>").getBytes("UTF-8"));
    zip.closeEntry();
  }

  private static void write(File f, String text) throws Exception {
    Writer w = new OutputStreamWriter(new FileOutputStream(f), "UTF-8");
    w.write(text);
    w.close();
  }

  /** Opens the project in a browser with Demo.java; returns its editor. */
  public static EditorPane open(File folder, final Browser[] browser) throws Exception {
    final JBProject project = new JBProject(folder, null);
    final FileNode node = project.getNode(new Url(new File(folder, "src/demo/Demo.java")));
    final EditorPane[] editor = new EditorPane[1];
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        browser[0] = Browser.open(project, new FileNode[] {node});
        editor[0] = ((TextNodeViewer)browser[0].getActiveViewer(node)).getEditor();
      }
    });
    return editor[0];
  }

}
