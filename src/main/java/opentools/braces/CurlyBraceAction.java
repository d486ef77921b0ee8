/*
 * Types a curly-brace block: the opening text, an optional indented blank line for the caret, and
 * a closing brace lined up with the line's first non-blank character. computeIndent finds that
 * column, AbstractBraceAction.getVisualColumn widens it past tabs, and appendLineIndent rebuilds
 * it as tabs or spaces.
 */
package opentools.braces;

import com.borland.primetime.editor.EditorManager;

import javax.swing.text.Segment;

public class CurlyBraceAction extends BraceTemplate {
    public CurlyBraceAction(String actionName, String optionName, String openText, String closeText) {
        super(actionName, optionName, openText, closeText);
    }

    protected int computeIndent(int indentContext, Segment line) {
        int indent = indentContext;

        for( int index = line.offset; index < line.offset + line.count; index ++ ) {
            char c = line.array[ index ];
            if( c == ' ' || c == '\t' || c == '\n' ) continue;
            // Length of the leading whitespace; a line holding only whitespace keeps the caret
            // column that was passed in.
            indent = index - line.offset;
            break;
        }

        return indent;
    }

    protected boolean isCompleteBraceAndIndent() {
        return isOptionSet("Smart.Braces.completeBraceAndIndent");
    }

    protected int appendLineIndent(int startPos, StringBuffer replacementText, int indent, boolean altPressed) {
        int startLength = replacementText.length();
        int retval = startPos + 1;

        if( altPressed ) {
            int tabSize = EditorManager.getTabSize();
            boolean useTabs = isOptionSet("useTabChar");
            boolean completeBraceAndIndent = isCompleteBraceAndIndent();
            int characters = indent + EditorManager.getBlockIndent();

            if( completeBraceAndIndent ) {
                for( int index = 0; index < characters; index ++ ) {
                    // Each tab counts for tabSize columns: 10 columns with tabSize 4 give two tabs
                    // and two spaces.
                    if( useTabs && ( ( characters - index ) >= tabSize ) ) {
                        replacementText.append("\t");
                        characters -= tabSize - 1;
                    } else {
                        replacementText.append(' ');
                    }
                }

                replacementText.append("\n");
            }

            // With opening text "{\n" plus N indent characters and a newline, the caret goes to
            // startPos + N + 2, the end of the blank line; without that line it is startPos + 1,
            // right after the brace.
            retval = startPos + replacementText.length() + 1 - startLength;
            characters = indent;

            for( int index = 0; index < characters; index ++ ) {
                if( useTabs && ( ( characters - index ) >= tabSize ) ) {
                    replacementText.append("\t");
                    characters -= tabSize - 1;
                } else {
                    replacementText.append(' ');
                }
            }
        }

        return retval;
    }

    protected String getOpenText(boolean altPressed) {
        if( altPressed ) {
            return super.openText;
        } else {
            return "{";
        }
    }
}
