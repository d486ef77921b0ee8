// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime;

import com.borland.jbuilder.node.JBProject;
import com.borland.primetime.editor.EditorManager;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.ide.BrowserAdapter;
import com.borland.primetime.node.FileNode;
import com.borland.primetime.vfs.Url;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;

/**
 * The launcher: plays the host's start-up. Usage:
 * {@code Main [-cp classpath] projectFolder [File.java ...]}. It calls the static
 * {@code initOpenTool((byte) 4, (byte) 4)} of every OpenTool entry class the plug-ins declare in
 * {@value #ENTRY_LIST} resources (an entry class not in the build, or one that fails, is reported
 * and skipped), fires the "keymap" change, then opens a Browser on the project with the files.
 */
public class Main {
    public static final String ENTRY_LIST = "META-INF/opentools";
    /** The OpenTools API version the stand-in host reports. */
    public static final byte MAJOR = 4, MINOR = 4;
    /** Whether closing the last Browser ends the program (tests turn it off). */
    public static boolean exitWhenClosed = true;

    public static void main(String[] args) throws Exception {
        int first = 0;
        String classPath = null;
        if (args.length >= 2 && (args[0].equals("-cp") || args[0].equals("-classpath"))) {
            classPath = args[1];
            first = 2;
        }
        if (args.length <= first || !new File(args[first]).isDirectory()) {
            System.err.println("Usage: Main [-cp classpath] projectFolder [File.java ...]"
                + (args.length > first ? "\nNot a folder: " + args[first] : ""));
            return;
        }
        File folder = new File(args[first]).getAbsoluteFile();
        List<File> files = new ArrayList<File>();
        for (int i = first + 1; i < args.length; i++) {
            File f = locate(folder, args[i]);
            if (f == null) System.err.println("No such file: " + args[i] + " (skipped)");
            else files.add(f);
        }

        initOpenTools(Main.class.getClassLoader());

        final JBProject project = new JBProject(folder, classPath);
        final FileNode[] nodes = new FileNode[files.size()];
        for (int i = 0; i < nodes.length; i++) nodes[i] = project.getNode(new Url(files.get(i)));
        SwingUtilities.invokeAndWait(() -> {
            EditorManager.fireKeymapChanged();
            Browser.addStaticBrowserListener(new BrowserAdapter() {
                public void browserClosed(Browser b) {
                    if (exitWhenClosed && Browser.getBrowsers().length == 0) System.exit(0);
                }
            });
            Browser.open(project, nodes);
        });
    }

    /** Calls initOpenTool(MAJOR, MINOR) of each declared entry class; returns how many ran without failing. */
    public static int initOpenTools(ClassLoader loader) throws IOException {
        int ok = 0;
        for (String name : entryClasses(loader)) {
            Class<?> c;
            try {
                c = Class.forName(name, false, loader);
            } catch (ClassNotFoundException | LinkageError e) {
                System.err.println("OpenTool " + name + " is not in the build: skipped");
                continue;
            }
            try {
                Method init = c.getMethod("initOpenTool", byte.class, byte.class);
                init.invoke(null, MAJOR, MINOR);
                ok++;
            } catch (InvocationTargetException e) {
                System.err.println("OpenTool " + name + " failed to initialize: " + e.getCause());
                e.getCause().printStackTrace();
            } catch (Throwable t) {
                System.err.println("OpenTool " + name + " failed to initialize: " + t);
                t.printStackTrace();
            }
        }
        return ok;
    }

    /** The entry classes listed in every {@value #ENTRY_LIST} resource ('#' starts a comment). */
    public static List<String> entryClasses(ClassLoader loader) throws IOException {
        Set<String> names = new LinkedHashSet<String>();
        Enumeration<URL> lists = loader.getResources(ENTRY_LIST);
        while (lists.hasMoreElements()) {
            try (BufferedReader r = new BufferedReader(new InputStreamReader(lists.nextElement().openStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = r.readLine()) != null; ) {
                    int hash = line.indexOf('#');
                    String name = (hash >= 0 ? line.substring(0, hash) : line).trim();
                    if (name.length() > 0) names.add(name);
                }
            }
        }
        return new ArrayList<String>(names);
    }

    private static File locate(File folder, String name) {
        File f = new File(name);
        if (f.isAbsolute()) return f.isFile() ? f : null;
        for (File candidate : new File[] {new File(folder, name), new File(new File(folder, "src"), name), f.getAbsoluteFile()})
            if (candidate.isFile()) return candidate;
        return null;
    }
}
