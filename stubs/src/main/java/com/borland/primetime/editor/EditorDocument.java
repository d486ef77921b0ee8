// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.editor;

import com.borland.jbuilder.editor.JavaScanner;
import javax.swing.event.DocumentEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.PlainDocument;
import javax.swing.text.Style;

/**
 * Plain text with a token kind for every character, recomputed by the scanner on every edit.
 * The line elements are StyledLeafElements; their getStyle(pos) gives the style map's Style of
 * the token at document offset pos. Token numbering: see BasicStyleMap (5 comment, 6 javadoc
 * comment, 3 javadoc tag, 9 string/char literal, 10 number, 2 keyword, 8 identifier/operator,
 * 1 whitespace, 0 plain text without a scanner).
 */
public class EditorDocument extends PlainDocument {
    private BasicStyleMap styleMap = new BasicStyleMap();
    private JavaScanner scanner;
    private volatile byte[] kinds = new byte[0];

    public void setStyleMap(BasicStyleMap map) { styleMap = map; }
    public BasicStyleMap getStyleMap() { return styleMap; }

    public void setScanner(JavaScanner s) {
        scanner = s;
        rescan();
    }

    /** Rescans before the listeners hear of an edit (also of an undo or redo). */
    protected void fireInsertUpdate(DocumentEvent e) {
        rescan();
        super.fireInsertUpdate(e);
    }

    protected void fireRemoveUpdate(DocumentEvent e) {
        rescan();
        super.fireRemoveUpdate(e);
    }

    private void rescan() {
        byte[] k = new byte[getLength()];
        if (scanner != null) {
            try {
                scanner.scan(getText(0, k.length), k);
            } catch (BadLocationException e) {
                throw new IllegalStateException(e);
            }
        }
        kinds = k;
    }

    /** Stand-in wiring: the token kind at pos, or -1 outside the text. */
    int getKind(int pos) {
        byte[] k = kinds;
        return pos >= 0 && pos < k.length ? k[pos] : -1;
    }

    protected Element createLeafElement(Element parent, AttributeSet a, int p0, int p1) {
        return new StyledLeafElement(parent, a, p0, p1);
    }

    /** A line of the document. */
    public class StyledLeafElement extends LeafElement {
        StyledLeafElement(Element parent, AttributeSet a, int p0, int p1) {
            super(parent, a, p0, p1);
        }

        /** The style of the token at document offset pos, or null outside the text. */
        public Style getStyle(int pos) {
            int kind = getKind(pos);
            return kind < 0 ? null : styleMap.getStyle(kind);
        }

        public boolean isWhitespace(int pos) {
            try {
                return Character.isWhitespace(getText(pos, 1).charAt(0));
            } catch (BadLocationException e) {
                return false;
            }
        }
    }
}
