package opentools.codegen;

import com.borland.primetime.editor.EditorDocument;
import com.borland.primetime.editor.EditorPane;

import javax.swing.JEditorPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.EditorKit;
import javax.swing.text.Element;
import javax.swing.text.Style;
import javax.swing.text.StyledEditorKit;

/**
 *  Utilities specifically for dealing with the editor and its
 *  text and style contents.
 *  <p>
 *  Style numbers are the editor's token kinds (BasicStyleMap.getStyle(int)): 3 javadoc tag,
 *  5 comment, 6 javadoc comment, 8 identifier, 9 string and char literal, 10 number literal;
 *  4 is given to no token. HelpProcessor reads 9 as a string literal and 10 as a number, as the
 *  editor does; its label "5 char literal" does not hold (5 is a comment), and char literals
 *  share 9 with strings, so no style tells a char literal from a string.
 */
public class EditorTextUtil {

  /** Style given to no token by the editor. */
  private static final int ST_NONE = 4;
  /** Character style for comments within a function. */
  private static final int ST_COMMENT = 5;
  /** Character style for Javadoc comments. */
  private static final int ST_JAVADOC_COMMENT = 6;
  /** Character style for Javadoc tags. */
  private static final int ST_JAVADOC_TAG = 3;
  /** Character style for string and char literals. */
  private static final int ST_LITERAL = 9;
  /** Character style for number literals. */
  private static final int ST_NUMBER = 10;

  /**
   *  Returns an editor's line element at the global offset within the editor.
   *
   *  @param editor The editor with the document that we want to get a line for.
   *  @param offset A offset within the content for the editor.
   */
  public static Element getLineElement(EditorPane editor, int offset)
    throws BadLocationException {
    // The editor's document must be an EditorDocument, or the cast throws ClassCastException.
    return getLineElement((EditorDocument) editor.getDocument(), offset);
  }

  /**
   *  Returns a text span for the line at an offset within an editor.
   *
   *  @param editor The editor we are inspecting.
   *  @param offset An offset within the content for the editor.
   */
  public static TextSpan getTextSpanAt(EditorPane editor, int offset)
      throws BadLocationException {
    Element lineElement = getLineElement(editor, offset);
    return createTextSpan(lineElement);
  }

  /**
   *  Returns an editor's line element for a document and position.
   *
   *  @param doc The document that we want to get a line for.
   *  @param position A offset within the content for the document.
   */
  public static Element getLineElement(EditorDocument doc, int position)
    throws BadLocationException {
    Element root = doc.getDefaultRootElement();
    // The root's children are the lines, so this picks the line holding the position.
    Element lineElement = root.getElement(root.getElementIndex(position));
    return	lineElement;
  }

  /**
   *  Creates text span for an element within a document.
   *
   *  @param element The element on a line in a Java document.
   */
  public static TextSpan createTextSpan(Element element)
    throws BadLocationException {
    TextSpan textSpan = new TextSpan();
    textSpan.startOffset = element.getStartOffset();
    // A Swing line element ends just past its newline, so the span's text usually ends with '\n'.
    textSpan.endOffset = element.getEndOffset();
    textSpan.element = element;
    textSpan.text =
      ((EditorDocument) element.getDocument()).
        getText(textSpan.startOffset,
          (textSpan.endOffset - textSpan.startOffset));
    return textSpan;
  }

