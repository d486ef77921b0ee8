// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder.node;

import com.borland.jbuilder.jot.JotPackages;
import com.borland.jbuilder.paths.PathSet;
import com.borland.primetime.node.FileNode;
import com.borland.primetime.node.Node;
import com.borland.primetime.node.Project;
import com.borland.primetime.vfs.Url;
import com.borland.primetime.vfs.VFS;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * A project folder. Its sources are its "src" folder (or the folder itself), its classes go to
 * "classes". The plain settings file {@value #SETTINGS_FILE} in the folder holds the project
 * properties ("category/name=value") and the optional path entries "classpath", "sourcepath" and
 * "docpath" (separated by the platform's path separator, relative to the folder or absolute).
 */
public class JBProject extends Project {
    public static final String SETTINGS_FILE = "project.settings";
    private final File folder;
    private final Properties settings = new Properties();
    private final Map<Url, FileNode> nodes = new HashMap<Url, FileNode>();
    private final PathSet paths;
    private JotPackages jotPackages;

    /** Stand-in wiring: opens the project in a folder; extraClassPath (may be null) adds class path entries. */
    public JBProject(File folder, String extraClassPath) {
        super(new Url(folder.getAbsoluteFile()), folder.getAbsoluteFile().getName());
        this.folder = folder.getAbsoluteFile();
        File file = new File(this.folder, SETTINGS_FILE);
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                settings.load(in);
            } catch (IOException e) {
                System.err.println("Can't read " + file + ": " + e);
            }
        }
        File src = new File(this.folder, "src");
        List<Url> sources = new ArrayList<Url>();
        sources.add(new Url(src.isDirectory() ? src : this.folder));
        sources.addAll(entries(settings.getProperty("sourcepath")));
        List<PathSet> libs = new ArrayList<PathSet>();
        List<Url> classes = entries(settings.getProperty("classpath"));
        classes.addAll(entries(extraClassPath));
        for (Url u : classes)
            libs.add(new PathSet(u.getName(), new Url[0], new Url[] {u}, new Url[0], new PathSet[0], null));
        libs.add(new PathSet("JDK", jdkSources(), VFS.getJdkClassRoots(), new Url[0], new PathSet[0], null));
        List<Url> docs = entries(settings.getProperty("docpath"));
        paths = new PathSet(getDisplayName(), sources.toArray(new Url[sources.size()]), new Url[0],
            docs.toArray(new Url[docs.size()]), libs.toArray(new PathSet[libs.size()]), new Url(new File(this.folder, "classes")));
    }

    public void setProperty(String category, String name, String value) {
        String key = category + "/" + name;
        synchronized (settings) {
            if (value == null) settings.remove(key); else settings.setProperty(key, value);
            try (OutputStream out = new FileOutputStream(new File(folder, SETTINGS_FILE))) {
                settings.store(out, "project settings");
            } catch (IOException e) {
                System.err.println("Can't save the project settings: " + e);
            }
        }
    }
    public String getProperty(String category, String name) { return getProperty(category, name, null); }
    public String getProperty(String category, String name, String defaultValue) {
        return settings.getProperty(category + "/" + name, defaultValue);
    }
    public String getAutoProperty(String category, String name) { return getProperty(category, name, null); }
    public synchronized JotPackages getJotPackages() {
        if (jotPackages == null) jotPackages = new JotPackages(this);
        return jotPackages;
    }
    public synchronized FileNode getNode(Url url) {
        FileNode node = nodes.get(url);
        if (node == null) {
            String ext = url.getFileExtension();
            node = "java".equals(ext) ? new JavaFileNode(this, url) : "jsp".equals(ext) ? new JspFileNode(this, url)
                : "class".equals(ext) ? new ClassFileNode(this, url) : new FileNode(this, url);
            nodes.put(url, node);
        }
        return node;
    }
    public PathSet getPaths() { return paths; }
    public Collection getPackageContent(Url[] roots, String packageName, int filter) {
        List<Url> content = new ArrayList<Url>();
        for (Url root : roots) {
            Url dir = packageName.length() == 0 ? root : root.getRelativeUrl(packageName.replace('.', '/'));
            for (Url u : VFS.getChildren(dir, filter)) content.add(u);
        }
        return content;
    }
    /** mode 1: the project's source path; 2: the required libraries; otherwise the full source and class paths. */
    public Node[] getPackageNodes(String packageName, int mode) {
        List<Url> roots = new ArrayList<Url>();
        if (mode == 1) {
            add(roots, paths.getSourcePath());
        } else if (mode == 2) {
            for (PathSet lib : paths.getRequired()) {
                add(roots, lib.getFullSourcePath());
                add(roots, lib.getFullClassPath());
            }
        } else {
            add(roots, paths.getFullSourcePath());
            add(roots, paths.getFullClassPath());
        }
        return new Node[] {new PackageNode(this, packageName, roots.toArray(new Url[roots.size()]))};
    }
    public Url findPathUrl(Url[] roots, String relativePath) {
        if (roots != null)
            for (Url root : roots) {
                Url u = root.getRelativeUrl(relativePath);
                if (VFS.exists(u)) return u;
            }
        return null;
    }
    public Node[] getDisplayChildren() { return getPackageNodes("", 1)[0].getDisplayChildren(); }

    private static void add(List<Url> list, Url[] urls) {
        for (Url u : urls) list.add(u);
    }

    private List<Url> entries(String path) {
        List<Url> urls = new ArrayList<Url>();
        if (path != null)
            for (String entry : path.split(File.pathSeparator)) {
                if (entry.trim().length() == 0) continue;
                File f = new File(entry.trim());
                if (!f.isAbsolute()) f = new File(folder, entry.trim());
                urls.add(f.isFile() ? new Url("zip", "[" + f.getAbsolutePath() + "]") : new Url(f));
            }
        return urls;
    }

    /** The JDK's src.zip, if installed: its root, or one root per module folder. */
    private static Url[] jdkSources() {
        File zip = new File(System.getProperty("java.home"), "lib/src.zip");
        if (!zip.isFile()) zip = new File(System.getProperty("java.home"), "../src.zip");
        if (!zip.isFile()) return new Url[0];
        Url root = new Url("zip", "[" + zip.getAbsolutePath() + "]");
        return VFS.exists(root.getRelativeUrl("java.base")) ? VFS.getChildren(root, 2) : new Url[] {root};
    }
}
