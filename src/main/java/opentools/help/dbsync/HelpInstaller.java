/*
 * Installs, merges and inspects the help documentation packaged in a docs jar in the documentation
 * directory. installDocs and mergeDocsFromJar first probe for free disk space by growing, then
 * deleting, a temporary file as large as the data involved. They then hand the real work to DbSync
 * or DbInitializer. The version and presence checks open the dataset database, query DbSync and
 * rebuild the database afterwards. Temporary and extracted files share the product prefix and are
 * removed at the end of each operation.
 */
package opentools.help.dbsync;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import opentools.help.JavaDocHelp;
import opentools.help.dbinit.DbInitializer;

public class HelpInstaller implements TreeTypes, DbTypes {
  private static final boolean DEBUG = false;

  public static final String TEMP_FOLDER_NAME = "tmp_jbuilder";
  public static final String BOOKS_FOLDER_NAME = "jbuilder.books";
  public static final String PRODUCT_NAME = "productivity";

  private static final String DOCS_JAR_NAME = "productivity_docs.jar";

  private static final String VERSION_HEADER_KEY = "Help-Version";
  private static final String VERSION_KEY = "version";

  private static final String BFL_NAME = PRODUCT_NAME + ".bfl";
  private static final String PRODUCT_PREFIX = PRODUCT_NAME;
  private static final String ENCODING_NAME = "iso-8859-1";
  /**
   * Pipe-separated fields: a display title, the product prefix, the .bfl name, the docs jar name,
   * three fixed flag fields and the encoding. The tail reads
   * productivity|productivity.bfl|productivity_docs.jar|t|f|f|iso-8859-1.
   */
  private static final String CONFIG_STRING;
  static {
    StringBuffer buf = new StringBuffer();
    buf.append("Productivity!").append('|');
    buf.append(PRODUCT_PREFIX).append('|');
    buf.append(BFL_NAME).append('|');
    buf.append(DOCS_JAR_NAME).append('|');
    buf.append("t|f|f|");
    buf.append(ENCODING_NAME);
    CONFIG_STRING = buf.toString();
  }

  /**
   * These replace System.out and System.err inside writeBooksConfig; anything written collects in
   * in-memory buffers that nothing reads.
   */
  private static PrintStream SILENT_OUT = new PrintStream(new ByteArrayOutputStream(1), true);
  private static PrintStream SILENT_ERR = new PrintStream(new ByteArrayOutputStream(1), true);

  private static final String TOC_FILE_SUFFIX = "_toc.dat";
  private static final String URL_FILE_SUFFIX = "_url.dat";
  private static final String TMP_FILE_SUFFIX = "_tmp.dat";

  private static final int BUFFER_SIZE = 256;

