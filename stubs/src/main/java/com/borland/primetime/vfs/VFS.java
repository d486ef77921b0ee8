// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.vfs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** File, zip/jar and JDK-image access for {@link Url}s. getChildren filter: 1 files, 2 folders, 3 both. */
public class VFS {
    private static final Map<String, FileSystem> ARCHIVES = new HashMap<String, FileSystem>();

    public static boolean exists(Url url) {
        Path p = path(url);
        return p != null && Files.exists(p);
    }
    public static boolean isDirectory(Url url) {
        Path p = path(url);
        return p != null && Files.isDirectory(p);
    }
    public static Url[] getChildren(Url url, int filter) {
        Path dir = path(url);
        List<String> names = new ArrayList<String>();
        if (dir != null && Files.isDirectory(dir)) {
            try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir)) {
                for (Path child : ds) {
                    int kind = Files.isDirectory(child) ? 2 : 1;
                    String name = child.getFileName().toString();
                    if ((filter & kind) != 0) names.add(name.endsWith("/") ? name.substring(0, name.length() - 1) : name);
                }
            } catch (IOException e) {
                // an unreadable folder has no children
            }
        }
        Collections.sort(names);
        Url[] children = new Url[names.size()];
        for (int i = 0; i < children.length; i++) children[i] = url.getRelativeUrl(names.get(i));
        return children;
    }
    public static long getLastModified(Url url) {
        Path p = path(url);
        try {
            return p == null ? 0 : Files.getLastModifiedTime(p).toMillis();
        } catch (IOException e) {
            return 0;
        }
    }

    /** Stand-in wiring: reads the content of a file Url. */
    public static InputStream openStream(Url url) throws IOException {
        Path p = path(url);
        if (p == null) throw new IOException("no such file: " + url);
        return Files.newInputStream(p);
    }

    /** The class roots of the running JDK: its rt.jar, or one jrt folder per module. */
    public static Url[] getJdkClassRoots() {
        String home = System.getProperty("java.home");
        for (String rt : new String[] {"lib/rt.jar", "jre/lib/rt.jar"}) {
            File f = new File(home, rt);
            if (f.isFile()) return new Url[] {new Url("zip", "[" + f.getAbsolutePath() + "]")};
        }
        return getChildren(new Url("jrt", "/modules"), 2);
    }

    private static Path path(Url url) {
        String file = url.getFile();
        try {
            String protocol = url.getProtocol();
            if ("zip".equals(protocol) || "jar".equals(protocol)) {
                int end = file.indexOf(']');
                if (!file.startsWith("[") || end < 0) return null;
                FileSystem fs = archive(file.substring(1, end));
                String entry = file.substring(end + 1);
                return fs == null ? null : fs.getPath(entry.length() == 0 ? "/" : entry);
            }
            if ("jrt".equals(protocol))
                return FileSystems.getFileSystem(URI.create("jrt:/")).getPath(file);
            return Paths.get(file);
        } catch (Exception e) {
            return null;
        }
    }

    private static synchronized FileSystem archive(String archive) throws IOException {
        FileSystem fs = ARCHIVES.get(archive);
        if (fs == null && new File(archive).isFile()) {
            fs = FileSystems.newFileSystem(Paths.get(archive), (ClassLoader) null);
            ARCHIVES.put(archive, fs);
        }
        return fs;
    }
}
