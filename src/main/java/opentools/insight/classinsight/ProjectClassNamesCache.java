/*
 * Keeps one cache of short class names per JBProject, filled by walking the project's source and
 * class paths and saved as a serialized file next to the project. getInstance creates each cache
 * once, loads its file in the constructor, and registers a browser listener that stores the cache
 * once the project is closed everywhere. refresh and backgroundRefresh rebuild all or selected
 * packages, turning each file URL into a package and short name against the sorted path roots held
 * in a RefreshContext. The volatile fPreparing flag is claimed by refresh and store through
 * beginPreparing and is also set by load; lookups beep and return an empty list while it is set.
 */
package opentools.insight.classinsight;

import com.borland.jbuilder.jot.JotNames;
import com.borland.jbuilder.node.ClassFileNode;
import com.borland.jbuilder.node.JBProject;
import com.borland.jbuilder.node.JavaFileNode;
import com.borland.jbuilder.paths.PathSet;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.ide.BrowserListener;
import com.borland.primetime.ide.NodeViewer;
import com.borland.primetime.ide.ProjectView;
import com.borland.primetime.node.FileNode;
import com.borland.primetime.node.Node;
import com.borland.primetime.node.Project;
import com.borland.primetime.util.VetoException;
import com.borland.primetime.vfs.Url;
import com.borland.primetime.vfs.VFS;

import java.awt.Color;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.StringTokenizer;

import opentools.codegen.StatusMessages;

/**
 *
 * Represents a container for cache of classes information for 
 * concrete project. {@link #refresh} method fills it.
 * <p>
 *          
 * @see  ClassNamesCache
 */
public class ProjectClassNamesCache {
    
  public static final int MODE_FULL_SOURCE_OR_CLASS = 0;
  /**
   * Equals MODE_FULL_SOURCE_OR_CLASS when InsightActions reports major version 4 or higher with
   * minor version 1 or lower, and 2 otherwise. In the first case the full-mode branches, which are
   * tested first, handle this mode, and the javax.swing filter then applies to full-mode
   * refreshes.
   */
  public static final int MODE_REQUIRED_LIBRARY_CLASSES =
    InsightActions.getMajorVersion()>=4&&InsightActions.getMinorVersion()<=1?
       MODE_FULL_SOURCE_OR_CLASS:2;
  public static final int MODE_PROJECT_SOURCE = 1;

  public static int MAJOR_VERSION;
  public static int MINOR_VERSION;

  /**
   * Delay passed to Browser.delayWaitMessage together with the title and message below.
   */
  public static final int CACHE_REFRESH_MESSAGE_DELAY = 4000;
  public static final String CACHE_REFRESH_TITLE = "Productivity!";
  public static final String CACHE_REFRESH_MESSAGE =
                         "Please wait while Productivity! prepares classes cache...\n" +
                         "It may takes up to several tens seconds.";            
  public static final String PREPARING_CACHE_MESSAGE = "Productivity!: Preparing cache...";
  public static final String PREPARING_CACHE_FAILED_MESSAGE = "Productivity!: Cache preparing failed";
  /**
   * {0} receives the cache size and {1} the elapsed whole seconds, both filled in by
   * backgroundRefresh.
   */
  public static final MessageFormat PREPARING_CACHE_SUCCEDEED_MESSAGE_FMT =
                                      new MessageFormat(
                                         "Productivity!: Preparing cache succeeded. " +
                                         "Cached total: {0} classes information. " +
                                         "Preparing took: {1} seconds."
                                      );

  public static final String CACHE_FILE_EXT = ".cache";                   
  
  /**
   * Callback for backgroundRefresh: refreshStarted runs on the worker thread before the refresh,
   * and refreshFinished runs in its finally block, receiving false if any exception was caught.
   */
  public interface RefreshListener {
    void refreshStarted();
    void refreshFinished(boolean isSuccess);
  }

  /**
   * The class InsightActions.lastClass names: class searches and the Cache Refresh actions reach
   * a cache through these methods by reflection.
   */
  public static class Access {
    public static void refresh(ProjectClassNamesCache cache) {
      cache.refresh();
    }

