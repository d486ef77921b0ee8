package opentools.insight.help;

import com.borland.jbuilder.node.JBProject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import opentools.codegen.SampleProject;
import opentools.insight.hint.HintManager;

/**
 * Test wiring: a small project in the stand-in IDE with demo/Demo.java open in an editor, and a
 * JavaDoc archive (api.zip) of the JDK classes it uses on its doc path.
 */
public class DemoProject extends SampleProject {
  public static final String SOURCE = "package demo;\n\npublic class Demo {\n  int size(String s) {\n    return s.length();\n  }\n}\n";

  public DemoProject(File root) throws Exception {
    super(docs(root), "demo/Demo.java", SOURCE);
  }

  /** Opens the project in tmp, closed (the hint hidden first) after the test. */
  public static DemoProject open(SampleProject.Folder tmp) throws Exception {
    return tmp.closeAfter(new DemoProject(tmp.getRoot()));
  }

  public void close() throws Exception {
    onEdt(() -> HintManager.getInstance().hide());
    super.close();
  }

  /** Writes the JavaDoc archive and the settings naming it into the project folder before it opens. */
  private static File docs(File root) throws Exception {
    File folder = new File(root, "demo");
    folder.mkdirs();
    ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(folder, "api.zip")));
    page(zip, "java/lang/String.html", "String",
        "<a name=\"isEmpty--\">\n<!--   -->\n</a><h4>isEmpty</h4><div>Returns true if empty.</div>\n"
        + "<a name=\"length--\">\n<!--   -->\n</a><h4>length</h4><div>Returns the length of this string."
        + " See <a href=\"Object.html#hashCode--\">hashCode</a>.</div>\n");
    page(zip, "java/lang/Object.html", "Object",
        "<a name=\"hashCode--\">\n<!--   -->\n</a><h4>hashCode</h4><div>Returns a hash code value.</div>\n");
    zip.close();
    write(new File(folder, JBProject.SETTINGS_FILE), "docpath=api.zip\n");
    return root;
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
}
