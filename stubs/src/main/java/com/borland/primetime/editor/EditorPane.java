// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.editor;

import com.borland.primetime.actions.ActionGroup;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import javax.swing.Action;
import javax.swing.JEditorPane;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.PlainDocument;
import javax.swing.text.PlainView;
import javax.swing.text.Segment;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.Utilities;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoManager;

/**
 * The source editor: an EditorDocument painted in its token colours, the current editor keymap,
 * grouped undo, 1-based line and column numbers, and a right-click menu from the registered
 * EditorContextActionProviders.
 */
public class EditorPane extends JEditorPane {
    private final UndoManager undo = new UndoManager();
    private CompoundEdit group;
    private int groupDepth;
    private final Listener listener = new Listener();
    private File file;
    private boolean modified;
    private Object lineHighlight;

    /** Stand-in wiring: an empty editor (EditorManager.createEditor fills it from a file). */
    public EditorPane() {
        setEditorKit(new Kit());
        String family = DisplayPropertyGroup.FONT_FAMILY.getValue();
        int size = DisplayPropertyGroup.FONT_SIZE.getInteger();
        setFont(new Font(family != null ? family : Font.MONOSPACED, Font.PLAIN, size > 0 ? size : 12));
        setKeymap(EditorManager.getKeymap());
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) { EditorManager.editorFocused(EditorPane.this); }
        });
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) { popup(e); }
            public void mouseReleased(MouseEvent e) { popup(e); }
        });
    }

    public void setDocument(Document doc) {
        Document old = getDocument();
        if (listener != null && old != null) {
            old.removeUndoableEditListener(listener);
            old.removeDocumentListener(listener);
        }
        super.setDocument(doc);
        if (listener != null && doc != null) {
            doc.addUndoableEditListener(listener);
            doc.addDocumentListener(listener);
            undo.discardAllEdits();
        }
    }

    public void startUndoSegment(int kind) { startUndoGroup(); }
    public void endUndoSegment() { endUndoGroup(); }

    /** Edits until the matching endUndoGroup are undone as one. Groups nest. */
    public void startUndoGroup() {
        if (groupDepth++ == 0) group = new CompoundEdit();
    }

    public void endUndoGroup() {
        if (groupDepth > 0 && --groupDepth == 0) {
            group.end();
            undo.addEdit(group);
            group = null;
        }
    }

    /** Selects count characters from the caret (0 drops the selection). */
    public void selectCharacters(int count) {
        int dot = getCaretPosition();
        setCaretPosition(dot);
        moveCaretPosition(Math.min(dot + count, getDocument().getLength()));
    }

    public int getLineNumber(int pos) { return root().getElementIndex(pos) + 1; }

    public int getColumnNumber(int pos) {
        return pos - root().getElement(root().getElementIndex(pos)).getStartOffset() + 1;
    }

    public int getLineCount() { return root().getElementCount(); }

    /** Puts the caret at the start of line (1-based), scrolls to it, and may highlight it. */
    public void gotoLine(int line, boolean highlight) {
        int pos = calcCaretPosition(line, 1);
        setCaretPosition(pos);
        try {
            Rectangle r = modelToView(pos);
            if (r != null) {
                r.height = Math.max(r.height, getVisibleRect().height / 2);
                scrollRectToVisible(r);
            }
            clearHighlight();
            if (highlight) {
                Element e = root().getElement(line - 1 < 0 ? 0 : Math.min(line - 1, getLineCount() - 1));
                lineHighlight = getHighlighter().addHighlight(e.getStartOffset(), e.getEndOffset(),
                    new DefaultHighlighter.DefaultHighlightPainter(new Color(255, 255, 180)));
            }
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The offset of a 1-based line and column, kept within the document and the line. */
    public int calcCaretPosition(int line, int column) {
        Element root = root();
        Element e = root.getElement(Math.max(0, Math.min(line - 1, root.getElementCount() - 1)));
        int end = Math.min(e.getEndOffset() - 1, getDocument().getLength());
        return Math.max(e.getStartOffset(), Math.min(e.getStartOffset() + column - 1, end));
    }

    /** Inserts text at pos and puts the caret after it. */
    public void insertAt(int pos, String text) {
        try {
            getDocument().insertString(pos, text, null);
            setCaretPosition(pos + text.length());
        } catch (BadLocationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void clearHighlight() {
        if (lineHighlight != null) {
            getHighlighter().removeHighlight(lineHighlight);
            lineHighlight = null;
        }
    }

    /** Stand-in wiring: the file the editor saves to. */
    void setFile(File f) {
        file = f;
        modified = false;
        undo.discardAllEdits();
    }

    /** Stand-in wiring: writes the text back to its file if it changed. */
    boolean save() {
        if (file == null || !modified) return false;
        try {
            Files.write(file.toPath(), getText().getBytes(StandardCharsets.UTF_8));
            modified = false;
            return true;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot save " + file, e);
        }
    }

    void undo() {
        if (isEditable() && undo.canUndo()) undo.undo();
    }

    void redo() {
        if (isEditable() && undo.canRedo()) undo.redo();
    }

    private Element root() { return getDocument().getDefaultRootElement(); }

    private void popup(MouseEvent e) {
        if (!e.isPopupTrigger()) return;
        JPopupMenu menu = new JPopupMenu();
        for (EditorContextActionProvider p : EditorManager.getContextActionProviders()) {
            Action a = p.getContextAction(this);
            if (a != null) addItem(menu, a);
        }
        if (menu.getComponentCount() > 0) menu.show(this, e.getX(), e.getY());
    }

    private static void addItem(Container menu, Action a) {
        if (a instanceof ActionGroup && !((ActionGroup) a).isPopup()) {
            if (menu.getComponentCount() > 0) menu.add(new JPopupMenu.Separator());
            for (Action child : ((ActionGroup) a).getActions()) addItem(menu, child);
        } else if (a instanceof ActionGroup) {
            JMenu sub = new JMenu(a);
            for (Action child : ((ActionGroup) a).getActions()) addItem(sub, child);
            menu.add(sub);
        } else {
            menu.add(new JMenuItem(a));
        }
    }

    private class Listener implements UndoableEditListener, DocumentListener {
        public void undoableEditHappened(UndoableEditEvent e) {
            if (group != null) group.addEdit(e.getEdit());
            else undo.addEdit(e.getEdit());
        }
        public void insertUpdate(DocumentEvent e) { changed(); }
        public void removeUpdate(DocumentEvent e) { changed(); }
        public void changedUpdate(DocumentEvent e) { }
        private void changed() {
            modified = true;
            repaint(); // a token may change colour beyond the edited line
        }
    }

    /** Makes EditorDocuments and paints them line by line in the token colours. */
    static class Kit extends DefaultEditorKit {
        public String getContentType() { return "text/plain"; }

        public Document createDefaultDocument() {
            EditorDocument doc = new EditorDocument();
            doc.putProperty(PlainDocument.tabSizeAttribute, EditorManager.getTabSize());
            return doc;
        }

        public ViewFactory getViewFactory() {
            return new ViewFactory() {
                public View create(Element elem) { return new TokenView(elem); }
            };
        }
    }

    static class TokenView extends PlainView {
        TokenView(Element elem) { super(elem); }

        protected int drawUnselectedText(Graphics g, int x, int y, int p0, int p1)
                throws BadLocationException {
            Document d = getDocument();
            if (!(d instanceof EditorDocument)) return super.drawUnselectedText(g, x, y, p0, p1);
            EditorDocument doc = (EditorDocument) d;
            Component host = getContainer();
            Segment seg = new Segment();
            for (int pos = p0; pos < p1;) {
                int kind = doc.getKind(pos);
                int end = pos + 1;
                while (end < p1 && doc.getKind(end) == kind) end++;
                Style s = kind < 0 ? null : doc.getStyleMap().getStyle(kind);
                g.setColor(s != null && host.isEnabled() ? StyleConstants.getForeground(s) : host.getForeground());
                doc.getText(pos, end - pos, seg);
                x = Utilities.drawTabbedText(seg, x, y, g, this, pos);
                pos = end;
            }
            return x;
        }
    }
}