    public static List getClassNames(ProjectClassNamesCache cache, String name, boolean isAll,
                                     int maxSize, boolean useStartWith, boolean ignoreCase,
                                     HashSet packageNamesFilter) {
      return cache.getClassNames(name, isAll, maxSize, useStartWith, ignoreCase, packageNamesFilter);
    }

    public void backgroundRefresh(ProjectClassNamesCache cache, String packageNames,
                                  RefreshListener listener, int mode) {
      cache.backgroundRefresh(packageNames, listener, mode);
    }
  }

  /**
   * Per-run state: the mode, the sorted path roots that getClassName strips from file URLs, and
   * the packages already purged during this run.
   */
  class RefreshContext {
 
    private List fFullUrlList = new ArrayList();
    private final int fMode;
    /**
     * Packages whose old entries were removed in this run, so each package is purged only once
     * before new names are added.
     */
    private final HashSet fAlreadyRemovedPackages = new HashSet();
    
    RefreshContext(JBProject aProject, int aMode) {
      fMode = aMode;
      fillFullUrlList(aProject);
    }
    
    private void fillFullUrlList(JBProject aProject) {
      List urls = new ArrayList();      
      
      // Full mode uses the full source and class paths as roots, project-source mode uses only the
      // source path, and required-library mode collects both paths of every required PathSet.
      if (fMode == MODE_FULL_SOURCE_OR_CLASS) {
        urls.addAll(Arrays.asList(((PathSet)aProject.getPaths()).getFullSourcePath()));
        urls.addAll(Arrays.asList(((PathSet)aProject.getPaths()).getFullClassPath()));
      } else if (fMode  == MODE_PROJECT_SOURCE) {
        urls.addAll(Arrays.asList(((PathSet)aProject.getPaths()).getSourcePath()));
      } else if (fMode  == MODE_REQUIRED_LIBRARY_CLASSES) {
        PathSet[] pathSet = ((PathSet)aProject.getPaths()).getRequired();
        for (int i = 0; i < pathSet.length; i++) {
          urls.addAll(Arrays.asList(pathSet[i].getFullSourcePath()));
          urls.addAll(Arrays.asList(pathSet[i].getFullClassPath()));
        }
      }
      
      for (int i = 0; i < urls.size(); i++) {
        String url = ((Url)urls.get(i)).getFullName();
        // Empty root names are dropped, since every URL would start with an empty prefix.
        if (!"".equals(url)) {
          fFullUrlList.add(url);
        }
      }
      
      // Sorting places each root before any longer root that extends it, which getClassName relies
      // on when it scans backwards.
      Collections.sort(fFullUrlList);      
      // From here on the list cannot be changed.
      fFullUrlList = Collections.unmodifiableList(fFullUrlList);
    }

    public HashSet getAlreadyRemovedPackages(){
      return fAlreadyRemovedPackages;
    }

    public List getFullUrlList(){
      return fFullUrlList;
    }
    
    public int getMode(){
      return fMode;
    }
  }//end of class RefreshContext

  private transient JBProject fProject = null;
  /**
   * The object that load and store serialize; load replaces this reference outright.
   */
  ClassNamesCache fClassNamesCache = new ClassNamesCache();
  private transient boolean fDirty = false;
  /**
   * Volatile so that a flag change made on the refresh thread is seen by lookups on other threads.
   */
  private transient volatile boolean fPreparing = false;
  private transient String fName = null;
  
  /**
   * One-millisecond Thread.sleep at each internalRefresh call, which lets an interrupt stop the
   * walk with InterruptedException.
   */
  static final int SLEEP_TIME = 1;
  private final boolean DEBUG = false;

  /**
   * Scratch buffer reused by getFullName.
   */
  private transient StringBuffer fStringBuffer = new StringBuffer();
  
  /**
   * Static map from JBProject to its cache; getInstance adds entries and the close listener
   * removes them.
   */
  private static HashMap fProjectCache = new HashMap(0);
  
