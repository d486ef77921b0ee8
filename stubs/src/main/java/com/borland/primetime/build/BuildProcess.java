// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.build;

import com.borland.jbuilder.node.JBProject;
import com.borland.jbuilder.paths.PathSet;
import com.borland.primetime.editor.EditorManager;
import com.borland.primetime.editor.EditorPane;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.ide.StatusView;
import com.borland.primetime.node.FileNode;
import com.borland.primetime.node.Project;
import com.borland.primetime.viewer.NodeViewMap;
import com.borland.primetime.vfs.Url;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

/**
 * One run of Make (or Rebuild, or Clean) over a project: saves the open editors, lets the
 * registered Builders that find the project makeable (cleanable for Clean) prepare the process,
 * compiles the project's sources with the JDK compiler into its output folder, runs the
 * builders' tasks, and tells the static and the process's own listeners about it (the target
 * started is "make", "rebuild" or "clean").
 */
public class BuildProcess {
    private static final List<StaticBuildListener> staticListeners = new CopyOnWriteArrayList<StaticBuildListener>();
    private final List<BuildListener> listeners = new CopyOnWriteArrayList<BuildListener>();
    private final Hashtable<String, Object> properties = new Hashtable<String, Object>();
    private final List buildTasks = new ArrayList();
    private final List<String> problems = new ArrayList<String>();
    private final List<Object[]> places = new ArrayList<Object[]>(); // url, line, column per problem
    private final Browser browser;
    private final Project project;
    private int errors;

    private BuildProcess(Browser browser, Project project) {
        this.browser = browser;
        this.project = project;
    }

    /**
     * Stand-in wiring: Project > Make of the Browser (browser may be null). Runs the build to its
     * end on the calling thread and returns the finished process.
     */
    public static BuildProcess makeProject(Browser browser, Project project) {
        return run(browser, project, "make");
    }

    /** Stand-in wiring: Project > Rebuild: deletes the class files of the output folder, then makes. */
    public static BuildProcess rebuildProject(Browser browser, Project project) {
        return run(browser, project, "rebuild");
    }

    /** Stand-in wiring: Project > Clean: deletes the class files of the output folder. */
    public static BuildProcess cleanProject(Browser browser, Project project) {
        return run(browser, project, "clean");
    }

    private static BuildProcess run(Browser browser, Project project, String target) {
        BuildProcess p = new BuildProcess(browser, project);
        p.build(target);
        return p;
    }

    public static void addStaticBuildListener(StaticBuildListener l) { staticListeners.add(l); }
    public List getBuildTaskList() { return buildTasks; }
    /**
     * Always false in this stub, since nothing here can stop a build once it starts; in the host
     * IDE a build can be cancelled, and this then reports it.
     */
    public boolean isCancelled() { return false; }
    public void addBuildListener(BuildListener l) { listeners.add(l); }
    public void removeBuildListener(BuildListener l) { listeners.remove(l); }
    public void putProperty(String key, Object value) { properties.put(key, value); }
    public Object getProperty(String key) { return properties.get(key); }
    public void removeProperty(String key) { properties.remove(key); }

    public void fireBuildStatus(String status, boolean important) {
        for (BuildListener l : listeners) l.buildStatus(this, status, important);
        StatusView view = browser != null ? browser.getStatusView() : null;
        if (view != null) view.setText(status);
    }

    /** Stand-in wiring: the number of errors the build reported. */
    public int getErrorCount() { return errors; }

    private void build(String target) {
        EditorManager.saveAll();
        boolean clean = !target.equals("make");
        boolean make = !target.equals("clean");
        List<Builder> makers = new ArrayList<Builder>();
        for (Builder b : BuilderManager.getBuilders()) {
            if (make ? b.isMakeable(project) : b.isCleanable(project)) makers.add(b);
        }
        for (Builder b : makers) b.beginUpdateBuildProcess(this);
        for (Builder b : makers) b.updateBuildProcess(this, project);
        for (Builder b : makers) b.endUpdateBuildProcess(this);
        for (StaticBuildListener l : staticListeners) l.buildStart(this);
        try {
            for (BuildListener l : listeners) l.buildStart(this);
            for (BuildListener l : listeners) l.targetStarted(this, target);
            if (clean) delete(outputFolder());
            if (make) {
                compile();
                for (Object task : buildTasks) {
                    if (task instanceof BuildTask) ((BuildTask) task).build(this, project, clean);
                }
            }
            fireBuildStatus(target + " " + project.getDisplayName() + ": " + errors + " error(s)", errors > 0);
        } finally {
            for (BuildListener l : listeners) l.buildFinish(this);
            for (StaticBuildListener l : staticListeners) l.buildFinish(this);
        }
        showProblems();
    }

