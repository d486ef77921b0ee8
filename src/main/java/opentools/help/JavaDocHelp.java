package opentools.help;

import com.borland.jbuilder.editor.JavaScanner;
import com.borland.jbuilder.node.JBProject;
import com.borland.jbuilder.paths.PathSet;
import com.borland.primetime.help.viewer.HelpSystem;
import com.borland.primetime.help.viewer.HelpViewer;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.node.Project;
import com.borland.primetime.properties.PropertyManager;
import com.borland.primetime.vfs.Url;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;

import javax.swing.JDialog;

import opentools.codegen.TypeNames;
import opentools.productivity.ClassInsightSettings;

/**
 * Finds javadoc and Java language help pages and shows them in a help viewer
 * dialog.
 */
public class JavaDocHelp {

  /** Debugging flag. */
  private static final boolean ENABLED = false;

  protected static JDialog dialog = null;
  private static final String PACKAGE_SUMMARY_PAGE = "package-summary.html";
  private static final String OVERVIEW_PAGE = "java/api/overview-summary.html";
  private static final String API_PREFIX = "java/api/";
  private static final String PACKAGE_PAGE_PREFIX = "Package-";
  private static HashSet ROOT_PACKAGES = new HashSet();
  public static final String WHILE_KEYWORD = "while";
  public static final String DO_KEYWORD = "do";

  private static final String FUNCTION_MARKER = "<function>";
  private static final String BOGUS_MARKER = "<bogus>";
  private static final String ANY_MARKER = "<any>";

  protected static HashSet JAVA_KEYWORDS = new HashSet();

  /**
   * These fields must stay declared above the static block, because initHelpSystem assigns them
   * there and an initializer placed after the block would reset them to null.
   */
  protected static HelpViewer helpViewer = null;
  protected static HelpSystem helpSystem = null;
  private static String docRoot;

  static {
    ROOT_PACKAGES.add("java");
    ROOT_PACKAGES.add("javax");
    ROOT_PACKAGES.add("org");
    // Runs after the root package names are added; if the reflective lookup fails, the viewer
    // stays null.
    initHelpSystem();
    JavaScanner scan = new JavaScanner();
    String[] keywords = scan.getKeywords();
    for (int i = 0; i < keywords.length; i++) {
      JAVA_KEYWORDS.add(keywords[i]);
    }
    // Left null so getDocDir resolves and caches the directory on first use.
    docRoot = null;
  }

  protected static JDialog createDialog() {
    // At most one help dialog is kept: the previous one is disposed before a new one is parented
    // to the active browser.
    if (dialog != null) {
      dialog.dispose();
    }

    dialog = new JDialog(Browser.getActiveBrowser());

    return dialog;
  }

  /**
   * Displays the requested help.
   *
   * @param topicUrl the help topic
   * @param tocNode the table of contents node passed to the help system
   */
  public static void showHelp(Url topicUrl, String tocNode) {
    if (topicUrl == null) {
      return;
    }

    String hf = topicUrl.toURL().toString();
    // Three names are tried in turn: the URL string, the full name without its archive prefix, and
    // the bare file name. A null result means none exists and nothing is shown.
    if (!HelpSystem.doesHelpFileExist(hf)) {
      hf = topicUrl.getFullName();
      int idx = hf.indexOf(']');
      // Strips a leading "[archive]" and the separator after it, the shape archivePath builds, so
      // "[/opt/ide/doc/jdk.zip]/java/lang/String.html" gives "java/lang/String.html".
      if ((idx > 0) && (hf.indexOf('[') == 0)) {
        hf = hf.substring(idx + 2);
      }
      if (!HelpSystem.doesHelpFileExist(hf)) {
        hf = topicUrl.getName();
        if (!HelpSystem.doesHelpFileExist(hf)) {
          hf = null;
        }
        // otherwise, hf is ready to go...
      }

      if (hf != null) {
        // The anchor is added only to the fallback names; the first form is passed on as it is.
        String anchor = topicUrl.getAnchor();
        if (anchor != null && anchor.length() > 0) {
          StringBuffer help = new StringBuffer(hf);
          help.append('#').append(anchor);

          hf = help.toString();
        }
      }
    }

    if (hf != null) {
      // one dialog for the help viewer; any previous dialog is disposed
      HelpSystem.showHelp(hf, createDialog(), tocNode);
    }
  }

