// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.ide;

import com.borland.primetime.actions.ActionGroup;
import com.borland.primetime.actions.ActionPopupMenu;
import com.borland.primetime.node.FileNode;
import com.borland.primetime.node.Node;
import com.borland.primetime.node.Project;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Action;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/** The project pane of a {@link Browser}: the project's node tree, with a context menu. */
public class ProjectView {
    private static final List<ContextActionProvider> PROVIDERS = new CopyOnWriteArrayList<ContextActionProvider>();
    private final Browser browser;
    private final JTree tree = new JTree((TreeModel) null);
    private final JScrollPane component = new JScrollPane(tree);

    public static void registerContextActionProvider(ContextActionProvider provider) { PROVIDERS.add(provider); }
    public static Project[] getOpenProjects() {
        List<Project> projects = new ArrayList<Project>();
        for (Browser b : Browser.getBrowsers())
            if (b.getActiveProject() != null && !projects.contains(b.getActiveProject())) projects.add(b.getActiveProject());
        return projects.toArray(new Project[projects.size()]);
    }

    /** Stand-in wiring: made by the Browser. */
    ProjectView(Browser browser) {
        this.browser = browser;
        tree.setRootVisible(true);
        tree.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                TreePath path = tree.getPathForLocation(e.getX(), e.getY());
                if (path == null) return;
                if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e)) {
                    if (!tree.isPathSelected(path)) tree.setSelectionPath(path);
                    showContextMenu(e.getX(), e.getY());
                } else if (e.getClickCount() == 2) {
                    open(path.getLastPathComponent());
                }
            }
        });
        tree.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER && tree.getSelectionPath() != null)
                    open(tree.getSelectionPath().getLastPathComponent());
            }
        });
    }

    /** Stand-in wiring: the pane's component. */
    public JScrollPane getComponent() { return component; }
    /** Stand-in wiring: shows the project's tree (null: none). */
    void setProject(Project project) { tree.setModel(project == null ? null : new NodeModel(project)); }
    /** Stand-in wiring: the selected nodes. */
    public Node[] getSelectedNodes() {
        TreePath[] paths = tree.getSelectionPaths();
        Node[] nodes = new Node[paths == null ? 0 : paths.length];
        for (int i = 0; i < nodes.length; i++) nodes[i] = (Node) paths[i].getLastPathComponent();
        return nodes;
    }

    private void open(Object node) {
        if (node instanceof FileNode) browser.navigateTo((FileNode) node);
    }

    private void showContextMenu(int x, int y) {
        ActionGroup group = new ActionGroup();
        Node[] nodes = getSelectedNodes();
        for (ContextActionProvider provider : PROVIDERS) {
            try {
                Action a = provider.getContextAction(browser, nodes);
                if (a != null) group.add(a);
            } catch (Throwable t) {
                System.err.println("context action provider failed: " + t);
            }
        }
        if (group.getActionCount() > 0) new ActionPopupMenu(browser, group).show(tree, x, y);
    }

    /** The tree over Node.getDisplayChildren, each node's children asked once. */
    private static class NodeModel implements TreeModel {
        private final Project root;
        private final Map<Object, Node[]> children = new IdentityHashMap<Object, Node[]>();

        NodeModel(Project root) { this.root = root; }
        private Node[] children(Object parent) {
            Node[] c = children.get(parent);
            if (c == null) {
                c = parent instanceof FileNode ? new Node[0] : ((Node) parent).getDisplayChildren();
                children.put(parent, c);
            }
            return c;
        }
        public Object getRoot() { return root; }
        public Object getChild(Object parent, int index) { return children(parent)[index]; }
        public int getChildCount(Object parent) { return children(parent).length; }
        public boolean isLeaf(Object node) { return node instanceof FileNode; }
        public void valueForPathChanged(TreePath path, Object newValue) { }
        public int getIndexOfChild(Object parent, Object child) {
            Node[] c = children(parent);
            for (int i = 0; i < c.length; i++) if (c[i] == child) return i;
            return -1;
        }
        /**
         * This stub drops tree listeners and keeps the first children array of each node, so nodes
         * added to or removed from a project never show in the tree; the IDE's real project pane
         * shows such changes.
         */
        public void addTreeModelListener(TreeModelListener l) { }
        public void removeTreeModelListener(TreeModelListener l) { }
    }
}
