// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder.ide;

import com.borland.jbuilder.node.JBProject;
import com.borland.jbuilder.paths.PathSet;
import com.borland.primetime.editor.EditorPane;
import com.borland.primetime.vfs.Url;
import com.borland.primetime.vfs.VFS;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class PackageBrowserTree {
    /**
     * Lets the user pick a class of the project's source path or libraries (the JDK's classes are
     * accepted when typed in full). Returns the full class name, or null when cancelled.
     */
    public static String browseClass(JBProject project, EditorPane editor, String title, String initialClass) {
        final List<String> classes = new ArrayList<String>(projectClasses(project));
        final DefaultListModel<String> model = new DefaultListModel<String>();
        final JList<String> list = new JList<String>(model);
        final JTextField field = new JTextField(initialClass == null ? "" : initialClass, 30);
        Runnable filter = () -> {
            String text = field.getText().trim().toLowerCase();
            model.clear();
            for (String c : classes) if (c.toLowerCase().contains(text)) model.addElement(c);
            if (!model.isEmpty()) list.setSelectedIndex(0);
        };
        field.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) { filter.run(); }
            public void removeUpdate(DocumentEvent e) { filter.run(); }
            public void changedUpdate(DocumentEvent e) { filter.run(); }
        });
        filter.run();
        final JOptionPane pane = new JOptionPane(null, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        list.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) pane.setValue(JOptionPane.OK_OPTION);
            }
        });
        JPanel panel = new JPanel(new BorderLayout(4, 4));
        panel.add(field, BorderLayout.NORTH);
        panel.add(new JScrollPane(list), BorderLayout.CENTER);
        pane.setMessage(panel);
        Window owner = editor == null ? null : SwingUtilities.getWindowAncestor(editor);
        pane.createDialog(owner, title).setVisible(true);
        if (!Integer.valueOf(JOptionPane.OK_OPTION).equals(pane.getValue())) return null;
        String chosen = list.getSelectedValue();
        String typed = field.getText().trim();
        return chosen != null ? chosen : typed.length() == 0 ? null : typed;
    }

    /** The classes of the project's source path and of its libraries other than the JDK. */
    private static TreeSet<String> projectClasses(JBProject project) {
        TreeSet<String> names = new TreeSet<String>();
        if (project == null) return names;
        PathSet paths = project.getPaths();
        for (Url root : paths.getSourcePath()) collect(root, "", names);
        PathSet[] libs = paths.getRequired();
        for (int i = 0; i < libs.length - 1; i++)
            for (Url root : libs[i].getFullClassPath()) collect(root, "", names);
        return names;
    }

    private static void collect(Url dir, String pkg, TreeSet<String> names) {
        for (Url u : VFS.getChildren(dir, 3)) {
            String name = u.getName();
            if (VFS.isDirectory(u)) {
                collect(u, pkg + name + ".", names);
            } else if ((name.endsWith(".java") || name.endsWith(".class")) && name.indexOf('$') < 0) {
                names.add(pkg + name.substring(0, name.lastIndexOf('.')));
            }
        }
    }
}