  public static void showHelp(HelpTopic2 topicInfo) {
    // Null or empty topics show nothing.
    if (topicInfo == null || topicInfo.isEmpty()) {
      return;
    }

    showHelp(topicInfo.getUrl(), topicInfo.getTitle());
  }

  /**
   * Shows an appropriate help page for the indicated object or feature in the
   * active JBuilder project.
   * <p>
   * <code>key</code> - the name of a class, interface, keyword or function.
   * <p>
   * <code>type</code> - the member (data member or method) within <code>key</code>
   * <p>
   * <code>signature</code> - the <code>String</code> representations of the
   * types of a method's parameter list
   */
  public static void showHelpFor(String key, String type, String signature[]) {
    if (key == null) {
      return;
    }

    Browser browser = Browser.getActiveBrowser();
    if (browser == null) {
      return;
    }

    Project project = browser.getActiveProject();
    // Help is shown only when the active browser holds a JBProject; otherwise the call does
    // nothing.
    if ((project == null) || !(project instanceof JBProject)) {
      return;
    }

    showHelp(findMemberHelp((JBProject)project, key, type, signature));
  }

  public static void showHelpFor(String key) {
    showHelpFor(key, null, null);
  }

  /**
   * Converts a help topic to a different format. Only package topics can be
   * converted; other topics of a different format give an empty topic.
   *
   * @param topic a help file
   * @param format the requested format
   * @param hide anchor passed to the parser and appended to the title
   *
   * @return a topic built from the original topic in the indicated format
   */
  public static HelpTopic2 convertFormat(HelpTopic2 topic, int format, String hide) {
    int topicFormat = topic.getParserType();
    // Returns the same topic instance when no conversion is needed, including any empty topic.
    if (topicFormat == format || topic.isEmpty()) {
      return topic;
    }

    // only package topics can be converted
    if (topicFormat != 9 && topicFormat != 10) {
      return MutableHelpTopic.EMPTY;
    }

    // re-parse the topic data in the requested format
    HelpTopic2 parsed = parseStream(new ByteArrayInputStream(topic.getData()),
          topic.getUrl(), format, hide);
    // The title is set only after a successful parse; with hide "List", a title "java.util"
    // becomes "java.util.List".
    if (!parsed.isEmpty()) {
      StringBuffer newTitle = new StringBuffer(topic.getTitle());
      if (hide != null && hide.length() > 0) {
        newTitle.append('.').append(hide);
      }
      parsed.setTitle(newTitle.toString());
    }

    return parsed;
  }

  public static HelpTopic2 convertFormat(HelpTopic2 topic, int format) {
    return convertFormat(topic, format, null);
  }

  public static HelpTopic2 convertFormat(HelpTopic2 topic) {
    return convertFormat(topic, 9);
  }

  public static HelpTopic2 loadTopic(Url url, int format, String hide) {
    HelpTopic2 topic = MutableHelpTopic.EMPTY;
    if (url != null) {
      try {
        // parseStream closes the stream; an IOException while opening it is logged and the empty
        // topic is returned.
        return parseStream(url.getFilesystem().getInputStream(url), url, format, hide);
      }
      catch (IOException ioEx) {
        HelpLog.logLoadError(ioEx);
      }
    }

    return topic;
  }

  /**
   * Loads the help topic from a URL, but does not use a HelpTopicManager.
   */
  public static HelpTopic2 loadTopic(Url url, int format) {
    return loadTopic(url, format, null);
  }

  /**
   * Loads the help topic from a URL, but does not use a HelpTopicManager.
   */
  public static HelpTopic2 loadTopic(Url url) {
    int format = 9;
    // Package URLs load with parser type 10, all others with 9.
    if (UrlUtil.isPackageUrl(url)) {
      format = 10;
    }
    return loadTopic(url, format);
  }