  public List getClassNames(final String shortName,
                            final boolean full,
                            final int beginOffset) {
                            
    // While a refresh, load or store holds the flag, lookups beep and return the shared immutable
    // empty list instead of reading a cache that is being changed.
    if (!isPreparing()) {                          
      return fClassNamesCache.getClassNames(shortName,
                                            full,
                                            beginOffset);
    } else {
      Toolkit.getDefaultToolkit().beep();
      return Collections.EMPTY_LIST;
    }
  }
  
  public List getClassNames(final String shortName, 
                            final boolean full,
                            final int beginIndex,
                            final boolean doSort, 
                            final boolean caseSensitive,
                            final HashSet dups) {
                            
    if (!isPreparing()) {                          
      return fClassNamesCache.getClassNames(shortName, 
                                            full,
                                            beginIndex,
                                            doSort, 
                                            caseSensitive,
                                            dups);
    } else {//isPreparing
      Toolkit.getDefaultToolkit().beep();
      return Collections.EMPTY_LIST;
    }
  }

  public static int getFormatVersion(){
      return 1;
  }
  public static int getRefreshBatchSize(){
      return 250;
  }

  public static int getLegacyFormatVersion(){
      return 1;
  }
    
  public void backgroundRefresh(final String aPackageNames, 
                                final RefreshListener aRefreshListener, 
                                final int aMode) {
                                    
    // The refresh runs on a new thread, so the caller returns at once; listener callbacks come
    // from that thread.
    Thread t = new Thread(
      new Runnable() {
        private final RefreshListener fRefreshListener = aRefreshListener;
        private final String fPackageNames = new String(aPackageNames);
        private final int fMode = aMode;
        
        public void run() {
          boolean result = true;
          Browser browser = Browser.getActiveBrowser();
          
          // Shown before the work and cleared in finally, so the wait message is removed whether
          // the refresh succeeds or fails.
          browser.delayWaitMessage(
                    CACHE_REFRESH_MESSAGE_DELAY,
                    CACHE_REFRESH_TITLE,
                    CACHE_REFRESH_MESSAGE
                  );

          try {
            long startTime = 0;
            
            if (fRefreshListener != null) fRefreshListener.refreshStarted();
            
            Thread.currentThread().sleep(SLEEP_TIME);
            StatusMessages.setStatusText(PREPARING_CACHE_MESSAGE);
            
            startTime = System.currentTimeMillis();
            // If another preparation already holds the flag, refresh returns without doing any
            // work, and the success message still reports the current size.
            refresh(aPackageNames, fMode);
            
            StatusMessages.setStatusText(
                     PREPARING_CACHE_SUCCEDEED_MESSAGE_FMT.format(
                        new Object[]{
                          new Integer(fClassNamesCache.size()),
                          new Long((System.currentTimeMillis() - startTime) / 1000)
                        }
                     ),
                     true
                   );
          } catch (Exception e) {
            // Any exception, including the RuntimeException that refresh rethrows, marks the run
            // as failed, and the listener receives false.
            result = false;
            StatusMessages.setStatusText(PREPARING_CACHE_FAILED_MESSAGE, true);
            e.printStackTrace();
          } finally {
            browser.clearWaitMessages();
            if (fRefreshListener != null) fRefreshListener.refreshFinished(result);
          }
        }
      }
    );//end of creation anonymous thread

    t.start();
  }
    
  public void refresh() {
    // Silently does nothing if another preparation holds the flag. Otherwise it empties the cache,
    // marks it dirty and walks the full source and class path roots; the empty package name is
    // ignored in full mode. Exceptions are printed and rethrown as a RuntimeException carrying
    // only the message, and the flag is released in every case.
    if (beginPreparing()) {
      
      try {
        clear();
        setDirty(true);
        RefreshContext refreshContext = new RefreshContext(fProject, MODE_FULL_SOURCE_OR_CLASS);
        internalRefresh(getPackageUrls("", MODE_FULL_SOURCE_OR_CLASS), refreshContext);
      } catch (Exception e) {
        e.printStackTrace();
        throw new RuntimeException(e.getMessage());
      } finally {
        setPreparing(false);
      }
    }//end of isPreparing() == false
  }
  
