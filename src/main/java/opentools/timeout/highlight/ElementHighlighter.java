/*
 * Adds and removes one Swing highlight over a text span of an editor pane, colouring the painter
 * from the text style at the start of the span. The tag returned by addHighlight is stored as a
 * client property of the pane, keyed by this highlighter, and remove looks it up there, so each
 * instance tracks one highlight per pane. onAdded and onRemoved are empty hooks that run after
 * each change.
 */
package opentools.timeout.highlight;

import com.borland.primetime.editor.EditorDocument;
import com.borland.primetime.editor.EditorPane;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Highlighter;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

import opentools.codegen.TextSpan;

/** Highlighter for highlighting StyledLeafElements */
public class ElementHighlighter extends AbstractHighlighter {

  public ElementHighlighter() {
  }

  protected void onAdded(InsightController controller, TextSpan range) {
    // NO-OP
  }

  protected void onRemoved(InsightController controller) {
    // NO-OP
  }

  protected Highlighter getHighlighter2(EditorPane pane) {
    Highlighter highlighter = null;
    return pane.getHighlighter();
  }

  protected void add(InsightController controller, TextSpan range) throws
      BadLocationException {
    EditorPane pane = controller.getEditor();
    Highlighter highlighter = getHighlighter2(pane);
    int p0 = range.startOffset;
    int p1 = range.endOffset;

    // We need to grab the style for this portion of text
    EditorDocument.StyledLeafElement element = (EditorDocument.StyledLeafElement)range.element;
    // The span's element must be a StyledLeafElement; a style lookup that throws leaves the style
    // null.
    Style style = null;
    try {
      style = element.getStyle(p0);
    }
    catch (Exception ex) {
      // Without a style the painter keeps its current color
    }
    if (style != null) {
      // Make sure the painter uses the proper color
      Highlighter.HighlightPainter painter = getPainter();
      // When a style is found, the painter must implement ColorAware, and it takes the style's
      // foreground colour.
      Color color = StyleConstants.getForeground(style);
      ( (ColorAware)painter).setColor(color);
    }
    JComponent component = (JComponent)pane;
    // Replaces any tag already stored under this key.
    component.putClientProperty(this,
                                highlighter.addHighlight(p0, p1, getPainter()));
    onAdded(controller, range);
  }

  protected void remove(InsightController controller) {
    EditorPane pane = controller.getEditor();
    Object tag = ( (JComponent)pane).getClientProperty(this);
    // With no stored tag nothing is removed, but onRemoved still runs.
    if (tag != null) {
      getHighlighter2(pane).removeHighlight(tag);
      ( (JComponent)pane).putClientProperty(this, null);
    }
    onRemoved(controller);
  }

  public void onEvent(InsightEvent insightEvent) {
  }

}
