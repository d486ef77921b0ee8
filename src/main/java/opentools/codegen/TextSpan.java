package opentools.codegen;

import javax.swing.text.Element;

/**
 *  Specifies offsets and text for contiguous content within a
 *  single line in the editor document.
 */
public class TextSpan {

  /** The text for the span of text. */
  public String text;

  /** The start offset in the document where the span begins. */
  public int startOffset;

  /** The end offset in the document where the span ends. */
  public int endOffset;

  /** The element where this span occurs. */
  public Element element;

  /**
   *  Returns true if the specified object matches this one. Compares
   *  the element, start offset, end offset, and text length.
   */
  public boolean equals(Object obj) {
    boolean isEqual = false;
    if ((obj != null) && (obj instanceof TextSpan)) {
      TextSpan otherSpan = (TextSpan) obj;
      // Only the text lengths are compared, not their contents, so spans over the same range of
      // one element still count as equal when their text differs.
      isEqual = ((startOffset == otherSpan.startOffset) &&
        (endOffset == otherSpan.endOffset));
      if (isEqual) {
        if (text == null) {
          isEqual = (otherSpan.text == null);
        } else {
          isEqual = (otherSpan.text != null) &&
            (text.length() == otherSpan.text.length());
        }
      }
      if (isEqual) {
        // This span's element must be non-null here, but the other span's element may be null.
        isEqual = element.equals(otherSpan.element);
      }
    }
    return isEqual;
  }

  /**
   *  Returns a hash code consistent with equals, based on the element,
   *  start offset, end offset, and text length.
   */
  public int hashCode() {
    int h = startOffset;
    h = 31 * h + endOffset;
    h = 31 * h + ((text == null) ? -1 : text.length());
    h = 31 * h + ((element == null) ? 0 : element.hashCode());
    return h;
  }

  public String toString() {
    StringBuffer sb = new StringBuffer(super.toString());
    sb.append(", ").append(text);
    return sb.toString();
  }
}
