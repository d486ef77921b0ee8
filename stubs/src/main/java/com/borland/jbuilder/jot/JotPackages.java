// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder.jot;

import com.borland.jbuilder.node.JBProject;
import com.borland.jbuilder.paths.PathSet;
import com.borland.primetime.vfs.Url;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The class model of one project: source classes from the project's source path (parsed), binary
 * classes from its class path and the running JDK (reflection, never initialized). The int kind of
 * getClass/getUrl: 0 = the source if there is one, else the class file; 1 = class file only;
 * 2 = source only.
 */
public class JotPackages {
    /** Stand-in wiring: the offset at which each line of a text starts (\n, \r\n or \r ends a line). */
    public static int[] lineStarts(String text) {
        java.util.List<Integer> l = new java.util.ArrayList<Integer>();
        l.add(0);
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch == '\r' && i + 1 < text.length() && text.charAt(i + 1) == '\n') i++;
            if (ch == '\n' || ch == '\r') l.add(i + 1);
        }
        int[] lines = new int[l.size()];
        for (int i = 0; i < lines.length; i++) lines[i] = l.get(i);
        return lines;
    }

    final JBProject project;
    private final Map<String, JotSource.SrcFile> sources = new HashMap<String, JotSource.SrcFile>();
    private final Map<String, JotBinary.BinFile> binaries = new HashMap<String, JotBinary.BinFile>();
    private final Map<String, String> classUrls = new HashMap<String, String>();
    private final Map<String, Boolean> exists = new HashMap<String, Boolean>();
    private ClassLoader loader;

    /** Stand-in wiring: the class model of one project (JBProject.getJotPackages). */
    public JotPackages(JBProject project) {
        this.project = project;
    }

    // ---- paths ----

    static File fileOf(Url u) {
        if (u == null) return null;
        File f = u.getFileObject();
        if (f == null && u.getFile() != null) f = new File(u.getFile());
        return f;
    }

    static Url urlOf(File f) {
        return new Url(f);
    }

    private PathSet paths() {
        Object p = project != null ? project.getPaths() : null;
        return p instanceof PathSet ? (PathSet) p : null;
    }

    File[] sourceRoots() {
        List<File> r = new ArrayList<File>();
        PathSet ps = paths();
        Url[] us = ps != null ? ps.getFullSourcePath() : null;
        if (us != null) for (Url u : us) if ("file".equals(u.getProtocol())) r.add(fileOf(u));
        if (r.isEmpty() && project != null && fileOf(project.getProjectPath()) != null) {
            File d = fileOf(project.getProjectPath());
            if (d.isFile()) d = d.getParentFile();
            r.add(new File(d, "src"));
            r.add(d);
        }
        return r.toArray(new File[r.size()]);
    }

    ClassLoader loader() {
        if (loader == null) {
            List<URL> r = new ArrayList<URL>();
            PathSet ps = paths();
            Url[] us = ps != null ? ps.getFullClassPath() : null;
            if (us != null) for (Url u : us) {
                File f = "file".equals(u.getProtocol()) || "zip".equals(u.getProtocol()) ? fileOf(u) : null;
                try {
                    if (f != null) {
                        // a folder that Make hasn't made yet is still a folder ("/" at the end), not a jar
                        String s = f.toURI().toString();
                        r.add(new URL(f.isFile() || s.endsWith("/") ? s : s + "/"));
                    }
                } catch (MalformedURLException e) {
                    // not a usable path entry
                }
            }
            loader = new URLClassLoader(r.toArray(new URL[r.size()]), ClassLoader.getSystemClassLoader().getParent());
        }
        return loader;
    }

    /** The source file declaring the class (a top-level class or one containing it), or null. */
    File findSourceFile(String name) {
        String[] parts = name.replace('$', '.').split("\\.");
        for (int n = parts.length; n >= 1; n--) {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < n; i++) b.append(i > 0 ? "/" : "").append(parts[i]);
            for (File root : sourceRoots()) {
                File f = new File(root, b + ".java");
                if (f.isFile()) return f;
            }
        }
        return null;
    }

    Class<?> findBinaryClass(String name) {
        String cand = name;
        while (true) {
            try {
                return Class.forName(cand, false, loader());
            } catch (ClassNotFoundException e) {
                // try the next candidate below
            } catch (LinkageError e) {
                return null;
            }
            int i = cand.lastIndexOf('.');
            if (i < 0) return null;
            cand = cand.substring(0, i) + "$" + cand.substring(i + 1);
        }
    }

    JotBinary.BinFile binFile(Class<?> c) {
        Class<?> top = c;
        while (top.getEnclosingClass() != null) top = top.getEnclosingClass();
        JotBinary.BinFile f = binaries.get(top.getName());
        if (f == null) {
            f = new JotBinary.BinFile(top, this, classUrl(top));
            binaries.put(top.getName(), f);
        }
        return f;
    }

    Url classUrl(Class<?> c) {
        URL r = loader().getResource(c.getName().replace('.', '/') + ".class");
        if (r == null) r = ClassLoader.getSystemResource(c.getName().replace('.', '/') + ".class");
        if (r == null) return null;
        Url u;
        try {
            String p = r.getPath();
            if ("file".equals(r.getProtocol())) {
                u = urlOf(new File(r.toURI()));
            } else if ("jar".equals(r.getProtocol()) && p.indexOf("!/") > 0) {
                String jar = new File(new URL(p.substring(0, p.indexOf("!/"))).toURI()).getAbsolutePath();
                u = new Url("zip", "[" + jar + "]/" + p.substring(p.indexOf("!/") + 2));
            } else if ("jrt".equals(r.getProtocol())) {
                u = new Url("jrt", "/modules" + p);
            } else {
                u = new Url(r.getProtocol(), p);
            }
        } catch (Exception e) {
            return null;
        }
        classUrls.put(u.getProtocol() + ":" + u.getFile(), c.getName());
        return u;
    }

    /** Whether a class of that qualified name exists in the sources or on the class path / JDK. */
    boolean exists(String qname) {
        Boolean b = exists.get(qname);
        if (b == null) {
            String path = qname.replace('.', '/');
            boolean found = false;
            for (File root : sourceRoots()) found |= new File(root, path + ".java").isFile();
            b = found || loader().getResource(path + ".class") != null;
            exists.put(qname, b);
        }
        return b;
    }

    // ---- the host API ----

    public JotSourceFile getSourceFile(Url url) {
        File f = fileOf(url);
        if (f == null) return null;
        String key;
        try {
            key = f.getCanonicalPath();
        } catch (IOException e) {
            key = f.getAbsolutePath();
        }
        JotSource.SrcFile s = sources.get(key);
        if (s != null && s.ops.isEmpty()) s.checkReread();
        if (s == null) {
            s = new JotSource.SrcFile(this, url, f);
            sources.put(key, s);
        }
        return s;
    }

    public void release(JotFile file) {
        if (file instanceof JotSource.SrcFile) {
            sources.values().remove(file);
        } else if (file instanceof JotBinary.BinFile) {
            binaries.clear();
            exists.clear();
            loader = null;
        }
    }

    public void commit(JotSourceFile file) {
        if (file instanceof JotSource.SrcFile) ((JotSource.SrcFile) file).commit();
    }

    public JotClass getClass(String name, int kind) {
        if (name == null || name.length() == 0) return null;
        if (kind != 1) {
            File f = findSourceFile(name);
            if (f != null) {
                try {
                    JotClass c = getSourceFile(urlOf(f)).getClass(name);
                    if (c != null || kind == 2) return c;
                } catch (JotParseException e) {
                    if (kind == 2) return null;
                }
            } else if (kind == 2) {
                return null;
            }
        }
        Class<?> c = findBinaryClass(name);
        return c == null ? null : binFile(c).wrap(c);
    }

    public JotFile getFile(Url url) {
        if (url == null) return null;
        String n = url.getFile() != null ? url.getFile() : "";
        if (n.endsWith(".java")) return getSourceFile(url);
        String cn = classUrls.get(url.getProtocol() + ":" + n);
        if (cn == null && n.endsWith(".class") && fileOf(url) != null) {
            String p = fileOf(url).getAbsolutePath();
            PathSet ps = paths();
            Url[] cp = ps != null ? ps.getFullClassPath() : null;
            if (cp != null) for (Url u : cp) {
                File d = fileOf(u);
                if (d != null && p.startsWith(d.getAbsolutePath() + File.separator))
                    cn = p.substring(d.getAbsolutePath().length() + 1, p.length() - 6).replace(File.separatorChar, '.');
            }
        }
        Class<?> c = cn != null ? findBinaryClass(cn) : null;
        return c == null ? null : binFile(c);
    }

    public Url getUrl(String name, int kind) {
        if (name == null) return null;
        if (kind != 1) {
            File f = findSourceFile(name);
            if (f != null || kind == 2) return f != null ? urlOf(f) : null;
        }
        Class<?> c = findBinaryClass(name);
        return c == null ? null : classUrl(c);
    }

    public boolean checkReread(JotSourceFile file) {
        return file instanceof JotSource.SrcFile && ((JotSource.SrcFile) file).checkReread();
    }
}