  /**
   * Finds a javadoc summary page for a package (or the Root API page when the package
   * <code>name</code> is <code>null</code> or empty).
   * <p>
   * Please make sure to call {@link #convertFormat(HelpTopic2)} if this method doesn't
   * return the correct type of HelpTopic2.
   *
   * @param manager the topic manager to load with, or <code>null</code>
   * @param project a <code>JBProject</code> object
   * @param name the name of a package
   *
   * @return knowledge of help about the package
   */
  public static HelpTopic2 findPackageHelp(HelpTopicManager manager,
      JBProject project, String name) {

    String htmlPath = null;
    int format = 5;

    // no package specified, return javadoc root
    if (project == null || name == null || name.length() == 0) {
      // Only legacy mode with a project falls back to the overview page, and a null project always
      // returns here, so project is non-null below.
      if (project != null && HelpSettings.isLegacyModeEnabled()) {
        format = 9;
        htmlPath = OVERVIEW_PAGE; // overview-summary.html
      }
      else {
        HelpLog.logUnknownContext();
        return MutableHelpTopic.EMPTY;
      }
    }

    // java, javax or org alone show the API overview
    if (ROOT_PACKAGES.contains(name)) {
      // A bare root package name shows the overview only when experimental help is on; otherwise
      // no topic is returned.
      if (HelpSettings.isExperimentalEnabled()) {
        format = 9;
        htmlPath = OVERVIEW_PAGE;
      }
      else {
        return MutableHelpTopic.EMPTY;
      }
    }

    if (htmlPath == null) {
      // "java.util" becomes "java/util/package-summary.html".
      StringBuffer path = new StringBuffer(name.replace('.', '/'));
      path.append('/').append(PACKAGE_SUMMARY_PAGE);
      htmlPath = path.toString();
    }

    Url[] fullDocPath = ((PathSet)project.getPaths()).getFullDocPath();
    Url url = project.findPathUrl(fullDocPath, htmlPath);
    if (url == null) {
      // The second try is a flat page such as "Package-java.util.html", loaded with parser type 6.
      StringBuffer path = new StringBuffer(PACKAGE_PAGE_PREFIX);
      path.append(name).append(".html");
      url = project.findPathUrl(fullDocPath, path.toString());
      if (url != null) {
        format = 6;
      }
    }

    if (url == null) {
      String archivePath = getHelpViewer().getArchiveDirectoryFromFile(htmlPath);
      String archive = getHelpViewer().getArchive(archivePath);
      // The archive is looked up by the plain path first, then under "java/api/", as in
      // "java/api/java/util/package-summary.html".
      if (archive == null || archive.length() == 0) {
        StringBuffer path = new StringBuffer(API_PREFIX);
        path.append(htmlPath);
        archivePath = getHelpViewer().getArchiveDirectoryFromFile(path.toString());
        archive = getHelpViewer().getArchive(archivePath);
      }
      if (archive != null && archive.length() > 0) {
        url = zipUrl(archive, archivePath, null);
      }
    }

    HelpTopic2 topic = MutableHelpTopic.EMPTY;
    if (url != null) {
      if (manager != null) {
        // With a manager the topic comes from it; without one the topic is loaded directly on
        // every call.
        topic = manager.getTopic(url, format);
      }
      else {
        topic = loadTopic(url, format);
      }
    }

    if (topic.isEmpty()) {
      HelpLog.logFindFailure(1, name);
    }
    else {
      HelpLog.logLoad(1, name, url);
    }

    return topic;
  }

  public static HelpTopic2 findPackageHelp(JBProject project, String name) {
    return findPackageHelp(null, project, name);
  }

