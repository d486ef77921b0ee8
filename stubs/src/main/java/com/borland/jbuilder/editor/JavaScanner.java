// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder.editor;

import com.borland.primetime.editor.BasicStyleMap;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Java lexer for the editor: gives every character its BasicStyleMap token kind. */
public class JavaScanner {
    private static final String[] KEYWORDS = {
        "abstract", "assert", "boolean", "break", "byte", "case", "catch", "char", "class",
        "const", "continue", "default", "do", "double", "else", "enum", "extends", "final",
        "finally", "float", "for", "goto", "if", "implements", "import", "instanceof", "int",
        "interface", "long", "native", "new", "package", "private", "protected", "public",
        "return", "short", "static", "strictfp", "super", "switch", "synchronized", "this",
        "throw", "throws", "transient", "try", "void", "volatile", "while",
        "true", "false", "null"
    };
    private static final Set<String> KEYWORD_SET = new HashSet<String>(Arrays.asList(KEYWORDS));

    public JavaScanner() {}

    public String[] getKeywords() { return KEYWORDS.clone(); }

    /** Stand-in wiring: kinds[i] gets the token kind of s.charAt(i) (see BasicStyleMap). */
    public void scan(CharSequence s, byte[] kinds) {
        int n = s.length();
        int i = 0;
        while (i < n) {
            char c = s.charAt(i);
            int start = i;
            int kind;
            if (Character.isWhitespace(c)) {
                while (i < n && Character.isWhitespace(s.charAt(i))) i++;
                kind = BasicStyleMap.WHITESPACE;
            } else if (c == '/' && i + 1 < n && s.charAt(i + 1) == '/') {
                while (i < n && s.charAt(i) != '\n') i++;
                kind = BasicStyleMap.COMMENT;
            } else if (c == '/' && i + 1 < n && s.charAt(i + 1) == '*') {
                boolean javadoc = i + 2 < n && s.charAt(i + 2) == '*'
                    && !(i + 3 < n && s.charAt(i + 3) == '/');
                int end = indexOf(s, "*/", i + 2);
                i = end < 0 ? n : end + 2;
                kind = javadoc ? BasicStyleMap.JAVADOC : BasicStyleMap.COMMENT;
                if (javadoc) {
                    fill(kinds, start, i, kind);
                    markTags(s, kinds, start, i);
                    continue;
                }
            } else if (c == '"' || c == '\'') {
                i++;
                while (i < n) {
                    char d = s.charAt(i);
                    if (d == '\\' && i + 1 < n && s.charAt(i + 1) != '\n') {
                        i += 2;
                    } else if (d == '\n') {
                        break; // an unclosed literal ends with its line
                    } else {
                        i++;
                        if (d == c) break;
                    }
                }
                kind = BasicStyleMap.LITERAL;
            } else if (Character.isDigit(c) || (c == '.' && i + 1 < n && Character.isDigit(s.charAt(i + 1)))) {
                i++;
                while (i < n) {
                    char d = s.charAt(i);
                    if (Character.isLetterOrDigit(d) || d == '.' || d == '_') {
                        i++;
                    } else if ((d == '+' || d == '-') && isExponent(s.charAt(i - 1), s, start)) {
                        i++;
                    } else {
                        break;
                    }
                }
                kind = BasicStyleMap.NUMBER;
            } else if (Character.isJavaIdentifierStart(c)) {
                while (i < n && Character.isJavaIdentifierPart(s.charAt(i))) i++;
                kind = KEYWORD_SET.contains(s.subSequence(start, i).toString())
                    ? BasicStyleMap.KEYWORD : BasicStyleMap.IDENTIFIER;
            } else {
                i++;
                kind = BasicStyleMap.IDENTIFIER;
            }
            fill(kinds, start, i, kind);
        }
    }

    private static boolean isExponent(char prev, CharSequence s, int start) {
        boolean hex = start + 1 < s.length() && s.charAt(start) == '0'
            && (s.charAt(start + 1) == 'x' || s.charAt(start + 1) == 'X');
        return hex ? (prev == 'p' || prev == 'P') : (prev == 'e' || prev == 'E');
    }

    /** Gives the @words at the start of javadoc lines (and inline {@tags}) the tag kind. */
    private static void markTags(CharSequence s, byte[] kinds, int from, int to) {
        for (int i = from; i < to; i++) {
            if (s.charAt(i) == '@' && i + 1 < to && Character.isJavaIdentifierStart(s.charAt(i + 1))) {
                char p = i > from ? s.charAt(i - 1) : ' ';
                if (Character.isWhitespace(p) || p == '*' || p == '{') {
                    int j = i + 1;
                    while (j < to && Character.isJavaIdentifierPart(s.charAt(j))) j++;
                    fill(kinds, i, j, BasicStyleMap.JAVADOC_TAG);
                    i = j - 1;
                }
            }
        }
    }

    private static int indexOf(CharSequence s, String what, int from) {
        for (int i = from; i + what.length() <= s.length(); i++) {
            if (s.charAt(i) == what.charAt(0) && s.charAt(i + 1) == what.charAt(1)) return i;
        }
        return -1;
    }

    private static void fill(byte[] kinds, int from, int to, int kind) {
        Arrays.fill(kinds, from, Math.min(to, kinds.length), (byte) kind);
    }
}