  public void refresh(String packageNames, int mode) {
    if (beginPreparing()) {
      
      try {
        // Only a full-mode refresh with no package list clears the whole cache first; otherwise
        // removePackageFromCache replaces packages one at a time.
        if (mode == MODE_FULL_SOURCE_OR_CLASS &&
            (packageNames == null||packageNames.equals(""))) clear();
        setDirty(true);
        
        RefreshContext refreshContext = new RefreshContext(fProject, mode);
        // packageNames is a semicolon-separated list; "com.a;com.b" gives two passes that share
        // one RefreshContext, so a package purged in the first pass is not purged again in the
        // second.
        StringTokenizer st = new StringTokenizer(packageNames, ";");
        if (st.hasMoreTokens()) {
          while (st.hasMoreTokens()) {
            String aPackageName = st.nextToken();

            // Project-source mode walks project nodes; the other modes walk URLs.
            if (mode == MODE_PROJECT_SOURCE) {
              internalRefresh(getPackageNodes(aPackageName, mode), refreshContext);
            } else {            
              internalRefresh(getPackageUrls(aPackageName, mode), refreshContext);
            }
          }//end of while
        } else {
          //packages undefined
          if (mode == MODE_PROJECT_SOURCE) {
            // A list with no tokens, such as ";;", walks once with an empty package name.
            internalRefresh(getPackageNodes("", mode), refreshContext);
          } else {
            internalRefresh(getPackageUrls("", mode), refreshContext);
          }//end of if (mode == MODE_PROJECT_SOURCE)
        }//end of if (st.hasMoreTokens())
      } catch (Exception e) {
        e.printStackTrace();
        throw new RuntimeException(e.getMessage());
      } finally {
        setPreparing(false);
      }
    }//end of isPreparing() == false
  }
  
  /**
   * Full mode returns the roots of the full source and class paths whatever aPackageName is, and
   * leaves directory descent to internalRefresh. Required-library mode asks the project for the
   * named package's content in every required PathSet. Project-source mode gets an empty array.
   */
  protected Url[] getPackageUrls(String aPackageName, int mode) {
    List urlList = new ArrayList();
    
    if (mode == MODE_FULL_SOURCE_OR_CLASS) {
      Url[] sourcePath = ((PathSet)fProject.getPaths()).getFullSourcePath();
      Url[] classPath = ((PathSet)fProject.getPaths()).getFullClassPath();
      if (sourcePath != null) 
        urlList.addAll(Arrays.asList(sourcePath));
      if (classPath != null) 
        urlList.addAll(Arrays.asList(classPath));
    } else if (mode == MODE_REQUIRED_LIBRARY_CLASSES) {
      PathSet[] pathSet = ((PathSet)fProject.getPaths()).getRequired();
      
      for (int i = 0; i < pathSet.length; i++) {
        Url[] sourcePath = pathSet[i].getFullSourcePath();
        Url[] classPath = pathSet[i].getFullClassPath();

        if (sourcePath != null)
          urlList.addAll(fProject.getPackageContent(sourcePath, aPackageName, 3));
        if (classPath != null)
          urlList.addAll(fProject.getPackageContent(classPath, aPackageName, 3));
      }
    }
    
    Url[] urls = new Url[urlList.size()];
    urlList.toArray(urls);

    return urls;
  }

  protected Node[] getPackageNodes(String aPackageName, int aMode) {
    Node[] sources = null;

    // Project-source mode returns the project's display children and ignores aPackageName; the
    // refresh methods here call this method only in that mode.
    if (aMode == MODE_FULL_SOURCE_OR_CLASS || aMode == MODE_REQUIRED_LIBRARY_CLASSES) {
      sources =  fProject.getPackageNodes(aPackageName, aMode);
    } else if (aMode == MODE_PROJECT_SOURCE) {
      sources =  fProject.getDisplayChildren();
    }
    
    return sources;
  }

