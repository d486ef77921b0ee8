// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.ide;

import com.borland.jbuilder.JBuilderMenu;
import com.borland.jbuilder.JBuilderToolBar;
import com.borland.primetime.actions.ActionGroup;
import com.borland.primetime.actions.ActionPopupMenu;
import com.borland.primetime.editor.EditorManager;
import com.borland.primetime.node.FileNode;
import com.borland.primetime.node.Node;
import com.borland.primetime.node.Project;
import com.borland.primetime.node.TextStructure;
import com.borland.primetime.util.VetoException;
import com.borland.primetime.viewer.AbstractNodeViewer;
import com.borland.primetime.viewer.AbstractTextNodeViewer;
import com.borland.primetime.viewer.TextNodeViewer;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.WindowConstants;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.text.Keymap;

/**
 * The IDE main window: menu bar and tool bar built from the registered action groups, the project
 * and structure panes, one tab per open file and a status line. Tracks the active browser, project,
 * node and viewer, and tells static and per-browser {@link BrowserListener}s what happens.
 */
public class Browser extends JFrame {
    private static final List<Browser> BROWSERS = new CopyOnWriteArrayList<Browser>();
    private static final List<BrowserListener> STATIC_LISTENERS = new CopyOnWriteArrayList<BrowserListener>();
    private static final ActionGroup MENUS = new ActionGroup();
    private static final ActionGroup TOOLBARS = new ActionGroup();
    private static volatile Browser active;

