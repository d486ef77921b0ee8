/*
 * Highlight painter that takes both a text style and a colour.
 */
package opentools.timeout.highlight;

import javax.swing.text.Highlighter;
import javax.swing.text.Style;

public interface StyledPainter extends Highlighter.HighlightPainter,
    ColorAware {
  public void setStyle(Style style);
}
