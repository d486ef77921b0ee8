// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.editor;

import com.borland.jbuilder.editor.JavaScanner;
import com.borland.primetime.node.FileNode;
import com.borland.primetime.properties.PropertyManager;
import com.borland.primetime.vfs.Url;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;
import javax.swing.text.PlainDocument;

/**
 * Creates editors and holds what they share: the editor keymaps (the current one and the named
 * ones), editor options, right-click menu providers, tab size and block indent. Fires "keymap"
 * property changes to its listeners.
 */
public class EditorManager {
    public static Object EDITOR_TOPIC = new Object();

    private static final PropertyChangeSupport changes = new PropertyChangeSupport(EditorManager.class);
    private static final List<EditorContextActionProvider> providers = new ArrayList<EditorContextActionProvider>();
    private static final Map<String, BooleanEditorOption> options = new LinkedHashMap<String, BooleanEditorOption>();
    private static final List<WeakReference<EditorPane>> editors = new ArrayList<WeakReference<EditorPane>>();
    private static WeakReference<EditorPane> focused = new WeakReference<EditorPane>(null);
    private static final Action[] editorActions;
    private static final Map<String, DefaultKeymap> keymaps = new LinkedHashMap<String, DefaultKeymap>();
    private static DefaultKeymap current;

    static {
        List<Action> list = new ArrayList<Action>();
        Collections.addAll(list, new DefaultEditorKit().getActions());
        Collections.addAll(list, EditorActions.UNDO, EditorActions.REDO, EditorActions.SAVE);
        editorActions = list.toArray(new Action[list.size()]);
        current = keymap("CUA", "ctrl Z=undo", "ctrl Y=redo", "ctrl shift Z=redo", "ctrl S=save");
        keymap("Visual Studio", "ctrl Z=undo", "ctrl Y=redo", "ctrl S=save",
            "ctrl shift L=" + DefaultEditorKit.deleteNextCharAction);
        keymap("Brief", "alt U=undo", "ctrl U=redo", "alt W=save",
            "HOME=" + DefaultEditorKit.beginLineAction, "END=" + DefaultEditorKit.endLineAction);
        keymap("Emacs", "ctrl SLASH=undo", "ctrl shift MINUS=undo", "ctrl S=save",
            "ctrl F=" + DefaultEditorKit.forwardAction, "ctrl B=" + DefaultEditorKit.backwardAction,
            "ctrl N=" + DefaultEditorKit.downAction, "ctrl P=" + DefaultEditorKit.upAction,
            "ctrl A=" + DefaultEditorKit.beginLineAction, "ctrl E=" + DefaultEditorKit.endLineAction);
        keymap("Macintosh", "meta Z=undo", "meta shift Z=redo", "meta S=save",
            "meta C=" + DefaultEditorKit.copyAction, "meta V=" + DefaultEditorKit.pasteAction,
            "meta X=" + DefaultEditorKit.cutAction, "meta A=" + DefaultEditorKit.selectAllAction,
            "meta LEFT=" + DefaultEditorKit.beginLineAction, "meta RIGHT=" + DefaultEditorKit.endLineAction,
            "meta UP=" + DefaultEditorKit.beginAction, "meta DOWN=" + DefaultEditorKit.endAction);
        PropertyManager.registerPropertyGroup(new EditorOptionsPage.Group());
    }

    /** Builds and registers a keymap from "keystroke=action name" pairs. */
    private static DefaultKeymap keymap(String name, String... bindings) {
        JTextComponent.KeyBinding[] kb = new JTextComponent.KeyBinding[bindings.length];
        for (int i = 0; i < bindings.length; i++) {
            String[] b = bindings[i].split("=");
            kb[i] = new JTextComponent.KeyBinding(KeyStroke.getKeyStroke(b[0]), b[1]);
        }
        DefaultKeymap map = (DefaultKeymap) createKeymap(name, kb, editorActions);
        map.setDefaultAction(new EditorActions.DefaultKeyTypedAction());
        keymaps.put(name, map);
        return map;
    }

    /** Stand-in wiring: fires the "keymap" property change (the launcher calls it at start). */
    public static void fireKeymapChanged() {
        changes.firePropertyChange("keymap", null, current);
    }

    /** Stand-in wiring: makes the named keymap current in every editor and fires "keymap". */
    public static void setKeymap(String name) {
        DefaultKeymap map = keymaps.get(name);
        if (map == null) throw new IllegalArgumentException("No keymap " + name);
        current = map;
        for (EditorPane pane : getEditors()) pane.setKeymap(map);
        fireKeymapChanged();
    }

    public static synchronized void registerContextActionProvider(EditorContextActionProvider p) {
        providers.add(p);
    }

