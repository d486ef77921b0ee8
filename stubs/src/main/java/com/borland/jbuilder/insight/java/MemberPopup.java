// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder.insight.java;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JWindow;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/** The host's member list popup: choosing an entry inserts its name at the editor's caret. */
public class MemberPopup extends JWindow {
    /** The list of MemberItems (found by its class name by the plug-in). */
    static class MemberList extends JList<MemberItem> {
        MemberList(MemberItem[] items) { super(items); }
    }

    private final MemberList list;
    private final JTextComponent editor;
    private final int from;

    /** Stand-in wiring: a popup owned by the editor's window, listing items at screen point p; the
     * chosen name replaces the text from offset from to the caret. */
    MemberPopup(Window owner, JTextComponent editor, int from, MemberItem[] items, Point p) {
        super(owner);
        this.editor = editor;
        this.from = from;
        list = new MemberList(items);
        list.setVisibleRowCount(Math.min(10, Math.max(1, items.length)));
        if (items.length > 0) list.setSelectedIndex(0);
        getContentPane().add(new JScrollPane(list));
        pack();
        setLocation(p);
        list.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) { if (e.getClickCount() == 2) accept(); }
        });
        list.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) accept();
                else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) dispose();
            }
        });
    }

    void accept() {
        MemberItem item = list.getSelectedValue();
        dispose();
        if (item == null) return;
        try {
            int caret = editor.getCaretPosition();
            if (caret > from) editor.getDocument().remove(from, caret - from);
            editor.getDocument().insertString(Math.min(from, caret), item.getName(), null);
        } catch (BadLocationException e) {
            // caret outside the text: nothing inserted
        }
        editor.requestFocusInWindow();
    }
}
