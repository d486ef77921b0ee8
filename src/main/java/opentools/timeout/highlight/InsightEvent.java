package opentools.timeout.highlight;

import com.borland.primetime.editor.EditorPane;

import java.awt.event.InputEvent;
import java.util.EventObject;

import javax.swing.text.LayeredHighlighter;

import opentools.codegen.TextSpan;

/** Provides one event which contains all things relating to an event that occurred within
 * the bounds of the InsightController associated with this event. */
public class InsightEvent extends EventObject {
  /**
   * InsightController reuses one instance and overwrites range, event and target on each build, so
   * values from an earlier event may remain until then.
   */
  private TextSpan range;
  private InputEvent event;
  private HighlightTarget target;
  private EditorPane pane;
  private LayeredHighlighter.LayerPainter layerPainter = null;
  private InsightController controller = null;

  /**
   * source must be an InsightController or the cast throws. It is also the event source.
   */
  public InsightEvent(Object source) {
    super(source);
    target = null;
    controller = (InsightController) source;
  }

  /**
   * Sets the pane, range and input event at once. The target starts null.
   */
  public InsightEvent(InsightController controller, EditorPane pane, TextSpan span,
                      InputEvent e) {
    this(controller);
    this.pane = pane;
    this.range = span;
    this.event = e;
  }

  /** Target that, if non-null, signals that a highlight can occur for the given range. */
  public void setTarget(HighlightTarget target) {
    this.target = target;
  }

  /** Target that, if non-null, signals that a highlight can occur for the given range. */
  public HighlightTarget getTarget() {
    return target;
  }

  public InputEvent getEvent() {
    return event;
  }

  public void setEvent(InputEvent event) {
    this.event = event;
  }

  public EditorPane getPane() {
    return pane;
  }

  public void setPane(EditorPane pane) {
    this.pane = pane;
  }

  public TextSpan getRange() {
    return range;
  }

  public void setRange(TextSpan range) {
    this.range = range;
  }

  public void setController(InsightController controller) {
    this.controller = controller;
  }

  public InsightController getController() {
    return controller;
  }
}
