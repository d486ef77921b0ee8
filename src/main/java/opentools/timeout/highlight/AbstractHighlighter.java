package opentools.timeout.highlight;

import javax.swing.text.BadLocationException;
import javax.swing.text.Highlighter;

import opentools.codegen.TextSpan;

/** A Highlighter that illuminates a particular section of text with a
 * particular painter when an event occurs over that section of text.
 * It is up to implementation subclasses to decide how to illuminate
 * the section of text and how to react to the event. */
public abstract class AbstractHighlighter implements HighlightTarget {
  private Highlighter.HighlightPainter painter;

  public AbstractHighlighter() {
  }

  public Highlighter.HighlightPainter getPainter() {
    return painter;
  }

  public void setPainter(Highlighter.HighlightPainter painter) {
    this.painter = painter;
  }

  /**
   * Adds the highlight for range when highlight is true, otherwise removes the current one, and
   * range is ignored. A BadLocationException is printed, not rethrown, so callers never see it.
   */
  public void apply(InsightController controller, TextSpan range,
                    boolean highlight) {
    try {
      if (highlight) add(controller, range);
      else remove(controller);
    }
    catch (BadLocationException e) {
      e.printStackTrace(System.out);
    }
  }

  protected abstract void remove(InsightController controller);

  protected abstract void add(InsightController controller, TextSpan range) throws
      BadLocationException;

  /** Subclasses implement their filtering behavior here. */
  public abstract void onEvent(InsightEvent insightEvent);

}