    /** Stand-in wiring: the providers, highest priority first. */
    static synchronized List<EditorContextActionProvider> getContextActionProviders() {
        List<EditorContextActionProvider> list = new ArrayList<EditorContextActionProvider>(providers);
        Collections.sort(list, new Comparator<EditorContextActionProvider>() {
            public int compare(EditorContextActionProvider a, EditorContextActionProvider b) {
                return Integer.compare(b.getPriority(), a.getPriority());
            }
        });
        return list;
    }

    public static Keymap getKeymap() { return current; }

    public static Keymap getKeymap(String name) { return keymaps.get(name); }

    /** A new, unregistered keymap binding the given strokes to the actions of the same name. */
    public static Keymap createKeymap(String name, JTextComponent.KeyBinding[] bindings, Action[] actions) {
        DefaultKeymap map = new DefaultKeymap(name, null);
        JTextComponent.loadKeymap(map, bindings, actions);
        return map;
    }

    /** Registers the keymap under its name (replacing the current one of that name). */
    public static void registerKeymap(DefaultKeymap map) {
        keymaps.put(map.getName(), map);
        if (current != null && current.getName().equals(map.getName())) setKeymap(map.getName());
    }

    public static void addPropertyChangeListener(String property, PropertyChangeListener l) {
        changes.addPropertyChangeListener(property, l);
    }

    /**
     * A new editor. For a FileNode it holds the node's text (read as UTF-8); a local file is saved
     * back to, any other (a class-path archive entry) is shown read-only. .java and .jsp files
     * get a JavaScanner for their token styles.
     */
    public static EditorPane createEditor(Object node) {
        EditorPane pane = new EditorPane();
        if (node instanceof FileNode) {
            Url url = ((FileNode) node).getUrl();
            EditorDocument doc = (EditorDocument) pane.getDocument();
            String name = url.getName().toLowerCase();
            if (name.endsWith(".java") || name.endsWith(".jsp")) doc.setScanner(new JavaScanner());
            try (InputStream in = url.getFilesystem().getInputStream(url)) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0;) bytes.write(buf, 0, n);
                String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
                doc.insertString(0, text.replace("\r\n", "\n").replace('\r', '\n'), null);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + url.getFullName(), e);
            } catch (BadLocationException e) {
                throw new IllegalStateException(e);
            }
            pane.setCaretPosition(0);
            boolean local = "file".equals(url.getProtocol());
            pane.setFile(local ? url.getFileObject() : null);
            pane.setEditable(local);
        }
        synchronized (EditorManager.class) {
            editors.add(new WeakReference<EditorPane>(pane));
        }
        return pane;
    }

    /** Stand-in wiring: saves every changed editor still open in a viewer to its file (Make calls it first). */
    public static void saveAll() {
        for (EditorPane pane : getEditors())
            if (com.borland.primetime.viewer.NodeViewMap.getNodeViewer(pane) != null) pane.save();
    }

    private static synchronized List<EditorPane> getEditors() {
        List<EditorPane> list = new ArrayList<EditorPane>();
        for (Iterator<WeakReference<EditorPane>> it = editors.iterator(); it.hasNext();) {
            EditorPane pane = it.next().get();
            if (pane == null) it.remove();
            else list.add(pane);
        }
        return list;
    }

    static void editorFocused(EditorPane pane) {
        focused = new WeakReference<EditorPane>(pane);
    }

    /** Stand-in wiring: the editor holding the focus, else the one that held it last. */
    static EditorPane getFocusedEditor() {
        Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        return c instanceof EditorPane ? (EditorPane) c : focused.get();
    }

    static Action[] getEditorActions() { return editorActions.clone(); }

    static synchronized List<BooleanEditorOption> getOptions() {
        return new ArrayList<BooleanEditorOption>(options.values());
    }

    /** Gives open editors the current tab size. */
    static void tabSizeChanged() {
        for (EditorPane pane : getEditors()) {
            pane.getDocument().putProperty(PlainDocument.tabSizeAttribute, getTabSize());
            pane.revalidate();
            pane.repaint();
        }
    }

    public static int getTabSize() { return EditorPropertyGroup.TAB_SIZE.getInteger(); }

    public static int getBlockIndent() { return EditorPropertyGroup.BLOCK_INDENT.getInteger(); }

    public static synchronized void registerEditorOption(BooleanEditorOption option) {
        options.put(option.name, option);
    }

    /** The value of the registered option of that name; false if none is registered. */
    public static synchronized boolean isBooleanOptionValue(String name) {
        BooleanEditorOption o = options.get(name);
        return o != null && o.property.getBoolean();
    }
}
