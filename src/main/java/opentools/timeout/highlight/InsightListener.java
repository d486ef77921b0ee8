package opentools.timeout.highlight;

/** An observer of InsightController events. Implementations add themselves to
 * the listeners of the InsightController and then process and filter events accordingly.
 */
public interface InsightListener {
  /**
   * Called on every listener for each word under the pointer, before handleKey or handleMouse. A
   * listener can set the event target here.
   */
  public void onUpdate(InsightEvent event);

  /** Return a boolean indicating whether the event represents a key action
   * on which handleKey might have reacted. */
  public boolean canHandleKey(InsightEvent event);

  /** Return a boolean indicating whether the event represents a mouse action
   * on which handleMouse might have reacted. */
  public boolean canHandleMouse(InsightEvent event);

  /** Returns true if this listener chose to use this event. */
  public boolean handleKey(InsightEvent event);

  /** Returns true if this listener chose to use this event. */
  public boolean handleMouse(InsightEvent event);
}