  protected String getClassName(String fullUrl, RefreshContext rc) {
      String classFullName = null;
      List urlList = rc.getFullUrlList();
      // Scanning the sorted roots from the end tries a longer root before any root it extends.
      // With roots /w/src and /w/src/gen, the URL /w/src/gen/p/C.java matches /w/src/gen and
      // leaves /p/C.java, which becomes p.C. A null result means no root matched, and the callers
      // then skip the file.
      for (int i = urlList.size() - 1; i >= 0; i--) {
        String prefix = (String)urlList.get(i);
        if (fullUrl.startsWith(prefix)) {
          classFullName = fullUrl.substring(prefix.length(), fullUrl.length());
          break;
        }
      }
      if (classFullName != null) {
        return replaceSlaches(removeExtension(classFullName));
      } else {
        return classFullName;
      }
  }  
  
  protected String removeExtension(String classFullName) {
    // Cuts at the last dot, so "p/C.java" gives "p/C"; a name without a dot comes back unchanged.
    int indexDot = classFullName.lastIndexOf('.');
    final String result = indexDot != -1 ?
      classFullName.substring(0, indexDot) : classFullName;

    return result;
  }

  protected String replaceSlaches(String classFullName) {
    final char[] name = classFullName.toCharArray();
    int nameStartIndex = 0;
    for (int i = 0; i < name.length; i++) {
      if (name[i] == '\\' || name[i] == '/') {
        // Only a separator at index 0 is dropped; every later slash or backslash becomes a dot, so
        // "/p/q/C" gives "p.q.C".
        if (i == 0) {//we have leading slash
          nameStartIndex++;
        } else {
          name[i] = '.';
        }
      }
    }
    
    final String result = new String(name, nameStartIndex, name.length - nameStartIndex);

    return result;
  }
  
  private void removePackageFromCache(String packageName, RefreshContext refreshContext) {
    // On the first file seen in a package during this run, its older names are purged; later
    // classes from the same package are simply added. For example, refreshing com.a drops stale
    // names once and keeps every name added afterwards.
    if (!refreshContext.getAlreadyRemovedPackages().contains(packageName)) {
      refreshContext.getAlreadyRemovedPackages().add(packageName);
      fClassNamesCache.removePackageName(packageName);
    }
  }

  private void internalRefresh(Node[] sources, RefreshContext aRC) 
    throws InterruptedException {

      Thread.currentThread().sleep(SLEEP_TIME);
      for (int i = 0; i < sources.length; i++) {
        Node aSource = sources[i];
        // Java and class file nodes are recorded; any other node is treated as a container, and
        // its children are searched recursively.
        if ((aSource instanceof JavaFileNode) || (aSource instanceof ClassFileNode)) {
          String classFullName = getClassName(((FileNode)aSource).getUrl().getFullName(), aRC);
          if (classFullName != null) {
            String packageName = JotNames.getPackageFromFullClassName(classFullName);
            String shortClassName = JotNames.getShortClassName(classFullName);

            //skip "javax.swing" packages of required libraries
            if (!"javax.swing".equals(packageName) ||
                aRC.getMode() != MODE_REQUIRED_LIBRARY_CLASSES) {

                // The purge must come before the add, or the first class of a package would be
                // removed along with the stale names.
                removePackageFromCache(packageName, aRC);
                fClassNamesCache.addClassName(shortClassName, packageName);
            }
          }
        } else {
          Node[] subNodes = aSource.getDisplayChildren();
          if (subNodes.length > 0) {
            internalRefresh(subNodes, aRC);
          }
        }
      }//end for
      
  }  

  private void internalRefresh(Url[] sources, RefreshContext aRC) 
    throws InterruptedException {

      Thread.currentThread().sleep(SLEEP_TIME);
      for (int i = 0; i < sources.length; i++) {
        Url aSource = sources[i];
        String aFileExtension = null;
        String classFullName = null;
        
        //irrespective how do we retrive oursource URLs there could be directories.
        if (VFS.isDirectory(aSource)) {
          Url[] subSources = VFS.getChildren(aSource, 3);
          if (subSources != null) internalRefresh(subSources, aRC);
        } else {
          //* class or java file detected
          aFileExtension = aSource.getFileExtension();
          // Only .java files and .class files whose file path contains no $ are counted;
          // Outer$Inner.class, for example, is skipped.
          if ("java".equals(aFileExtension) ||
              ("class".equals(aFileExtension) && 
               //no inner classes
               aSource.getFile().indexOf("$") == -1)) {
              classFullName = getClassName(aSource.getFullName(), aRC);
          }
        }

        if (classFullName != null) {
          String packageName = JotNames.getPackageFromFullClassName(classFullName);
          String shortClassName = JotNames.getShortClassName(classFullName);

          //skip "javax.swing" packages of required libraries
          if (!"javax.swing".equals(packageName) ||
              aRC.getMode() != MODE_REQUIRED_LIBRARY_CLASSES) {

              removePackageFromCache(packageName, aRC);
              fClassNamesCache.addClassName(shortClassName, packageName);
          }
        }
      }//end for
  }  
  
