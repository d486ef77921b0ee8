// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.help.viewer;

import com.borland.jbuilder.node.JBProject;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.node.Project;
import com.borland.primetime.properties.PropertyManager;
import com.borland.primetime.vfs.Url;

import ice.storm.ContentLoader;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * The help viewer: finds pages in the help archives (the zip and jar files in the IDE's doc folder,
 * then those on the active project's doc path) and shows them in help windows.
 */
public class HelpViewer {
    /** Archive file -> { Long lastModified, Map page path -> Boolean, Map file name -> List of page paths }. */
    private final Map indexes = new HashMap();
    private JDialog window;

    /** The IDE's doc folder: "doc" under the install root. */
    public static File getDocFolder() {
        try {
            Url root = PropertyManager.getInstallRootUrl();
            String file = root != null ? root.getFile() : null;
            if (file != null && file.length() > 0) {
                return new File(file, "doc");
            }
        } catch (RuntimeException e) {
            // no install root: the fallback below
        }
        return new File(System.getProperty("user.home"), ".productivity-host" + File.separator + "doc");
    }

    /**
     * The path inside a help archive of the page file (a path such as "java/lang/String.html" or a
     * bare name; an anchor is ignored): the page itself, or else the first page whose path ends
     * with "/" + file. null when no archive has it.
     */
    public String getArchiveDirectoryFromFile(String file) {
        if (file == null) {
            return null;
        }
        String path = page(file);
        File[] archives = archives();
        for (int i = 0; i < archives.length; i++) {
            if (pages(archives[i]).containsKey(path)) {
                return path;
            }
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        for (int i = 0; i < archives.length; i++) {
            List same = (List) names(archives[i]).get(name);
            for (int j = 0; same != null && j < same.size(); j++) {
                if (((String) same.get(j)).endsWith("/" + path)) {
                    return (String) same.get(j);
                }
            }
        }
        return null;
    }

    /** The first help archive holding the page path, relative to the doc folder; null if none. */
    public String getArchive(String path) {
        File archive = archiveOf(path);
        if (archive == null) {
            return null;
        }
        try {
            return getDocFolder().getAbsoluteFile().toPath().normalize()
                   .relativize(archive.getAbsoluteFile().toPath().normalize()).toString();
        } catch (IllegalArgumentException e) {
            return archive.getAbsolutePath();
        }
    }

    /**
     * The URL of a help page given as "[archive]/page", as a file or jar URL, or as a page path
     * found by getArchiveDirectoryFromFile; an anchor ("#name") is kept. null when the page is not
     * there.
     */
    public URL findPage(String location) {
        if (location == null || location.length() == 0) {
            return null;
        }
        int hash = location.indexOf('#');
        String ref = hash >= 0 ? location.substring(hash) : "";
        String path = hash >= 0 ? location.substring(0, hash) : location;
        try {
            int close = path.indexOf(']');
            if (path.startsWith("[") && close > 0) {
                File archive = new File(path.substring(1, close));
                if (!archive.isAbsolute()) {
                    archive = new File(getDocFolder(), archive.getPath());
                }
                return jarUrl(archive, page(path.substring(close + 1)), ref);
            }
            if (path.startsWith("jar:")) {
                int sep = path.indexOf("!/");
                URL file = new URL(path.substring(4, sep));
                return "file".equals(file.getProtocol()) ? jarUrl(new File(file.toURI()), path.substring(sep + 2), ref) : null;
            }
            if (path.startsWith("file:")) {
                File file = new File(new URL(path).toURI());
                return file.isFile() ? new URL(file.toURI().toURL() + ref) : null;
            }
            String entry = getArchiveDirectoryFromFile(path);
            if (entry != null) {
                return jarUrl(archiveOf(entry), entry, ref);
            }
            File file = new File(path);
            return file.isAbsolute() && file.isFile() ? new URL(file.toURI().toURL() + ref) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Shows the page in a help window: in window itself when it is an empty dialog, else in the
     * viewer's help window (owned by window). A null title shows the page's own.
     */
    public void show(URL page, Window owner, String title) {
        JDialog dialog;
        if (owner instanceof JDialog && ((JDialog) owner).getContentPane().getComponentCount() == 0) {
            dialog = (JDialog) owner;
        } else {
            if (window == null || !window.isDisplayable() || window.getOwner() != owner) {
                window = new JDialog(owner);
            }
            dialog = window;
        }
        HelpPane pane = (HelpPane) dialog.getRootPane().getClientProperty(HelpPane.class);
        if (pane == null) {
            pane = new HelpPane();
            dialog.getRootPane().putClientProperty(HelpPane.class, pane);
            dialog.getContentPane().add(pane);
            dialog.setSize(800, 600);
            dialog.setLocationRelativeTo(owner);
        }
        pane.browser.renderContentFully(new ContentLoader(page, "text/html"), pane.browser.getViewportId());
        if (title == null || title.length() == 0) {
            title = pane.browser.getDocumentTitle();
        }
        dialog.setTitle(title != null && title.length() > 0 ? title : "Help");
        pane.browser.updateControlStates();
        pane.browser.updateStatus();
        dialog.setVisible(true);
        dialog.toFront();
    }

    /** The content of a help window: back and forward buttons, the page, a status line. */
    class HelpPane extends JPanel implements BrowserController {
        final JButton back = new JButton("Back");
        final JButton forward = new JButton("Forward");
        final JLabel status = new JLabel(" ");
        final HtmlBrowser browser;

        HelpPane() {
            super(new BorderLayout());
            JToolBar bar = new JToolBar();
            bar.setFloatable(false);
            bar.add(back);
            bar.add(forward);
            add(bar, BorderLayout.NORTH);
            add(status, BorderLayout.SOUTH);
            JPanel page = new JPanel();
            add(page, BorderLayout.CENTER);
            browser = new HtmlBrowser(page, this);
            back.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) { browser.goBack(); }
            });
            forward.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) { browser.goForward(); }
            });
        }

        public HelpViewer getHelpViewer() { return HelpViewer.this; }
        public void updateControlStates(boolean canGoBack, boolean canGoForward) {
            back.setEnabled(canGoBack);
            forward.setEnabled(canGoForward);
        }
        public void updateCopyMenuState(boolean canCopy) { }
        public void updateStatus(String text) { status.setText(text != null && text.length() > 0 ? text : " "); }
    }

    private URL jarUrl(File archive, String entry, String ref) throws MalformedURLException {
        if (archive == null || !pages(archive).containsKey(entry)) {
            return null;
        }
        return new URL("jar:" + archive.toURI() + "!/" + entry + ref);
    }

    private File archiveOf(String path) {
        if (path == null) {
            return null;
        }
        File[] archives = archives();
        for (int i = 0; i < archives.length; i++) {
            if (pages(archives[i]).containsKey(path)) {
                return archives[i];
            }
        }
        return null;
    }

    private static String page(String file) {
        int hash = file.indexOf('#');
        String path = (hash >= 0 ? file.substring(0, hash) : file).replace('\\', '/');
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return path;
    }

    /** The help archives, doc folder first (by name), then the active project's doc path. */
    private File[] archives() {
        List list = new ArrayList();
        File[] docs = getDocFolder().listFiles();
        if (docs != null) {
            Arrays.sort(docs);
            for (int i = 0; i < docs.length; i++) {
                if (isArchive(docs[i])) {
                    list.add(docs[i]);
                }
            }
        }
        try {
            Browser browser = Browser.getActiveBrowser();
            Project project = browser != null ? browser.getActiveProject() : null;
            Url[] path = project instanceof JBProject ? ((JBProject) project).getPaths().getFullDocPath() : null;
            for (int i = 0; path != null && i < path.length; i++) {
                File f = path[i] != null ? path[i].getFileObject() : null;
                if (f != null && isArchive(f) && !list.contains(f)) {
                    list.add(f);
                }
            }
        } catch (RuntimeException e) {
            // no project to ask: the doc folder only
        }
        return (File[]) list.toArray(new File[list.size()]);
    }

    private static boolean isArchive(File f) {
        String n = f.getName().toLowerCase();
        return f.isFile() && (n.endsWith(".zip") || n.endsWith(".jar"));
    }

    private Map pages(File archive) {
        return (Map) index(archive)[1];
    }

    private Map names(File archive) {
        return (Map) index(archive)[2];
    }

    /** The archive's page index, read again when the file changed. */
    private synchronized Object[] index(File archive) {
        Object[] index = (Object[]) indexes.get(archive);
        if (index == null || ((Long) index[0]).longValue() != archive.lastModified()) {
            Map pages = new HashMap();
            Map names = new HashMap();
            try {
                ZipFile zip = new ZipFile(archive);
                try {
                    for (Enumeration e = zip.entries(); e.hasMoreElements();) {
                        String entry = e.nextElement().toString();
                        pages.put(entry, Boolean.TRUE);
                        String name = entry.substring(entry.lastIndexOf('/') + 1);
                        List same = (List) names.get(name);
                        if (same == null) {
                            names.put(name, same = new ArrayList());
                        }
                        same.add(entry);
                    }
                } finally {
                    zip.close();
                }
            } catch (IOException e) {
                // not a readable archive: no pages
            }
            index = new Object[] {new Long(archive.lastModified()), pages, names};
            indexes.put(archive, index);
        }
        return index;
    }
}
