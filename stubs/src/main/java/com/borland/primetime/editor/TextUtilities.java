// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.editor;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/** Word boundaries (Java identifier characters make words) and tab columns. */
public class TextUtilities {
    /** The start of the word holding or ending at pos, else of the word or symbol before it. */
    public static int getPreviousWord(EditorPane pane, int pos) {
        String t = text(pane);
        int i = Math.max(0, Math.min(pos, t.length()));
        if (i > 0 && !Character.isJavaIdentifierPart(t.charAt(i - 1))) {
            while (i > 0 && Character.isWhitespace(t.charAt(i - 1))) i--;
            if (i > 0 && !Character.isJavaIdentifierPart(t.charAt(i - 1))) return i - 1;
        }
        while (i > 0 && Character.isJavaIdentifierPart(t.charAt(i - 1))) i--;
        return i;
    }

    /** The end of the word starting at pos; one past pos when no word starts there. */
    public static int getWordEnd(EditorPane pane, int pos) {
        String t = text(pane);
        int i = Math.max(0, pos);
        if (i >= t.length()) return t.length();
        if (!Character.isJavaIdentifierPart(t.charAt(i))) return i + 1;
        while (i < t.length() && Character.isJavaIdentifierPart(t.charAt(i))) i++;
        return i;
    }

    /** The display column after the first count characters, tabs going to the next stop. */
    public static int getTabbedTextPosition(char[] chars, int tabSize, int count) {
        int col = 0;
        for (int i = 0; i < count && i < chars.length; i++) {
            col = chars[i] == '\t' && tabSize > 0 ? (col / tabSize + 1) * tabSize : col + 1;
        }
        return col;
    }

    private static String text(EditorPane pane) {
        Document d = pane.getDocument();
        try {
            return d.getText(0, d.getLength());
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }
}