  /**
   *  Finds the boundary of the Java identifier around the specified position
   *  in the specified direction. Never returns less than zero.
   *
   *  @param line The line of text containing the word in question.
   *  @param position The character offset in the line to use as the
   *    starting point.
   *  @param goLeft The direction to take characters in <code>line</code>,
   *    true for left and false for right.
   */
  public static int findWordBoundary(String line, int position,
      boolean goLeft) {
    int end = 1;
    int inc = 1;
    if (goLeft) {
      end = -1;
      inc = -1;
    } else {
      end = line.length();
    }
    int i = 0;
    // Going right, this returns the first non-identifier index, an exclusive end. Going left, it
    // returns the index just after one, an inclusive start. Example: in "int foo;" at 5, left
    // gives 4 and right gives 7. Going left needs position below the line length.
    for (i = position; i != end; i += inc) {
      if (!Character.isJavaIdentifierPart(line.charAt(i))) {
        if (goLeft) {
          i++;
        }
        if (i < 0) {
          i = 0;
        }
        return i;
      }
    }
    // Running off the left end leaves i at -1. Running off the right end leaves it at the line
    // length.
    if (i < 0) {
      i = 0;
    }
    return i;
  }

  /**
   *  Returns true if the first character is a digit (so it can't be an
   *  identifier in a JSL expression).
   *
   *  @param expr The text we are testing.
   */
  public static boolean startsWithDigit(String expr) {
    // Throws on an empty string, so callers must pass at least one character.
    return Character.isDigit(expr.charAt(0));
  }

  /**
   *  Returns the span for the identifier that occurs at the specified offset,
   *  or null if there is no identifier there.
   *
   *  @param editor The editor instance with the word.
   *  @param offset The offset within the editor.
   */
  public static TextSpan getWordAt(EditorPane editor, int offset)
    throws BadLocationException {
    // Get the element spanning that part in the code, like "Example x = 3;"
    TextSpan ts = getTextSpanAt(editor, offset);
    int start = ts.startOffset;
    int end = ts.endOffset;

    // Zero-offset within expression.
    int pos = offset - start;
    String line = ts.text;
    int left = findWordBoundary(line, pos, true);
    int right = findWordBoundary(line, pos, false);
    // On a non-identifier character, left is one past right. Collapsing them gives an empty span
    // and a null result.
    if (left > right) {
      right = left;
    }
    ts.startOffset = left + start;
    ts.endOffset = right + start;
    // No word at that position
    if (ts.startOffset == ts.endOffset) {
      return null;
    }
    // Re-read because the text still holds the whole line.
    ts.text = ((EditorDocument) ts.element.getDocument()).
          getText(ts.startOffset, (ts.endOffset - ts.startOffset));
    return ts;
  }

  /**
   *  Returns true if a position in a line is immediately after a
   *  character quote.
   *
   *  @param textLine The line of text within an editor.
   *  @param position The position within the line.
   */
  public static boolean isAfterCharQuote(String textLine, int position) {
    if (position == 0) {
      return false;
    } else if (position >= textLine.length()) {
      return false;
    } else {
      // True when the previous character is a quote, or when one or two backslashes directly
      // follow a quote. Nothing further back is examined.
      char ch = textLine.charAt(position - 1);
      if (ch == '\'') {
        // case: 'c|'
        return true;
      } else if (ch == '\\') {
        if (position > 1) {
          position--;
          ch = textLine.charAt(position - 1);
          if (ch == '\'') {
            // case: '\|'
            return true;
          } else if (ch == '\\') {
            if (position > 1) {
              position--;
              ch = textLine.charAt(position - 1);
              if (ch == '\'') {
                // case: '\\|'
                return true;
              }
            }
          }
        }
      }
    }
    return false;
  }

  /**
   *  Returns true if a position in an editor's domain is immediately after a
   *  character quote.
   *
   *  @param span The span of text we are checking.
   *  @param position The position in the editor's content expressed as an
   *    offset from its beginning.
   */
  public static boolean isAfterCharQuoteIn(TextSpan span, int position) {
    // Converts the document offset into a position within the span's text.
    return (span == null) ? false :
      isAfterCharQuote(span.text, (position - span.startOffset));
  }

