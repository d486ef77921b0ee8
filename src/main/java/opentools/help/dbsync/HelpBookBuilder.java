package opentools.help.dbsync;

import com.borland.primetime.help.helpdb.DbToc;
import com.borland.primetime.help.helpdb.DbUrlList;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Locale;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import opentools.help.StreamUtil;

/**
 * Builds the help book productivity_docs.jar, which belongs in the IDE's doc folder: the pages of
 * &lt;pages&gt;/productivity/*.html, and the table of contents and url list
 * (productivity_toc.dat, productivity_url.dat) that HelpInstaller.mergeDocsFromJar merges into
 * the IDE's help database. index.html is the top topic, the other pages (by name) its children.
 * <p>
 * Usage: HelpBookBuilder &lt;pages folder&gt; &lt;jar to write&gt;
 */
public class HelpBookBuilder {
  public static final String BOOK_NAME = "productivity";
  public static final String DOCS_JAR_NAME = "productivity_docs.jar";
  public static final String HELP_VERSION = "1.25";

  public static void main(String[] args) throws IOException {
    if (args.length != 2) {
      throw new IllegalArgumentException("Usage: HelpBookBuilder <pages folder> <jar to write>");
    }
    build(new File(args[0]), new File(args[1]));
  }

  public static void build(File pagesRoot, File jarFile) throws IOException {
    File folder = new File(pagesRoot, BOOK_NAME);
    File[] pages = folder.listFiles();
    if (pages == null) {
      throw new IOException("No help pages in " + folder);
    }
    Arrays.sort(pages);
    File tmp = File.createTempFile("helpbook", "");
    tmp.delete();
    tmp.mkdirs();
    String base = tmp.getPath() + File.separatorChar;

    DbToc toc = new DbToc();
    toc.create(base, BOOK_NAME);
    DbUrlList urls = new DbUrlList(Locale.ENGLISH);
    urls.create(base, BOOK_NAME);
    int id = 1;
    File index = new File(folder, "index.html");
    if (index.isFile()) {
      addTopic(toc, urls, index, 1, id++);
    }
    for (int i = 0; i < pages.length; i++) {
      if (pages[i].getName().endsWith(".html") && !pages[i].equals(index)) {
        addTopic(toc, urls, pages[i], index.isFile() ? 2 : 1, id++);
      }
    }
    // The book's version where DbSync.readVersion reads it: a page "version=<Help-Version>" of this
    // archive, as a topic of its own, since the merge (HelpDbTool.copyTopics) copies whole topics.
    String version = "version=" + HELP_VERSION;
    String title = "Help version " + HELP_VERSION;
    toc.set(title.toCharArray(), title.length(), version.toCharArray(), version.length(), index.isFile() ? 2 : 1, id);
    urls.set(id, title, DOCS_JAR_NAME, version);
    toc.close();
    urls.close();

    File tocFile = new File(tmp, BOOK_NAME + "_toc.dat");
    File urlFile = new File(tmp, BOOK_NAME + "_url.dat");
    Manifest manifest = new Manifest();
    manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
    manifest.getMainAttributes().putValue("Help-Version", HELP_VERSION);
    if (jarFile.getParentFile() != null) {
      jarFile.getParentFile().mkdirs();
    }
    // Written beside the jar and then moved over it, so a reader never sees a half-written book.
    File part = File.createTempFile(BOOK_NAME, ".part", jarFile.getAbsoluteFile().getParentFile());
    try {
      JarOutputStream out = new JarOutputStream(new FileOutputStream(part), manifest);
      try {
        addEntry(out, tocFile.getName(), tocFile);
        addEntry(out, urlFile.getName(), urlFile);
        out.putNextEntry(new JarEntry(BOOK_NAME + "/"));
        out.closeEntry();
        for (int i = 0; i < pages.length; i++) {
          if (pages[i].isFile()) {
            addEntry(out, BOOK_NAME + "/" + pages[i].getName(), pages[i]);
          }
        }
      }
      finally {
        out.close();
      }
      Files.move(part.toPath(), jarFile.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }
    finally {
      part.delete();
      tocFile.delete();
      urlFile.delete();
      tmp.delete();
    }
  }

  private static void addTopic(DbToc toc, DbUrlList urls, File page, int level, int id) throws IOException {
    String title = titleOf(page);
    String path = BOOK_NAME + "/" + page.getName();
    toc.set(title.toCharArray(), title.length(), path.toCharArray(), path.length(), level, id);
    urls.set(id, title, DOCS_JAR_NAME, path);
  }

  /**
   * The text of the page's title element, or its file name.
   */
  static String titleOf(File page) throws IOException {
    String text = new String(read(page), "ISO-8859-1");
    int start = text.toLowerCase().indexOf("<title>");
    int end = text.toLowerCase().indexOf("</title>");
    if (start >= 0 && end > start) {
      return text.substring(start + 7, end).trim();
    }
    return page.getName();
  }

  private static void addEntry(JarOutputStream out, String name, File file) throws IOException {
    out.putNextEntry(new JarEntry(name));
    out.write(read(file));
    out.closeEntry();
  }

  private static byte[] read(File file) throws IOException {
    InputStream in = new FileInputStream(file);
    try {
      return StreamUtil.readFully(in);
    }
    finally {
      in.close();
    }
  }
}