  /**
   * Loads the HTML help file for the named key.
   */
  public static HelpTopic2 findKeyHelp(HelpTopicManager manager, String key) {
    // With blank help enabled, "while" uses the "do" page.
    if (HelpSettings.isBlankHelpEnabled() && WHILE_KEYWORD.equals(key)) {
      key = DO_KEYWORD;
    }

    StringBuffer path = new StringBuffer("key_");
    // "if" becomes "key_if.html"; zipUrl returns null when no archive holds it, which leaves the
    // empty topic.
    path.append(key).append(".html");
    String archivePath = getHelpViewer().getArchiveDirectoryFromFile(path.toString());
    String archive = getHelpViewer().getArchive(archivePath);
    Url url = zipUrl(archive, archivePath, null);

    HelpTopic2 topic = MutableHelpTopic.EMPTY;
    if (url != null) {
      if (manager != null) {
        topic = manager.getTopic(url, 8);
      }
      else {
        topic = loadTopic(url, 8);
      }
    }

    if (topic.isEmpty()) {
      HelpLog.logFindFailure(6, key);
    }
    else {
      HelpLog.logLoad(6, key, url);
    }

    return topic;
  }

  public static HelpTopic2 findKeyHelp(String key) {
    return findKeyHelp((HelpTopicManager)null, key);
  }

  /**
   * Finds the JavaDoc HTML help file for the named member.
   *
   * @param typeSignature human-readable signature (String[] array of parameter type names)
   */
  public static HelpTopic2 findMemberHelp(HelpTopicManager manager,
      JBProject project, String objectKey, String objectOwner, String[] typeSignature) {

    if (objectKey == null || objectKey.length() == 0 || project == null) {
      HelpLog.logUnknownContext();
      return MutableHelpTopic.EMPTY;
    }

    // Marker keys never have pages; function markers and bogus or any markers are logged under
    // different contexts.
    if (objectKey.startsWith(FUNCTION_MARKER)) {
      HelpLog.logFindFailure(10, objectOwner);
      return MutableHelpTopic.EMPTY;
    }

    if (objectKey.startsWith(BOGUS_MARKER) || objectKey.startsWith(ANY_MARKER)) {
      HelpLog.logFindFailure(9, objectOwner);
      return MutableHelpTopic.EMPTY;
    }

    if (TypeNames.isArrayLength(objectKey, objectOwner)) {

      // array length: show the language help on arrays
      return loadFallbackHelp(manager);
    }

    // strategy: first look for an HTML file defining a class with its members (javadoc)
    // next, look for an HTML file defining a class
    // then look in the doc archives.

    String htmlPath = pageWithAnchor(objectKey, objectOwner, typeSignature);
    // The anchor is the formatted owner signature, the same one pageWithAnchor appends.
    String anchor = toAnchorName(objectOwner, typeSignature);

    Url[] fullDocPath = ((PathSet)project.getPaths()).getFullDocPath();
    Url url = project.findPathUrl(fullDocPath, htmlPath);

    // The second try keeps the dots, as in "java.lang.String.html".
    if (url == null) {
      StringBuffer path = new StringBuffer(objectKey);
      path.append(".html");
      url = project.findPathUrl(fullDocPath, path.toString());
    }

    // Next come the doc archives, first by the slash path and then by the raw key.
    if (url == null) {
      String htmlPathPruned = toHtmlPath(objectKey);
      String archivePath = getHelpViewer().getArchiveDirectoryFromFile(htmlPathPruned);
      String archive = getHelpViewer().getArchive(archivePath);
      url = zipUrl(archive, archivePath, anchor);
    }

    if (url == null) {
      String archivePath = getHelpViewer().getArchiveDirectoryFromFile(objectKey);
      String archive = getHelpViewer().getArchive(archivePath);
      url = zipUrl(archive, archivePath, anchor);
    }

    // human-readable title
    String title = titleFor(objectKey, objectOwner, typeSignature);

    // context for logging
    int context = HelpLog.classifyContext(objectKey, objectOwner, typeSignature);

    HelpTopic2 topic = MutableHelpTopic.EMPTY;
    if (url != null) {
      int format = 1;
      // Package URLs parse with type 2, others with 1.
      if (UrlUtil.isPackageUrl(url)) {
        format = 2;
      }
      if (manager != null) {
        topic = manager.getTopic(url, format, anchor);
      }
      else {
        topic = loadTopic(url, format, anchor);
      }
    }

    if (topic.isEmpty()) {
      HelpLog.logFindFailure(context, title);
    }
    else {
      HelpLog.logLoad(context, title, url);
    }

    return topic;
  }