  /**
   * Joins the package and short name with a dot, or returns the short name alone for a null
   * package; the shared buffer is reset on each call.
   */
  private String getFullName(String packageName, String shortName) {
    fStringBuffer.setLength(0);
    if (packageName != null) {
      fStringBuffer.append(packageName).append(".");
    }
    return fStringBuffer.append(shortName).toString();
  }

  public void clear() {
    fClassNamesCache.clear();
    // Marking the cache dirty makes the next store write the emptied state.
    setDirty(true);
  }
  
  protected boolean load() {
    boolean result = false;
      
    // Refuses to run while another preparation holds the flag; the result is true only after a
    // cache object was read.
    if (isPreparing()) {
      return false;
    }

    setPreparing(true);
    try {
      StatusMessages.setStatusText("Productivity!: Loading cache...");
      // The file is found relative to the project path using fName, such as Demo.cache.
      Url url = ((Project)fProject).getProjectPath().getRelativeUrl(fName);
      File file = url.getFileObject();
      if (file.exists()) {
        
        FileInputStream fis = null;
        ObjectInputStream ois = null;
          
        try {
          try {
            fis = new FileInputStream(file);
            ois = new ObjectInputStream(fis);
            
            fClassNamesCache = (ClassNamesCache)ois.readObject();
            // The freshly read cache matches the file, so it is not dirty.
            setDirty(false);
            result = true;
            StatusMessages.setStatusText("Productivity!: Cache loading succeeded", true);
          } finally {
            if (ois != null) ois.close();
            if (fis != null) fis.close();
          }
        } catch (Exception e) {
          // A failed read or cast keeps the previous cache and reports the failure in red.
          e.printStackTrace();
          StatusMessages.setStatusText("Productivity!: Cache loading failed", Color.red, true);
        }
      } else {
        StatusMessages.setStatusText("Productivity!: Cache file not found", true);
      }
    } finally {
      setPreparing(false);
    }
  
    return result;      
  }

  protected boolean store() {
    boolean result = false;
      
    // Writes only when there are unsaved changes and the flag could be claimed; otherwise it
    // returns false without touching the file.
    if (isDirty() && beginPreparing()) {
      
      try {
        StatusMessages.setStatusText("Productivity!: Storing cache...");

        Url url = ((Project)fProject).getProjectPath().getRelativeUrl(fName);
        File file = url.getFileObject();
        if (file.exists()) {
          file.delete();        
        }
        
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        
        try {
          try {
            fos = new FileOutputStream(file);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(fClassNamesCache);
            StatusMessages.setStatusText("Productivity!: Cache storing succeeded");
          } finally {
            if (oos != null) oos.close();
            if (fos != null) fos.close();
          }
        } catch (Exception e) {
          e.printStackTrace();
          StatusMessages.setStatusText("Productivity!: Cache storing failed", Color.red);
          // This early return still runs the outer finally, which releases the flag, and it leaves
          // the cache dirty so that a later store tries again.
          return false;
        }
    
        result = true;
        setDirty(false);
      } finally {
        setPreparing(false);
      }
    }
    
    return result;      
  }
  
  public boolean isDirty(){
      return fDirty;
  }
  
  private void setDirty(boolean aState) {
      fDirty = aState;
  }
  