  /**
   *  Returns true if the position in the specified text is within a string literal.
   *  The implementation counts unescaped quotes from the beginning of the text
   *  up to and including the position.
   *
   *  @param textLine A line of text.
   *  @param position The position in the text where we are checking for a string literal.
   */
  public static boolean isInStringLiteral(String textLine, int position) {
    if (textLine == null) {
      return false;
    } else if (textLine.length() == 0) {
      return false;
    }
    int quoteCount = 0;
    char ch;
    // Starting with escaped false keeps the first character from being treated as escaped.
    boolean escaped = false;
    // The character at the position is counted too, so the position must be below the text length.
    // Example: in a "b" c, position 3 sees one quote and returns true.
    for (int i = 0; i <= position; i++) {
      ch = textLine.charAt(i);
      if ((ch == '\"') &&
          !escaped) {
        quoteCount++;
      }
      escaped = (ch == '\\') && !escaped;
    }
    if (quoteCount > 0) {
      return ((quoteCount % 2) == 0) ? false : true;
    } else {
      return false;
    }
  }

  /**
   *  Returns true if the position is in a text span is within a string literal.
   *
   *  @param span A line of code.
   *  @param position The position in the document where we are checking for a
   *    string literal.
   */
  public static boolean isInSpanStringLiteral(TextSpan span, int position) {
    return (span == null) ? false :
      isInStringLiteral(span.text, (position - span.startOffset));
  }

  /**
   *  Returns true if, walking backwards from the position just before the
   *  specified offset over characters in style 4 (no token has it), a
   *  character in the string/char literal style is reached: the character
   *  before the offset belongs to a string or char literal.
   *
   *  @param ts The text span that contains the positions.
   *  @param offset The position to look back from.
   */
  public static boolean isPrecededByStyleRun(TextSpan ts, int offset) {
    boolean isPrecededByStyleRun = false;
    int pos = offset - 1;
    // left counts the characters remaining before the span start and moves with pos, so the walk
    // never leaves the span. At offset == startOffset it returns false at once.
    int left = pos - ts.startOffset;
    String line = ts.text;
    for (; left >= 0; left--) {
      if (hasStyleAt(ts, ST_LITERAL, pos)) {
        isPrecededByStyleRun = true;
        break;
      }
      // Any style other than the two ends the walk with false, as does reaching the span start.
      if (!hasStyleAt(ts, ST_NONE, pos)) {
        isPrecededByStyleRun = false;
        break;
      }
      pos--;
    }
    return isPrecededByStyleRun;
  }

  /**
   *  Returns true if the start position of a span has the specified style
   *  from the document's style map.
   *
   *  @param span The span of text we are checking.
   *  @param style The style index to check for.
   */
  public static boolean hasStyleAtStart(TextSpan span, int style) {
    return hasStyleAt(span, style, span.startOffset);
  }

  /**
   *  Returns true if position has the specified style from the document's
   *  style map.
   *
   *  @param ts The span of text we are checking.
   *  @param style The style to check for.
   *  @param pos The location in the document to check.
   */
  public static boolean hasStyleAt(TextSpan ts, int style, int pos) {
    boolean hasStyle = false;
    // The cast sits outside the try, so an element that is not a StyledLeafElement throws instead
    // of giving false.
    EditorDocument.StyledLeafElement element =
      (EditorDocument.StyledLeafElement) ts.element;
    try {
      Style editorStyle = element.getStyle(pos);
      if (editorStyle != null) {
        EditorDocument doc =
          (EditorDocument) element.getDocument();
        Style checkStyle = doc.getStyleMap().getStyle(style);
        // Styles are compared by reference with the one in the document's style map.
        if (checkStyle == editorStyle) {
          hasStyle = true;
        }
      }
    } catch (Exception e) {
      // Treat any failure as the style not being present.
    }
    return hasStyle;
  }