  public static HelpTopic2 findMemberHelp(HelpTopicManager manager,
      JBProject project, String objectKey) {
    return findMemberHelp(manager, project, objectKey, null, null);
  }

  public static HelpTopic2 findMemberHelp(JBProject project,
      String className, String name, String[] parameters) {
    return findMemberHelp(null, project, className, name, parameters);
  }

  public static HelpTopic2 findMemberHelp(JBProject project, String className) {
    return findMemberHelp(null, project, className, null, null);
  }

  /**
   * Finds the class help for an expression or element, using
   * <code>objectOwner</code> as the anchor.
   */
  public static HelpTopic2 findMemberHelp(HelpTopicManager manager,
      JBProject project, String objectKey, String objectOwner) {

    // objectKey is just an expression or element
    if (objectKey == null || project == null) {
      HelpLog.logUnknownContext();
      return MutableHelpTopic.EMPTY;
    }

    if (TypeNames.isArrayLength(objectKey, objectOwner)) {

      // array length: show the language help on arrays
      return loadFallbackHelp(manager);
    }

    // strategy: first look for an HTML file defining a class with its members (javadoc)
    // next, look for an HTML file defining a class
    // then look in the doc archives.
    String htmlPath = pageWithAnchor(objectKey, objectOwner, (String[])null);
    // Unlike the signature overload, the owner is used as the anchor without formatting, and an
    // empty key is not rejected.
    String anchor = objectOwner;

    Url[] fullDocPath = ((PathSet)project.getPaths()).getFullDocPath();
    Url url = project.findPathUrl(fullDocPath, htmlPath);

    if (url == null) {
      StringBuffer path = new StringBuffer(objectKey).append(".html");
      url = project.findPathUrl(fullDocPath, path.toString());
    }

    if (url == null) {
      String htmlPathPruned = toHtmlPath(objectKey);
      String archivePath = getHelpViewer().getArchiveDirectoryFromFile(htmlPathPruned);
      String archive = getHelpViewer().getArchive(archivePath);
      url = zipUrl(archive, archivePath, anchor);
    }

    HelpTopic2 topic = MutableHelpTopic.EMPTY;
    if (url != null) {
      if (manager != null) {
        // Parser type 3 is used whatever the URL.
        topic = manager.getTopic(url, 3, anchor);
      }
      else {
        topic = loadTopic(url, 3, anchor);
      }
    }

    // Reassigned only for the log messages below.
    objectKey = titleFor(objectKey, objectOwner, null);

    if (topic.isEmpty()) {
      HelpLog.logFindFailure(5, objectKey);
    }
    else {
      HelpLog.logLoad(5, objectKey, url);
    }

    return topic;
  }

  public static HelpTopic2 findMemberHelp(JBProject project,
      String className, String name) {
    return findMemberHelp(null, project, className, name);
  }

  private static HelpTopic2 loadFallbackHelp(HelpTopicManager manager) {
    return loadTermHelp(manager, JavaTermHelp.TERM_ARRAYS);
  }