  public static ProjectClassNamesCache getInstance(JBProject aProject) {
      // Returns the single cache kept for each project; a null project is rejected.
      if (aProject == null) {
        throw new IllegalArgumentException("Project should be specified");
      }
      
      ProjectClassNamesCache result = null;

      if (fProjectCache.containsKey(aProject)) {
        result = (ProjectClassNamesCache)fProjectCache.get(aProject);
      } else {
        // The constructor loads the cache file synchronously, before the instance is put in the
        // map.
        result = new ProjectClassNamesCache(aProject);
        fProjectCache.put(aProject, result);
        //Automatically handles cache saving
        Browser.addStaticBrowserListener(
          new BrowserListener() {
            private JBProject fProject = aProject;
            
            public void browserNodeClosed(Browser browser, Node node) {
            }
            public void browserNodeActivated(Browser browser, Node node) {
            }
            public void browserProjectActivated(Browser browser, Project project) {
            }
            public void browserProjectClosed(Browser browser, Project project) {
              // When this project closes, the listener checks the open-project list once for each
              // other browser; it finishes the cache only if no check finds the project.
              if (fProject.equals(project)) {
                boolean isOpen = false;
                Browser[] opened = Browser.getBrowsers();
                for (int i = 0; i < opened.length; i++) {
                  Browser anotherBrowser = opened[i];
                  if (!anotherBrowser.equals(browser)) {
                    anotherBrowser.getProjectView();
                    Project[] projects = ProjectView.getOpenProjects();
                    for (int j = 0; j < projects.length; j++) {
                      if (projects[j].equals(fProject)) {
                        isOpen = true;
                      }
                    }//end of for
                  }//end of if (!anotherBrowser.equals(browser))
                }//end of for
                
                if (!isOpen) {
                  // Unregisters itself, waits in one-second steps until any running preparation
                  // ends, and stores the cache; the finally block always drops the map entry, so a
                  // later getInstance builds a fresh cache.
                  try {
                    Browser.removeStaticBrowserListener(this);
                    ProjectClassNamesCache cache = (ProjectClassNamesCache)fProjectCache.get(fProject);
                    while (cache.isPreparing()) {
                      Thread.currentThread().sleep(1000);
                    }
                    cache.store();
                  } catch (Exception e) {
                    e.printStackTrace();
                  } finally {
                    fProjectCache.remove(fProject);
                  }
                }
              }//end of if (fProject.equals(project))
            }
            public void browserViewerActivated(Browser browser, Node node, NodeViewer viewer) {
            }
            public void browserOpened(Browser browser) {
            }
            public void browserViewerDeactivating(Browser browser, Node node, NodeViewer viewer) throws VetoException {
            }
            public void browserClosing(Browser browser) throws VetoException {
              // Closing a browser is handled the same way as closing this project in it.
              browserProjectClosed(browser, fProject);
            }
            public void browserDeactivated(Browser browser) {
            }
            public void browserActivated(Browser browser) {
            }
            public void browserClosed(Browser browser) {
            }
          }//end of anonymous BrowserListener
        );//end - addStaticBrowserListener()
      }//end of else
      
      return result;   
  }
  
  public boolean isEmpty(){
      return fClassNamesCache.isEmpty();
  }
  
  public int getSize(){
      return fClassNamesCache.size();
  }
  
  public boolean isPreparing(){
      return fPreparing;
  }
  
  private void setPreparing(boolean aState) {
      fPreparing = aState;
  }

  /**
   * Synchronized check-and-set, so two callers cannot both claim the flag; it returns false when
   * the flag is already held, and callers release it with setPreparing(false) in a finally block.
   */
  private synchronized boolean beginPreparing() {
      if (fPreparing) {
        return false;
      }
      fPreparing = true;
      return true;
  }
  
  ProjectClassNamesCache(JBProject aProject) {
    fProject = aProject;
    // The cache file name is the display name up to its first dot plus CACHE_FILE_EXT: "Demo.jpx"
    // gives "Demo.cache", and "my.app.jpx" gives "my.cache".
    fName = ((Project)fProject).getDisplayName();
    final int dotIndex = fName.indexOf('.');
    if (dotIndex != -1) {
      fName = fName.substring(0, dotIndex);
    }
    fName += CACHE_FILE_EXT;
    load();
  }
}
