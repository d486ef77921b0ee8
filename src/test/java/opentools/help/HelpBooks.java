package opentools.help;

import java.io.File;
import java.lang.reflect.Field;

import opentools.help.dbsync.HelpBookBuilder;

/**
 * Test wiring: a temporary IDE install root (its "doc" folder is where the IDE's help and the
 * plug-in's help book live), optionally holding the help book built from src/main/help.
 */
public class HelpBooks {
  private final String savedUserDir = System.getProperty("user.dir");
  public final File root;
  public final File doc;

  public HelpBooks(File root, boolean withBook) throws Exception {
    this.root = root;
    this.doc = new File(root, "doc");
    doc.mkdirs();
    if (withBook) {
      File pages = new File(System.getProperty("basedir", savedUserDir), "src/main/help");
      HelpBookBuilder.build(pages, new File(doc, HelpBookBuilder.DOCS_JAR_NAME));
    }
    // The stand-in IDE's install root is the working folder; JavaDocHelp keeps the doc folder it
    // found first, so it is made to look again.
    System.setProperty("user.dir", root.getPath());
    resetDocDir();
  }

  public void close() throws Exception {
    System.setProperty("user.dir", savedUserDir);
    resetDocDir();
  }

  private static void resetDocDir() throws Exception {
    Field f = JavaDocHelp.class.getDeclaredField("docRoot");
    f.setAccessible(true);
    f.set(null, null);
  }
}