  /**
   * Loads 'The Java Language' help to display help about language intrinsics.
   */
  public static HelpTopic2 loadTermHelp(HelpTopicManager manager, int term) {
    int version = JavaTermHelp.VERSION_CURRENT;
    // The current version's page and anchor are tried first; a term id outside the known range
    // throws IllegalArgumentException.
    String htmlPath = JavaTermHelp.getTermUrlPath(term, version);
    String anchor = JavaTermHelp.getTermAnchor(term, version);

    getDocDir(); // resolves the doc directory used by zip urls
    String archivePath = getHelpViewer().getArchiveDirectoryFromFile(htmlPath);
    String archive = getHelpViewer().getArchive(archivePath);

    // title for logging
    String key = JavaTermHelp.getTermTitle(term);

    // If the current page has no archive, the legacy page and its anchor are used; if that has
    // none either, the topic stays empty.
    if (archive == null || archive.length() == 0) {

      // fallback to legacy page when needed.
      version = JavaTermHelp.VERSION_LEGACY;
      htmlPath = JavaTermHelp.getTermUrlPath(term, version);
      anchor = JavaTermHelp.getTermAnchor(term, version);
      archivePath = getHelpViewer().getArchiveDirectoryFromFile(htmlPath);
      archive = getHelpViewer().getArchive(archivePath);
    }

    Url url = zipUrl(archive, archivePath, anchor);

    HelpTopic2 topic = MutableHelpTopic.EMPTY;
    if (url != null) {
      if (manager != null) {
        topic = manager.getTopic(url, 7, anchor);
      }
      else {
        topic = loadTopic(url, 7, anchor);
      }
    }

    if (topic.isEmpty()) {
      HelpLog.logFindFailure(7, key);
    }
    else {
      HelpLog.logLoad(7, key, url);
    }

    return topic;
  }

  public static HelpTopic2 loadTermHelp(int term) {
    return loadTermHelp((HelpTopicManager)null, term);
  }

  protected static HelpViewer getHelpViewer() {
    return helpViewer;
  }

  protected static void initHelpSystem() {
    try {
      // looked up reflectively; the available methods depend on the IDE version
      Class helpSystemClass = HelpSystem.class;
      // Below level 4, getHelpViewer is called statically; otherwise it is called on the instance
      // returned by getHelp.
      if (ClassInsightSettings.VERSION_LEVEL < 4) {
        helpViewer = (HelpViewer)helpSystemClass.getMethod("getHelpViewer", null)
            .invoke(null, null);
      }
      else {
        helpSystem = (HelpSystem)helpSystemClass.getMethod("getHelp", null)
            .invoke(null, null);
        helpViewer = (HelpViewer)helpSystemClass.getMethod("getHelpViewer", null)
            .invoke(helpSystem, null);
      }
    }
    catch (Exception e) {
      // Failures are only printed, and helpViewer then stays null.
      e.printStackTrace();
    }
  }

  /**
   * A utility method to map from a URL path prefix to a file in a zip file.
   */
  public static Url lookupUrl(String htmlPath, String anchor) {
    String archivePath = getHelpViewer().getArchiveDirectoryFromFile(htmlPath);
    String archive = getHelpViewer().getArchive(archivePath);
    return zipUrl(archive, archivePath, anchor);
  }

  public static boolean isKeyword(String token) {
    // Null and empty tokens are never keywords.
    return (token == null || token.length() == 0) ? false : JAVA_KEYWORDS.contains(token);
  }

  /**
   * A human-readable name for the object. Should be suitable for use as a UI title
   * string.
   *
   * @param key the object name
   * @param objectOwner the qualification enclosing or defining the object
   * @param args type signature of the object
   *
   * @return a nice-looking title suitable for showing to a user
   */
  public static final String titleFor(String key, String objectOwner, String[] args) {
    return TypeNames.formatMemberName(key, objectOwner, args);
  }

  /**
   * Creates a page path with an optional anchor.
   */
  public static final String pageWithAnchor(String page, String qualifier,
      String[] args) {

    StringBuffer filePath = new StringBuffer(toHtmlPath(page));
    // No anchor is added without a qualifier, so "java.lang.String" gives "java/lang/String.html".
    if (qualifier != null && qualifier.length() > 0) {
      filePath.append('#').append(toAnchorName(qualifier, args));
    }

    return filePath.toString();
  }

  public static final String appendAnchor(String page, String qualifier, String[] args) {
    StringBuffer path = new StringBuffer(page);
    if (qualifier != null && qualifier.length() > 0) {
      path.append('#').append(toAnchorName(qualifier, args));
    }
    return path.toString();
  }

  public static final String toHtmlPath(String objectKey) {
    // Nested names are split too: "java.util.Map.Entry" becomes "java/util/Map/Entry.html". A null
    // key throws NullPointerException.
    StringBuffer packageName = new StringBuffer(objectKey.replace('.', '/'));
    packageName.append(".html");
    return packageName.toString();
  }

