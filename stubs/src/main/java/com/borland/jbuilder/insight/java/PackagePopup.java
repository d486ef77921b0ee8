// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder.insight.java;

import com.borland.jbuilder.jot.JotImport;
import com.borland.jbuilder.jot.JotNames;
import com.borland.jbuilder.jot.JotPackages;
import com.borland.jbuilder.jot.JotSourceFile;
import com.borland.jbuilder.node.JBProject;
import com.borland.jbuilder.node.PackageNode;
import com.borland.primetime.editor.EditorPane;
import com.borland.primetime.node.FileNode;
import com.borland.primetime.node.Node;
import com.borland.primetime.viewer.NodeViewMap;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Modal chooser of a package or class of the project's source and class paths. The result's path
 * components print their name part; each holds its project node in the field "d".
 */
public class PackagePopup {
    private final JDialog dialog;
    private final JTree tree;
    private TreePath result;
    private final JBProject project;

    /** One package or class of the tree, loaded when first opened. */
    static final class Item extends DefaultMutableTreeNode {
        private final Node d;
        private final String text;
        private boolean loaded;

        Item(Node d, String text) { this.d = d; this.text = text; }

        public boolean isLeaf() { return !(d instanceof PackageNode); }
        public int getChildCount() { load(); return super.getChildCount(); }
        public TreeNode getChildAt(int i) { load(); return super.getChildAt(i); }
        public Enumeration children() { load(); return super.children(); }

        private void load() {
            if (loaded || !(d instanceof PackageNode)) return;
            loaded = true;
            List<Item> classes = new ArrayList<Item>();
            Set<String> seen = new TreeSet<String>();
            for (Node n : d.getDisplayChildren()) {
                if (n instanceof PackageNode) {
                    String p = n.getDisplayName();
                    p = p.substring(p.lastIndexOf('.') + 1);
                    if (javax.lang.model.SourceVersion.isIdentifier(p)) add(new Item(n, p));
                } else if (n instanceof FileNode) {
                    String f = ((FileNode) n).getUrl().getName();
                    int dot = f.lastIndexOf('.');
                    if (dot > 0 && f.indexOf('$') < 0 && (f.endsWith(".java") || f.endsWith(".class"))
                        && javax.lang.model.SourceVersion.isIdentifier(f.substring(0, dot)) && seen.add(f.substring(0, dot)))
                        classes.add(new Item(n, f.substring(0, dot)));
                }
            }
            Collections.sort(classes, (a, b) -> a.text.compareTo(b.text));
            for (Item i : classes) add(i);
        }

        public String toString() { return text; }
    }

    public PackagePopup(Container owner, String title, JBProject project) {
        this.project = project;
        Window w = owner instanceof Window ? (Window) owner : owner != null ? SwingUtilities.getWindowAncestor(owner) : null;
        dialog = new JDialog(w, title, Dialog.ModalityType.APPLICATION_MODAL);
        Item root = new Item(project != null ? project.getPackageNodes("", 0)[0] : null, "");
        tree = new JTree(root);
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        JButton ok = new JButton("OK"), cancel = new JButton("Cancel");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { close(tree.getSelectionPath()); }
        });
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { close(null); }
        });
        tree.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                TreePath p = tree.getPathForLocation(e.getX(), e.getY());
                if (e.getClickCount() == 2 && p != null && ((TreeNode) p.getLastPathComponent()).isLeaf()) close(p);
            }
        });
        tree.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) close(tree.getSelectionPath());
                else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) close(null);
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        dialog.getContentPane().add(new JScrollPane(tree), BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialog.setSize(360, 420);
    }

    private void close(TreePath p) {
        result = p;
        dialog.setVisible(false);
    }

    public void setTreeSelectionRow(int row) { tree.setSelectionRow(row); }

    public void setVisible(boolean visible) {
        if (visible) {
            result = null;
            dialog.setLocationRelativeTo(dialog.getOwner());
        }
        dialog.setVisible(visible);
    }

    public TreePath getResult() { return result; }

    /** The host's class insight: the chosen class's short name goes to the caret, its import to the file. */
    void chooseClassInto(EditorPane pane) {
        setTreeSelectionRow(0);
        setVisible(true);
        if (result == null || !((TreeNode) result.getLastPathComponent()).isLeaf()) return;
        StringBuilder name = new StringBuilder();
        for (int i = 1; i < result.getPathCount(); i++) name.append(i > 1 ? "." : "").append(result.getPathComponent(i));
        String pkg = JotNames.getPackageFromFullClassName(name.toString());
        try {
            pane.getDocument().insertString(pane.getCaretPosition(), JotNames.getShortClassName(name.toString()), null);
        } catch (BadLocationException e) {
            return;
        }
        FileNode node = NodeViewMap.getNode(pane);
        if (node == null || project == null || pkg.length() == 0 || pkg.equals("java.lang")) return;
        JotPackages pkgs = project.getJotPackages();
        JotSourceFile sf = pkgs.getSourceFile(node.getUrl());
        if (sf == null || pkg.equals(sf.getPackage())) return;
        for (JotImport i : sf.getImports())
            if (i.getPackage().equals(pkg) && (i.getClassName().equals("*") || name.toString().endsWith("." + i.getClassName()))) return;
        sf.addImport(name.toString());
        pkgs.commit(sf);
        pkgs.release(sf);
    }
}