  /**
   *  Returns the style at the first non-whitespace character going backwards
   *  from the position before pos, or the style at the start of the span if
   *  everything there is whitespace.
   *
   *  @param ts The span of text we are checking.
   *  @param pos The offset in the document to look back from.
   */
  public static Style getStyleBefore(TextSpan ts, int pos) {
    EditorDocument.StyledLeafElement element =
      (EditorDocument.StyledLeafElement) ts.element;
    // At the span start the position is kept, so the span's first character is checked itself.
    if (pos > ts.startOffset) {
      // Start at the character before the position.
      pos--;
    }
    // Skip whitespace backwards, stopping at the start of the span.
    int i = pos;
    // Never goes below the span start, so an all-whitespace run yields the style at startOffset.
    // No exception is caught here, unlike in hasStyleAt.
    for (; i > ts.startOffset; i--) {
      if (!element.isWhitespace(i)) {
        break;
      }
    }
    return element.getStyle(i);
  }

  public static boolean hasStyle5AtStart(TextSpan ts) {
    return hasStyleAtStart(ts, ST_COMMENT);
  }

  public static boolean hasStyle9AtStart(TextSpan ts) {
    return hasStyleAtStart(ts, ST_LITERAL);
  }

  public static boolean hasStyle6AtStart(TextSpan ts) {
    return hasStyleAtStart(ts, ST_JAVADOC_COMMENT);
  }

  public static boolean hasStyle10AtStart(TextSpan ts) {
    return hasStyleAtStart(ts, ST_NUMBER);
  }

  public static boolean hasStyle10At(TextSpan ts, int pos) {
    return hasStyleAt(ts, ST_NUMBER, pos);
  }

  /** True if the span starts in a comment, a javadoc comment or a javadoc tag. */
  public static boolean isCommentSpan(TextSpan ts) {
    return hasStyle5AtStart(ts) || hasStyle6AtStart(ts) || hasStyleAtStart(ts, ST_JAVADOC_TAG);
  }

  /** True if the span starts in a number literal. */
  public static boolean isNumericSpan(TextSpan ts) {
    return hasStyle10AtStart(ts);
  }

  /** True if the span starts in a string or char literal. */
  public static boolean isQuotedSpan(TextSpan ts) {
    return hasStyle9AtStart(ts);
  }

  public static boolean hasStyle6At(TextSpan ts, int pos) {
    return hasStyleAt(ts, ST_JAVADOC_COMMENT, pos);
  }

  /**
   *  Returns true if a text span is null or contains only whitespace.
   *
   *  @param ts The span of text to check.
   */
  public static boolean isBlank(TextSpan ts) {
    return ((ts == null) || (ts.text == null) ||
      (ts.text.trim().length() == 0));
  }

  /**
   *  Returns a copy of the string with each space character replaced with a newline.
   *
   *  @param doc The string with spaces to replace.
   */
  public static String replaceSpacesWithNewlines(String doc) {
    // Null gives null, and an empty string comes back as the same object. Only ' ' is replaced,
    // not tabs or other whitespace.
    String answer = null;
    if (doc == null) {
      answer = null;
    } else {
      int docLen = doc.length();
      if (docLen == 0) {
        answer = doc;
      } else {
        StringBuffer sb = new StringBuffer(docLen);
        char ch = 0;
        for (int i = 0; i < docLen; i++) {
          ch = doc.charAt(i);
          if (ch == ' ') {
            ch = '\n';
          }
          sb.append(ch);
        }
        answer = sb.toString();
      }
    }
    return answer;
  }

  /**
   *  Inserts text at the specified position in the document, using the
   *  kit's input attributes when the editor kit is styled.
   */
  public static void insertText(JEditorPane editor, int position, String text)
      throws BadLocationException {
    EditorKit kit = editor.getEditorKit();
    // With a styled kit, the inserted text takes the kit's current input attributes. Other kits
    // insert it with no attributes.
    if (kit instanceof StyledEditorKit) {
      StyledEditorKit styledKit = (StyledEditorKit) kit;
      editor.getDocument().
        insertString(position, text, styledKit.getInputAttributes());
    } else {
      editor.getDocument().
        insertString(position, text, null);
    }

  }
}