  public static String toAnchorName(String anchor, String[] args) {
    return TypeNames.formatSignature(anchor, args);
  }

  /**
   * Creates a zip file entry name of the form <code>[docRoot/archive]/subPath</code>.
   */
  protected static final String archivePath(String docRoot, String archiveName,
      String subPath) {

    StringBuffer path = new StringBuffer();
    // For example, "/opt/ide/doc", "jdk.zip" and "java/lang/String.html" give
    // "[/opt/ide/doc/jdk.zip]/java/lang/String.html" where '/' is the separator.
    path.append('[').append(docRoot).append(File.separatorChar);
    path.append(archiveName).append(']').append(File.separatorChar);
    if (subPath != null) {
      path.append(subPath);
    }
    return path.toString();
  }

  public static final Url zipUrl(String archiveName, String subPath, String anchor) {
    // A null archive or subpath means no URL, and callers treat null as not found.
    if (archiveName == null || subPath == null) {
      return null;
    }

    String path = archivePath(getDocDir(), archiveName, subPath);

    Url url = null;
    try {
      if (anchor != null && anchor.length() > 0) {
        url = new Url("zip", "", path, anchor);
      }
      else {
        url = new Url("zip", path);
      }

      // the doc archive may not be installed
      if (url != null && !url.getFileObject().exists()) {
        return null;
      }
    }
    catch (Exception e) {
      // Any failure while building or checking the URL also gives null.
      url = null;
    }

    return url;
  }

  /**
   * @param ins the stream to read
   * @param context the url of the stream
   * @param type the parser type
   * @param anchorPrefix the anchor passed to the parser
   *
   * @return help contents wrapped in a HelpTopic2
   */
  protected static HelpTopic2 parseStream(InputStream ins, Url context, int type,
      String anchorPrefix) {

    HelpTopic2 topic = MutableHelpTopic.EMPTY;

    // A null stream gives the empty topic.
    if (ins == null) {
      return topic;
    }

    try {
      TopicStreamReader parser = new TopicStreamReader(ins, anchorPrefix);
      // If reading throws an IOException, the empty topic is returned; the stream is closed either
      // way.
      byte[] data = parser.readBytes(type);
      topic = new MutableHelpTopic(data, context, type);

      String lastName = context.getName();
      int dot = lastName.lastIndexOf('.');
      // The extension is stripped only when the dot is not the first character: "String.html"
      // gives "String", while ".html" stays as it is.
      if (dot > 0) {
        lastName = lastName.substring(0, dot);
      }

      // tack on anchor (if any)
      StringBuffer title = new StringBuffer(lastName);
      String anchor = context.getAnchor();
      if (anchor != null && anchor.length() > 0) {
        title.append(anchor);
      }
      topic.setTitle(title.toString());
    }
    catch (IOException ioEx) {
    }
    finally {
      if (ins != null) {
        try {
          ins.close();
        }
        catch (IOException e) {
        }
      }
    }
    return topic;
  }

  /** Gets the root directory representing JavaDoc content. */
  public static String getDocDir() {

    // The directory is cached once found; an empty result is not cached, so the lookup repeats on
    // later calls.
    if (docRoot == null) {

      String root = PropertyManager.getInstallRootUrl().getFile();
      // Falls back from the install root to user.dir, then to the settings root.
      if ((root == null) || (root.length() == 0)) {
        root = System.getProperties().getProperty("user.dir");
        if ((root == null) || (root.length() == 0)) {
          root = PropertyManager.getSettingsRootUrl().getFile();
          if ((root == null) || (root.length() == 0)) {
            return "";
          }
        }
      }

      StringBuffer docRootName = new StringBuffer(root);
      // An install root of "/opt/ide" gives "/opt/ide/doc" where '/' is the separator.
      docRootName.append(File.separatorChar).append("doc");

      docRoot = docRootName.toString();
    }

    return docRoot;
  }
}