  /**
   * Returns true only when the space probe passes and opening, filtering and DbSync.syncDatabase
   * all finish without an exception. The source database is created fresh in the temporary folder,
   * and the filter selects entries tied to the docs jar name.
   */
  public static final boolean installDocs() {
    HelpDatabase datasetDatabase = new HelpDatabase();

    String basePath = datasetDatabase.getBasePath();
    String tmpName = prefixedName(TMP_FILE_SUFFIX);
    File tmpFile = new File(basePath, tmpName);
    // The probe size is the combined length of the dataset's first two files. For example, 300000
    // + 200000 bytes gives a 500000-byte probe and a message asking for 500 Kb.
    long tmpFileSize = datasetDatabase.getFile(0).length() + datasetDatabase.getFile(1).length();

    boolean isOperationAvaliable = false;
    RandomAccessFile raf = null;
    try {
      raf = new RandomAccessFile(tmpFile, "rw");
      raf.setLength(tmpFileSize);
      isOperationAvaliable = true;
    } catch (IOException e) {
      System.err.println(e.getMessage());
      System.err.println("For remove Productivity Help need at least " + (tmpFileSize / 1000) + " Kb of free space");
    } finally {
      if (raf != null) {
        try {
          raf.close();
          // A probe file that cannot be deleted also refuses the operation.
          if (!tmpFile.delete()) {
            isOperationAvaliable = false;
          }
        } catch (IOException e) {
        }
      }
    }

    boolean result = false;
    if (isOperationAvaliable) {
      try {
        datasetDatabase.openAll();
        TopicFilter filter = new TopicFilter(DOCS_JAR_NAME, datasetDatabase);
        HelpDatabase sourceDatabase = new HelpDatabase(TEMP_FOLDER_NAME);
        sourceDatabase.createAll();

        DbSync.syncDatabase(datasetDatabase, sourceDatabase, filter, DEBUG);
        result = true;
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    // Runs on every path; deleteFile falls back to deleteOnExit.
    deleteFile(basePath, tmpName);

    return result;
  }

  /**
   * Normalizes the doc directory to forward slashes with one trailing slash; with a backslash
   * separator, C:\docs becomes C:/docs/. Console output is silenced during writeDatabase, and the
   * original streams are restored in finally even when it throws.
   */
  public static void writeBooksConfig() {
    String basePath = JavaDocHelp.getDocDir();
    basePath = basePath.replace(File.separatorChar, '/');
    if (basePath.charAt(basePath.length() - 1) != '/') {
      StringBuffer buf = new StringBuffer(basePath);
      buf.append('/');
      basePath = buf.toString();
    }

    PrintStream oldOut = System.out;
    PrintStream oldErr = System.err;
    System.setOut(SILENT_OUT);
    System.setErr(SILENT_ERR);
    try {
      DbSync.writeDatabase(basePath, BOOKS_FOLDER_NAME, CONFIG_STRING);
    } finally {
      System.setOut(oldOut);
      System.setErr(oldErr);
    }
  }

  /**
   * Extracts the TOC and URL data files from the docs jar into the doc directory, probes for space
   * equal to their combined size, then builds the product database from them. Any exception is
   * reduced to its message. The extracted files and the probe file are deleted afterwards, whether
   * or not the jar existed or the build ran.
   */
  public static void mergeDocsFromJar() {
    String basePath = JavaDocHelp.getDocDir();
    File docsJarFile = new File(basePath, DOCS_JAR_NAME);

    String tocName = prefixedName(TOC_FILE_SUFFIX);
    String urlName = prefixedName(URL_FILE_SUFFIX);
    String tmpName = prefixedName(TMP_FILE_SUFFIX);

    if (docsJarFile.exists()) {
      try {
        JarFile docsJar = new JarFile(docsJarFile);

        try {
          extractEntry(docsJar, tocName);
          extractEntry(docsJar, urlName);
        } finally {
          docsJar.close();
        }

        // An entry missing from the jar was not extracted, so its File length counts as 0.
        long tmpFileSize = new File(basePath, tocName).length() + new File(basePath, urlName).length();

        File tmpFile = new File(basePath, tmpName);

        boolean isOperationAvaliable = false;
        RandomAccessFile raf = null;
        try {
          raf = new RandomAccessFile(tmpFile, "rw");
          raf.setLength(tmpFileSize);
          isOperationAvaliable = true;
        } catch (IOException e) {
          System.err.println(e.getMessage());
          System.err.println("For append Help need at least " + (tmpFileSize / 1000) + "Kb of free space");
        } finally {
          if (raf != null) {
            try {
              raf.close();
              if (!tmpFile.delete()) {
                isOperationAvaliable = false;
              }
            } catch (IOException e) {
            }
          }
        }

        if (isOperationAvaliable) {
          DbInitializer.createDatabase(PRODUCT_NAME);
        }
      } catch (Exception ex) {
        System.err.println(ex.getMessage());
      }
    }

    deleteFile(basePath, tocName);
    deleteFile(basePath, urlName);
    deleteFile(basePath, tmpName);
  }

  /**
   * Does nothing when the entry is absent. Copies in 256-byte chunks until read returns -1,
   * writing into the doc directory under the entry's own name. Both streams are closed, output
   * first, even if copying fails.
   */
  protected static void extractEntry(JarFile docsJar, String entryName) throws IOException {
    JarEntry entry = docsJar.getJarEntry(entryName);

    if (entry != null) {
      InputStream source = null;
      OutputStream dest = null;
      byte[] buffer = new byte[BUFFER_SIZE];
      try {
        source = docsJar.getInputStream(entry);

        File destFile = new File(JavaDocHelp.getDocDir(), entryName);
        dest = new BufferedOutputStream(new FileOutputStream(destFile));

        int count;
        while ((count = source.read(buffer)) >= 0) {
          dest.write(buffer, 0, count);
        }
      } finally {
        closeStream(dest);
        closeStream(source);
      }
    }
  }

  /**
   * The rebuild runs even when hasEntry throws, because that exception is caught; the result is
   * then false.
   */
  public static boolean checkDocsJar() {
    boolean result = false;
    HelpDatabase datasetDatabase = new HelpDatabase();
    datasetDatabase.openAll();
    try {
      result = DbSync.hasEntry(datasetDatabase, DOCS_JAR_NAME);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    datasetDatabase.rebuildAll();

    return result;
  }

  public static boolean isDocsJarPresent() {
    String basePath = JavaDocHelp.getDocDir();
    File docsJarFile = new File(basePath, DOCS_JAR_NAME);
    return docsJarFile.exists();
  }

  public static boolean isHelpInstalled() {
    String docDirPath = JavaDocHelp.getDocDir();
    DirectoryProbe probe = new DirectoryProbe(docDirPath, true);
    probe.probe();

    return probe.isUsable();
  }

  /**
   * The result stays -1 when readVersion throws.
   */
  public static float readDocsVersion() {
    float result = -1;

    HelpDatabase datasetDatabase = new HelpDatabase();
    datasetDatabase.openAll();
    try {
      result = DbSync.readVersion(datasetDatabase, DOCS_JAR_NAME, VERSION_KEY);
    } catch (Exception ex) {
    }
    datasetDatabase.rebuildAll();

    return result;
  }

  public static float readHelpVersion() {
    String basePath = JavaDocHelp.getDocDir();
    File docsJarFile = new File(basePath, DOCS_JAR_NAME);
    return DbSync.readManifestVersion(docsJarFile, VERSION_HEADER_KEY);
  }

  private static void closeStream(InputStream in) {
    try {
      if (in != null) in.close();
    } catch (IOException e) {
    }
  }

  private static void closeStream(OutputStream os) {
    try {
      if (os != null) os.close();
    } catch (IOException e) {
    }
  }

  /**
   * Deletes the file now if possible, otherwise schedules deletion at JVM exit; a missing file is
   * ignored.
   */
  protected static void deleteFile(String basePath, String fileName) {
    File fileToDelete = new File(basePath, fileName);
    if (fileToDelete.exists()) {
      if (!fileToDelete.delete()) fileToDelete.deleteOnExit();
    }
  }

  /**
   * For example, _toc.dat gives productivity_toc.dat.
   */
  private static String prefixedName(String suffix) {
    StringBuffer buf = new StringBuffer(PRODUCT_PREFIX);
    buf.append(suffix);
    return new String(buf);
  }

}
