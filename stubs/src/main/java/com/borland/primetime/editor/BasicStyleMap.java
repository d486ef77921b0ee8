// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.editor;

import java.awt.Color;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

/**
 * One shared Style per token kind; EditorDocument.StyledLeafElement.getStyle(pos) returns the
 * document's style-map Style of the token at pos, so callers tell the kind by identity
 * (style == doc.getStyleMap().getStyle(n)).
 * <p>
 * Token kinds (the numbers getStyle takes), as JavaScanner hands them out:
 * <pre>
 *  0  plain text (document without a scanner)
 *  1  whitespace between tokens
 *  2  keyword (also true, false, null)
 *  3  javadoc tag (an @word inside a javadoc comment)
 *  5  comment (// and block comments)
 *  6  javadoc comment
 *  8  identifier, operator and separator
 *  9  string and char literal
 * 10  number literal
 * </pre>
 * 4 and 7 are given to no token. Settled by what the callers need: HelpProcessor reads 5 as a
 * comment (it loads the comments term), 8 as identifier/operator, 9 as a string or char literal
 * (resolveCharOrStringLiteral handles both) and 10 as a number; EditorTextUtil reads 5 and 6 as
 * comment and javadoc comment. EditorTextUtil's labels "4 char literal" and "9 javadoc tag"
 * do not hold: char literals share 9 with strings.
 */
public class BasicStyleMap {
    public static final int PLAIN = 0, WHITESPACE = 1, KEYWORD = 2, JAVADOC_TAG = 3, COMMENT = 5,
        JAVADOC = 6, IDENTIFIER = 8, LITERAL = 9, NUMBER = 10;
    private static final Color[] COLORS = {
        Color.black, Color.black, new Color(127, 0, 85), new Color(0, 96, 96), Color.black,
        new Color(0, 128, 0), new Color(63, 95, 191), Color.black, Color.black,
        new Color(160, 0, 0), new Color(0, 0, 192)
    };
    private final StyleContext context = new StyleContext();
    private final Style[] styles = new Style[COLORS.length];

    public BasicStyleMap() {}

    public synchronized Style getStyle(int kind) {
        if (kind < 0 || kind >= styles.length) {
            return null;
        }
        if (styles[kind] == null) {
            Style s = context.addStyle("token" + kind, null);
            StyleConstants.setForeground(s, COLORS[kind]);
            StyleConstants.setBold(s, kind == KEYWORD || kind == JAVADOC_TAG);
            StyleConstants.setItalic(s, kind == COMMENT || kind == JAVADOC);
            styles[kind] = s;
        }
        return styles[kind];
    }
}
