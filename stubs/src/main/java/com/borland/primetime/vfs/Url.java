// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.vfs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * A location: protocol "file" (an absolute path), "zip" (file "[archive]/entry/path") or "jrt"
 * (the running JDK's class image, file "/modules/module/path").
 */
public class Url {
    private final String protocol;
    private final String host;
    private final String file;
    private final String anchor;

    public Url(String protocol, String file) { this(protocol, "", file, null); }
    public Url(String protocol, String host, String file) { this(protocol, host, file, null); }
    public Url(String protocol, String host, String file, String anchor) {
        this.protocol = protocol;
        this.host = host == null ? "" : host;
        this.file = file == null ? "" : file.replace('\\', '/');
        this.anchor = anchor;
    }
    /** Stand-in wiring: the file Url of a local file or folder. */
    public Url(File f) { this("file", f.getAbsolutePath()); }

    public String getProtocol() { return protocol; }
    public String getHost() { return host; }
    public String getFile() { return file; }
    public String getFullName() { return file; }
    public String getName() {
        String f = file.endsWith("/") ? file.substring(0, file.length() - 1) : file;
        return f.substring(Math.max(f.lastIndexOf('/'), f.lastIndexOf(']')) + 1);
    }
    public String getFileExtension() {
        String name = getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
    public String getAnchor() { return anchor; }
    public File getFileObject() {
        if ("zip".equals(protocol) && file.startsWith("[") && file.indexOf(']') > 0)
            return new File(file.substring(1, file.indexOf(']')));
        if ("jrt".equals(protocol))
            return new File(System.getProperty("java.home"), "lib/modules");
        return new File(file);
    }
    public URL toURL() {
        String ref = anchor == null || anchor.length() == 0 ? "" : "#" + anchor;
        try {
            if ("zip".equals(protocol) && file.startsWith("[")) {
                int end = file.indexOf(']');
                String entry = file.substring(end + 1);
                return new URL("jar:" + new File(file.substring(1, end)).toURI() + "!" + (entry.length() == 0 ? "/" : entry) + ref);
            }
            if ("jrt".equals(protocol))
                return new URL("jrt:" + file.substring(file.startsWith("/modules") ? 8 : 0) + ref);
            return new URL(new File(file).toURI() + ref);
        } catch (MalformedURLException e) {
            return null;
        }
    }
    /** The Url of the relative path (may hold "../" and an "#anchor") inside this folder or archive. */
    public Url getRelativeUrl(String relative) {
        String rel = relative.replace('\\', '/');
        String anc = null;
        int hash = rel.indexOf('#');
        if (hash >= 0) {
            anc = rel.substring(hash + 1);
            rel = rel.substring(0, hash);
        }
        String prefix = "";
        String path = file;
        if (path.startsWith("[") && path.indexOf(']') > 0) {
            prefix = path.substring(0, path.indexOf(']') + 1);
            path = path.substring(prefix.length());
        }
        StringBuilder sb = new StringBuilder(path);
        for (String part : rel.split("/")) {
            if (part.length() == 0 || part.equals(".")) continue;
            if (part.equals("..")) {
                int slash = sb.lastIndexOf("/");
                sb.setLength(Math.max(slash, 0));
            } else {
                if (sb.length() == 0 || sb.charAt(sb.length() - 1) != '/') sb.append('/');
                sb.append(part);
            }
        }
        return new Url(protocol, host, prefix + sb, anc);
    }
    public Url.SynthFilesystem getFilesystem() { return SynthFilesystem.INSTANCE; }

    public boolean equals(Object o) {
        if (!(o instanceof Url)) return false;
        Url u = (Url) o;
        return protocol.equals(u.protocol) && host.equals(u.host) && file.equals(u.file)
            && (anchor == null ? u.anchor == null : anchor.equals(u.anchor));
    }
    public int hashCode() { return protocol.hashCode() * 31 + file.hashCode(); }
    public String toString() { return protocol + "://" + host + file + (anchor == null ? "" : "#" + anchor); }

    public static class SynthFilesystem {
        static final SynthFilesystem INSTANCE = new SynthFilesystem();
        public InputStream getInputStream(Url url) throws IOException { return VFS.openStream(url); }
    }
}