    private void compile() {
        File folder = project.getProjectPath().getFileObject();
        PathSet paths = project instanceof JBProject ? ((JBProject) project).getPaths() : null;
        List<File> roots = new ArrayList<File>();
        List<File> classPath = new ArrayList<File>();
        File out = outputFolder();
        if (paths != null) {
            roots.addAll(files(paths.getSourcePath()));
            classPath.addAll(files(paths.getFullClassPath()));
        } else {
            File src = new File(folder, "src");
            roots.add(src.isDirectory() ? src : folder);
        }
        List<File> sources = new ArrayList<File>();
        for (File root : roots) collect(root, out, sources);
        if (sources.isEmpty()) {
            message("No sources to compile in " + roots);
            return;
        }
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        if (javac == null) {
            problem(null, true, "No Java compiler in this runtime (a JDK is needed)", 0, 0);
            return;
        }
        out.mkdirs();
        classPath.add(0, out);
        DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<JavaFileObject>();
        StandardJavaFileManager fm = javac.getStandardFileManager(diagnostics, Locale.getDefault(), StandardCharsets.UTF_8);
        List<String> options = Arrays.asList("-d", out.getPath(), "-encoding", "UTF-8", "-g", "-proc:none",
            "-classpath", join(classPath), "-sourcepath", join(roots));
        fireBuildStatus("Compiling " + sources.size() + " file(s) of " + project.getDisplayName(), false);
        StringWriter output = new StringWriter();
        javac.getTask(output, fm, diagnostics, options, null, fm.getJavaFileObjectsFromFiles(sources)).call();
        try {
            fm.close();
        } catch (IOException e) {
            message(e.toString());
        }
        for (Diagnostic<? extends JavaFileObject> d : diagnostics.getDiagnostics()) {
            Diagnostic.Kind kind = d.getKind();
            if (kind != Diagnostic.Kind.ERROR && kind != Diagnostic.Kind.WARNING
                    && kind != Diagnostic.Kind.MANDATORY_WARNING) {
                message(d.getMessage(Locale.getDefault()));
                continue;
            }
            Url url = d.getSource() != null ? new Url(new File(d.getSource().toUri())) : null;
            problem(url, kind == Diagnostic.Kind.ERROR, d.getMessage(Locale.getDefault()),
                (int) Math.max(0, d.getLineNumber()), (int) Math.max(0, d.getColumnNumber()));
        }
        if (output.getBuffer().length() > 0) message(output.toString());
    }

    private void problem(Url url, boolean error, String text, int line, int column) {
        if (error) errors++;
        problems.add((url != null ? url.getFile() + ":" + line + ":" + column + ": " : "")
            + (error ? "error: " : "warning: ") + text);
        places.add(new Object[] {url, line, column});
        for (BuildListener l : listeners) {
            l.buildProblem(this, url, error, text, line, column, "javac");
            l.buildProblem(this, project, url, error, text, line, column, "javac");
        }
    }

    private void message(String text) {
        problems.add(text);
        places.add(new Object[] {null, 0, 0});
        for (BuildListener l : listeners) l.buildMessage(this, "javac", text);
    }

    /** Shows the problems in a window over the browser; double-click goes to the line. */
    private void showProblems() {
        if (browser == null || problems.isEmpty()) return;
        final JList<String> list = new JList<String>(problems.toArray(new String[problems.size()]));
        list.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int i = list.getSelectedIndex();
                Url url = i < 0 ? null : (Url) places.get(i)[0];
                if (e.getClickCount() == 2 && url != null && project instanceof JBProject) {
                    int line = (Integer) places.get(i)[1];
                    FileNode node = ((JBProject) project).getNode(url);
                    if (node != null) browser.navigateTo(node);
                    EditorPane pane = NodeViewMap.findEditor(url);
                    if (pane != null) {
                        pane.gotoLine(line, true);
                        pane.setCaretPosition(pane.calcCaretPosition(line, (Integer) places.get(i)[2]));
                        pane.requestFocusInWindow();
                    }
                }
            }
        });
        JDialog window = new JDialog(browser, "Build: " + project.getDisplayName(), false);
        window.add(new JScrollPane(list));
        window.setSize(700, 200);
        window.setLocationRelativeTo(browser);
        window.setVisible(true);
    }

    /** The project's output folder: its paths' one, else its folder's "classes". */
    private File outputFolder() {
        PathSet paths = project instanceof JBProject ? ((JBProject) project).getPaths() : null;
        if (paths != null && paths.getOutPath() != null) return paths.getOutPath().getFileObject();
        return new File(project.getProjectPath().getFileObject(), "classes");
    }

    /** Deletes the class files under f, and the folders that leaves empty. */
    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) delete(c);
            String[] left = f.list();
            if (left != null && left.length == 0) f.delete();
        } else if (f.getName().endsWith(".class")) {
            f.delete();
        }
    }

    private static List<File> files(Url[] urls) {
        List<File> list = new ArrayList<File>();
        for (Url u : urls) {
            if ("file".equals(u.getProtocol()) || "zip".equals(u.getProtocol())) list.add(u.getFileObject());
        }
        return list;
    }

    private static void collect(File dir, File out, List<File> sources) {
        File[] children = dir.equals(out) ? null : dir.listFiles();
        if (children == null) return;
        Arrays.sort(children);
        for (File f : children) {
            if (f.isDirectory()) collect(f, out, sources);
            else if (f.getName().endsWith(".java")) sources.add(f);
        }
    }

    private static String join(List<File> files) {
        StringBuilder sb = new StringBuilder();
        for (File f : files) {
            if (sb.length() > 0) sb.append(File.pathSeparatorChar);
            sb.append(f.getPath());
        }
        return sb.toString();
    }
}