    private final List<BrowserListener> listeners = new CopyOnWriteArrayList<BrowserListener>();
    private final Map<Node, NodeViewer> viewers = new LinkedHashMap<Node, NodeViewer>();
    private final JTabbedPane tabs = new JTabbedPane();
    private final ProjectView projectView = new ProjectView(this);
    private final StatusView statusView = new StatusView();
    private final JScrollPane structurePane = new JScrollPane();
    private final JSplitPane leftPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, projectView.getComponent(), structurePane);
    private final JToolBar toolBar = new JToolBar();
    private final List<Action> toolActions = new ArrayList<Action>();
    private final Timer updateTimer = new Timer(750, e -> updateToolBar());
    private final List<KeyStroke> ideKeys = new ArrayList<KeyStroke>();
    private Timer waitTimer;
    private Project project;
    private Node activeNode;
    private boolean closing;

    public static Browser getActiveBrowser() { return active; }
    public static Browser[] getBrowsers() { return BROWSERS.toArray(new Browser[0]); }
    public static void addStaticBrowserListener(BrowserListener l) { STATIC_LISTENERS.add(l); }
    public static void removeStaticBrowserListener(BrowserListener l) { STATIC_LISTENERS.remove(l); }
    /** Adds a menu at index of the menu bar (past the end: last). */
    public static void addMenuGroup(int index, ActionGroup group) {
        hostGroups();
        MENUS.add(index, group);
        refreshAll();
    }
    /** Adds a group at index of the tool bar (past the end: last). */
    public static void addToolBarGroup(int index, ActionGroup group) {
        hostGroups();
        TOOLBARS.add(index, group);
        refreshAll();
    }

    /** Stand-in wiring: an empty browser window; {@link #open} shows one on a project. */
    public Browser() {
        super("IDE (stand-in host)");
        hostGroups();
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        toolBar.setFloatable(false);
        tabs.addChangeListener(e -> tabChanged());
        leftPane.setResizeWeight(0.6);
        JSplitPane main = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPane, tabs);
        main.setDividerLocation(240);
        getContentPane().add(toolBar, BorderLayout.NORTH);
        getContentPane().add(main, BorderLayout.CENTER);
        getContentPane().add(statusView.getComponent(), BorderLayout.SOUTH);
        setSize(1000, 700);
        rebuildMenuBar();
        rebuildToolBar();
        applyKeymap();
        EditorManager.addPropertyChangeListener("keymap", e -> SwingUtilities.invokeLater(this::applyKeymap));
        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent e) { fire(l -> l.browserOpened(Browser.this)); }
            public void windowActivated(WindowEvent e) {
                active = Browser.this;
                applyKeymap();
                fire(l -> l.browserActivated(Browser.this));
            }
            public void windowDeactivated(WindowEvent e) { fire(l -> l.browserDeactivated(Browser.this)); }
            public void windowClosing(WindowEvent e) { closeBrowser(); }
        });
        BROWSERS.add(this);
        active = this;
        updateTimer.start();
    }

    /**
     * Stand-in wiring: a new browser on the project with the files open (the last one active),
     * shown on screen; its listeners hear browserOpened once the window has opened.
     */
    public static Browser open(Project project, FileNode[] files) {
        Browser b = new Browser();
        b.setProject(project);
        for (FileNode f : files) b.navigateTo(f);
        b.setLocationRelativeTo(null);
        b.setVisible(true);
        return b;
    }

    /** Stand-in wiring: listeners of this browser only. */
    public void addBrowserListener(BrowserListener l) { listeners.add(l); }
    public void removeBrowserListener(BrowserListener l) { listeners.remove(l); }

    /** Stand-in wiring: makes the project the active one. */
    public void setProject(Project newProject) {
        if (project != null && project != newProject) {
            final Project old = project;
            fire(l -> l.browserProjectClosed(this, old));
        }
        project = newProject;
        projectView.setProject(newProject);
        setTitle((newProject == null ? "" : newProject.getDisplayName() + " - ") + "IDE (stand-in host)");
        if (newProject != null) fire(l -> l.browserProjectActivated(this, newProject));
    }

    public Project getActiveProject() { return project; }
    public Project getActiveUserProject() { return project; }
    public Node getActiveNode() { return activeNode; }
    public NodeViewer getActiveViewer(Node node) { return viewers.get(node); }
    public NodeViewer getViewerOfType(Node node, Class type) {
        NodeViewer v = viewers.get(node);
        return v != null && type != null && type.isInstance(v) ? v : null;
    }
    public void setActiveViewer(FileNode node, NodeViewer viewer, boolean requestFocus) {
        if (viewers.get(node) != viewer) navigateTo(node);
        if (viewers.get(node) == viewer) {
            tabs.setSelectedComponent(((AbstractNodeViewer) viewer).getViewerComponent());
            if (requestFocus && viewer instanceof AbstractTextNodeViewer && ((AbstractTextNodeViewer) viewer).getEditor() != null)
                ((AbstractTextNodeViewer) viewer).getEditor().requestFocusInWindow();
        }
    }
    /** Opens the node in a text viewer (if not open yet) and makes it the active node. */
    public void navigateTo(FileNode node) {
        NodeViewer viewer = viewers.get(node);
        if (viewer == null) {
            AbstractNodeViewer v = new TextNodeViewer(this, node);
            viewers.put(node, v);
            tabs.addTab(node.getDisplayName(), null, v.getViewerComponent(), node.getUrl().getFullName());
            viewer = v;
        }
        tabs.setSelectedComponent(((AbstractNodeViewer) viewer).getViewerComponent());
        if (activeNode != node) tabChanged();
    }
    /** Stand-in wiring: closes the node's viewer unless a listener vetoes; returns whether it closed. */
    public boolean closeNode(Node node) {
        NodeViewer viewer = viewers.get(node);
        if (viewer == null) return true;
        if (!fireVetoable(l -> l.browserViewerDeactivating(this, node, viewer))) return false;
        viewers.remove(node);
        tabs.remove(((AbstractNodeViewer) viewer).getViewerComponent());
        ((AbstractNodeViewer) viewer).releaseViewer();
        if (activeNode == node) activeNode = null;
        fire(l -> l.browserNodeClosed(this, node));
        tabChanged();
        return true;
    }
    /** Stand-in wiring: closes the window unless a listener vetoes; returns whether it closed. */
    public boolean closeBrowser() {
        if (closing || !fireVetoable(l -> l.browserClosing(this))) return false;
        closing = true;
        for (Node n : new ArrayList<Node>(viewers.keySet()))
            if (!closeNode(n)) {
                closing = false;
                return false;
            }
        if (project != null) fire(l -> l.browserProjectClosed(this, project));
        updateTimer.stop();
        clearWaitMessages();
        BROWSERS.remove(this);
        if (active == this) active = BROWSERS.isEmpty() ? null : BROWSERS.get(BROWSERS.size() - 1);
        dispose();
        fire(l -> l.browserClosed(this));
        return true;
    }

    /** Shows a wait message in the status line with a wait cursor if not cleared within delay ms. */
    public void delayWaitMessage(int delay, String title, String message) {
        clearWaitMessages();
        waitTimer = new Timer(delay, e -> {
            statusView.setText(title + ": " + message);
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        });
        waitTimer.setRepeats(false);
        waitTimer.start();
    }
    public void clearWaitMessages() {
        if (waitTimer == null) return;
        boolean shown = !waitTimer.isRunning();
        waitTimer.stop();
        waitTimer = null;
        if (shown) {
            statusView.setText(null);
            setCursor(Cursor.getDefaultCursor());
        }
    }
    public ProjectView getProjectView() { return projectView; }
    public StatusView getStatusView() { return statusView; }

    /** Stand-in wiring: shows or hides the project and structure panes. */
    public void setPanesVisible(boolean visible) {
        leftPane.setVisible(visible);
        ((JComponent) getContentPane()).revalidate();
    }
    /** Stand-in wiring: shows or hides the tool bar. */
    public void setToolBarVisible(boolean visible) {
        toolBar.setVisible(visible);
        ((JComponent) getContentPane()).revalidate();
    }

    private void tabChanged() {
        java.awt.Component selected = tabs.getSelectedComponent();
        Node node = null;
        for (Map.Entry<Node, NodeViewer> e : viewers.entrySet())
            if (((AbstractNodeViewer) e.getValue()).getViewerComponent() == selected) node = e.getKey();
        if (node == activeNode) return;
        final Node old = activeNode;
        if (old != null && viewers.containsKey(old)) {
            final NodeViewer oldViewer = viewers.get(old);
            fireVetoable(l -> l.browserViewerDeactivating(this, old, oldViewer));
        }
        activeNode = node;
        JTree tree = null;
        if (node != null) {
            final Node n = node;
            final NodeViewer viewer = viewers.get(n);
            fire(l -> l.browserNodeActivated(this, n));
            fire(l -> l.browserViewerActivated(this, n, viewer));
            if (viewer instanceof AbstractTextNodeViewer && n instanceof FileNode) {
                try {
                    TextStructure s = ((AbstractTextNodeViewer) viewer).getStructure((FileNode) n);
                    tree = s == null ? null : s.getTree();
                } catch (Throwable t) {
                    System.err.println("structure of " + n + " failed: " + t);
                }
            }
        }
        structurePane.setViewportView(tree);
    }

    private interface Event { void fire(BrowserListener l) throws VetoException; }

    private void fire(Event event) { fireVetoable(event); }

    /** Tells every static, then every own listener; false if one vetoed (the rest still hear it). */
    private boolean fireVetoable(Event event) {
        boolean vetoed = false;
        List<BrowserListener> all = new ArrayList<BrowserListener>(STATIC_LISTENERS);
        all.addAll(listeners);
        for (BrowserListener l : all) {
            try {
                event.fire(l);
            } catch (VetoException e) {
                vetoed = true;
                if (e.getMessage() != null) statusView.setText(e.getMessage());
            } catch (Throwable t) {
                System.err.println("Browser listener " + l.getClass().getName() + " failed: " + t);
                t.printStackTrace();
            }
        }
        return !vetoed;
    }

    private static void hostGroups() {
        JBuilderMenu.install();
        JBuilderToolBar.install();
    }

    private static void refreshAll() {
        SwingUtilities.invokeLater(() -> {
            for (Browser b : BROWSERS) {
                b.rebuildMenuBar();
                b.rebuildToolBar();
            }
        });
    }

    private void rebuildMenuBar() {
        JMenuBar bar = new JMenuBar();
        for (Action a : MENUS.getActions()) {
            if (!(a instanceof ActionGroup)) {
                bar.add(new JMenuItem(a));
                continue;
            }
            final ActionGroup group = (ActionGroup) a;
            final JMenu menu = new JMenu(group);
            menu.addMenuListener(new MenuListener() {
                public void menuSelected(MenuEvent e) {
                    menu.removeAll();
                    ActionPopupMenu.fill(menu.getPopupMenu(), group, Browser.this, false);
                }
                public void menuDeselected(MenuEvent e) { }
                public void menuCanceled(MenuEvent e) { }
            });
            bar.add(menu);
        }
        setJMenuBar(bar);
        bar.revalidate();
    }

    private void rebuildToolBar() {
        toolBar.removeAll();
        toolActions.clear();
        for (Action a : TOOLBARS.getActions()) {
            if (toolBar.getComponentCount() > 0) toolBar.addSeparator();
            addTools(a);
        }
        updateToolBar();
        toolBar.revalidate();
        toolBar.repaint();
    }

    private void addTools(Action a) {
        if (a instanceof ActionGroup && !((ActionGroup) a).isPopup()) {
            for (Action child : ((ActionGroup) a).getActions()) addTools(child);
            return;
        }
        AbstractButton button;
        if (a instanceof ActionGroup) {
            final ActionGroup group = (ActionGroup) a;
            button = new JButton() {
                protected void fireActionPerformed(ActionEvent e) {
                    new ActionPopupMenu(Browser.this, group).show(this, 0, getHeight());
                }
            };
            button.setAction(group);
            button.setText(group.getValue(Action.SMALL_ICON) == null ? (String) group.getValue(Action.NAME) + " \u25be" : null);
        } else {
            button = new JButton(a);
            button.setHideActionText(a.getValue(Action.SMALL_ICON) != null);
        }
        button.setFocusable(false);
        if (button.getToolTipText() == null) button.setToolTipText((String) a.getValue(Action.NAME));
        toolBar.add(button);
        toolActions.add(a);
    }

    private void updateToolBar() {
        if (!isShowing()) return;
        for (Action a : toolActions) ActionPopupMenu.update(a, this);
    }

    /** Binds the keys of the IDE keymap named like the editor keymap in this window. */
    private void applyKeymap() {
        InputMap im = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap am = getRootPane().getActionMap();
        for (KeyStroke ks : ideKeys) {
            am.remove(im.get(ks));
            im.remove(ks);
        }
        ideKeys.clear();
        Keymap editorKeymap = EditorManager.getKeymap();
        Keymap keymap = editorKeymap == null ? null : KeymapManager.getKeymap(editorKeymap.getName());
        KeyStroke[] keys = keymap == null ? null : keymap.getBoundKeyStrokes();
        if (keys == null) return;
        for (KeyStroke ks : keys) {
            Action a = keymap.getAction(ks);
            if (a == null) continue;
            String key = "ide-keymap " + ks;
            im.put(ks, key);
            am.put(key, a);
            ideKeys.add(ks);
        }
    }
}
