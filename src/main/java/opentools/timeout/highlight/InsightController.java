/*
 * Watches mouse, key and focus events on one editor pane and turns them into hover highlights over
 * the word under the pointer. Each event is wrapped in a single reused InsightEvent and passed to
 * the registered listeners in three rounds: whether any listener accepts it, an update round in
 * which a listener may set a target, and whether one handles it. When a target is set, the word
 * span and target become the pending highlight and the target is told to apply it. A different
 * span or target, a pointer exit, focus loss or a change of current controller removes it. Only
 * the controller set as current reacts.
 */
package opentools.timeout.highlight;

import com.borland.primetime.editor.EditorPane;
import com.borland.primetime.insight.Insight;
import com.borland.primetime.node.Node;

import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

import opentools.codegen.EditorTextUtil;
import opentools.codegen.TextSpan;

/** The controller is responsible for grabbing mouse and key events within the editor pane
 * and deciding when to trigger a hover highlight. */
public class InsightController extends MouseAdapter implements
    MouseMotionListener, KeyListener, FocusListener {
  private EditorPane editor = null;

  /**
   * The highlight now shown, or null; startHighlight compares against it to avoid re-adding the
   * same span, and clearHighlight resets it.
   */
  private PendingHighlight pending = null;
  /** Single InsightEvent instance that is reused by this controller to avoid
   * allocating lots of short-lived objects. */
  protected InsightEvent event = null;
  protected boolean focused = false;
  /**
   * Shared across all controllers; only this one reacts to events, and replacing it removes the
   * previous controller's highlight.
   */
  protected static InsightController current = null;
  protected MouseEvent mouseEvent = null;
  /**
   * Last pointer position in screen coordinates, so a key press can re-highlight under the pointer
   * after the editor scrolls.
   */
  protected Point mousePoint = null;
  private long lastTime;
  /**
   * Copy-on-write list of InsightListener: add and remove swap in a new copy, so the event loops
   * iterate a snapshot that is never changed under them.
   */
  private transient java.util.ArrayList listeners = new java.util.ArrayList();
  /**
   * Set by pointer events and entry, cleared on exit; highlightAt drops the highlight while it is
   * false.
   */
  private boolean mouseInside = false;
  protected Node node = null;
  protected Insight insight = null;

  public static synchronized void setCurrent(InsightController controller) {
    if (current != null) {
      // Removes the old controller's highlight before switching, so no stale highlight remains in
      // its pane.
      current.clearHighlight();
    }
    current = controller;
  }

  public static synchronized InsightController getCurrent() {
    return current;
  }

  public boolean isCurrent() {
    return current == this;
  }

  public void setInsight(Insight insight) {
    this.insight = insight;
  }

  public Insight getInsight() {
    return insight;
  }

  public void setNode(Node node) {
    this.node = node;
  }

  public Node getNode() {
    return node;
  }

  public Point getEventPoint() {
    // Before any pointer event the point is (0, 0).
    if (mouseEvent == null) {
      return new Point(0, 0);
    }
    return new Point(mouseEvent.getX(), mouseEvent.getY());
  }

  public InsightController(EditorPane editor) {
    this.editor = editor;
  }

  public EditorPane getEditor() {
    return editor;
  }

  public PendingHighlight getPending() {
    return pending;
  }

  public boolean isFocused() {
    return focused;
  }

  public void focusGained(FocusEvent e) {
    focused = true;
  }

  public void focusLost(FocusEvent e) {
    focused = false;
    clearHighlight();
  }

  public void mouseDragged(MouseEvent e) {
  }

  public void mousePressed(MouseEvent e) {
    processMouse(e);
  }

  public void mouseReleased(MouseEvent e) {
    processMouse(e);
  }

  public void mouseMoved(MouseEvent e) {
    processMouse(e);
  }

  public void keyTyped(KeyEvent e) {
    // NO-OP
  }

  public void keyPressed(KeyEvent e) {
    processKey(e);
  }

  public void keyReleased(KeyEvent e) {
    processKey(e);
  }

  // A key event accepted by a listener re-evaluates the highlight at the
  // last known mouse position.
  protected void processKey(KeyEvent e) {
    try {
      // Key events are ignored when this controller is not current, or when no listener's
      // canHandleKey accepts them.
      if (!isCurrent()) return;
      InsightEvent ie = buildEvent(null, e);
      if (!acceptsEvent(ie)) {
        return;
      }
      // Without a prior pointer event there is no position to re-evaluate.
      if (mouseEvent == null) {
        return;
      }
      // The stored screen point is mapped back into the editor, so a scroll since the last move
      // picks the word now under the pointer.
      Point ep = getEditorPoint();
      if (ep != null) {
        highlightAt(e, ep.x, ep.y);
      }
    }
    catch (Exception ex) {
      ex.printStackTrace(System.out);
    }
  }

  protected void updateMousePosition(MouseEvent e) {
    // Cloned because convertPointToScreen changes the point in place, and the event's own point
    // must stay as it was.
    Point point = (Point)e.getPoint().clone();
    SwingUtilities.convertPointToScreen(point, editor);
    mousePoint = point;
  }

  public void clearMousePosition() {
    // Set to (-1, -1) rather than null, so getEditorPoint still returns a point and processKey
    // still calls highlightAt.
    mousePoint = new Point( -1, -1);
  }

  protected Point getEditorPoint() {
    if (mousePoint == null) {
      return null;
    }
    Point point = (Point)mousePoint.clone();
    SwingUtilities.convertPointFromScreen(point, editor);
    return point;
  }

  protected void processMouse(MouseEvent e) {
    // Position and inside flag are recorded before the current check, so a controller made current
    // later already knows where the pointer is.
    mouseEvent = e;
    mouseInside = true;
    updateMousePosition(e);
    if (!isCurrent()) {
      return;
    }
    try {
      InsightEvent ie = buildEvent(null, e);
      if (!acceptsEvent(ie)) {
        // An event that no listener accepts removes any existing highlight; processKey, by
        // contrast, leaves the highlight in place.
        clearHighlight();
        return;
      }
      highlightAt(e, e.getX(), e.getY());
    }
    catch (Exception ex) {
      ex.printStackTrace(System.out);
    }
  }

  protected void highlightAt(InputEvent e, int eventX, int eventY) throws
      BadLocationException {
    try {
      lastTime = (new Date()).getTime();
      // viewToModel gives -1 when the point maps to no text, which leads to clearing the
      // highlight.
      int position = editor.viewToModel(new Point(eventX, eventY));
      TextSpan range = null;
      if (position != -1) {
        range = findRange(editor, position);
      }
      if (range == null) {
        clearHighlight();
        return;
      }
      // Rebuilt with the word span; buildEvent resets the target to null, so only a listener's
      // onUpdate in this round can set one.
      InsightEvent ie = buildEvent(range, e);
      notifyHandlers(ie);
      // At least one listener must handle the event, and the pointer must still be inside the
      // pane, for the highlight to stay.
      if (!handlesEvent(ie)) {
        clearHighlight();
        return;
      }
      if (!mouseInside) {
        clearHighlight();
        return;
      }
      // Only highlight the region if the handler found _some_ valid target
      // to highlight (otherwise this range has nothing valid to hover over)
      if (ie.getTarget() != null) {
        startHighlight(ie);
      }
      else clearHighlight();
    }
    catch (Exception ex) {
      // Failures while highlighting are ignored
    }
  }

  protected void startHighlight(InsightEvent ie) throws BadLocationException {
    HighlightTarget target = ie.getTarget();
    if (pending != null) {
      // Same target instance and an equal span as the shown highlight means nothing is redone, so
      // moving within one word does not re-add it.
      if (target != null && target == pending.target &&
          pending.range.equals(ie.getRange())) {
        return;
      }
      // Any other highlight is removed before the new one is added.
      clearHighlight();
    }
    // pending is assigned before applyHighlight, so a failing apply still leaves it set for the
    // next clearHighlight.
    pending = new PendingHighlight();
    pending.target = ie.getTarget();
    pending.range = ie.getRange();
    applyHighlight(pending, true);
  }

  public void clearHighlight() {
    try {
      if (pending != null) {
        applyHighlight(pending, false);
      }
    }
    catch (Exception e) {
      e.printStackTrace(System.out);
    }
    finally {
      // Cleared in finally, so a failing removal is not retried on every later call.
      pending = null;
    }
  }

  protected void applyHighlight(PendingHighlight pending, boolean highlight) throws
      BadLocationException {
    pending.target.apply(this, pending.range, highlight);
  }

  private TextSpan findRange(EditorPane editor, int offset) {
    TextSpan range = null;
    try {
      // The word at the offset, per EditorTextUtil. A span rejected by accepts is treated as no
      // word, and an exception is printed and also gives null.
      range = EditorTextUtil.getWordAt(editor, offset);
      if (range != null && !accepts(range)) {
        range = null;
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return range;
  }

  /** Hook for subclasses to indicate whether a particular TextSpan is acceptable for highlighting.
   * Default implementation accepts all. */
  protected boolean accepts(TextSpan range) {
    return true;
  }

  protected InsightEvent buildEvent(TextSpan range, InputEvent e) {
    // Created once and reused, so callers must not keep the returned event past the next
    // buildEvent, which overwrites its fields.
    if (event == null) {
      event = new InsightEvent(this);
      event.setPane(editor);
    }
    event.setTarget( (HighlightTarget)null);
    event.setRange(range);
    event.setEvent(e);
    return event;
  }

  protected boolean acceptsEvent(InsightEvent ie) {
    boolean accepted = false;
    if (listeners != null) {
      ArrayList list = listeners;
      int size = listeners.size();
      // If the event indicates that the user is pressing a key, then we
      // make the InsightListener choose whether to accept or decline
      if (ie.getEvent() instanceof KeyEvent) {
        // Every listener is asked, with no early exit, so each canHandleKey call runs; one true is
        // enough to accept.
        for (int i = 0; i < size; i++) {
          InsightListener handler = (InsightListener)list.get(i);
          if (handler.canHandleKey(ie)) accepted = true;
        }
      }
      else {
        // Mouse event
        for (int i = 0; i < size; i++) {
          InsightListener handler = (InsightListener)list.get(i);
          if (handler.canHandleMouse(ie)) accepted = true;
        }
      }
    }
    return accepted;
  }

  protected boolean handlesEvent(InsightEvent ie) {
    if (listeners != null) {
      ArrayList list = listeners;
      int size = listeners.size();
      // If the event indicates that the user is pressing a key, then we
      // make the InsightListener choose whether to accept or decline
      if (ie.getEvent() instanceof KeyEvent) {
        // Stops at the first listener that handles the event, so later listeners are not asked.
        for (int i = 0; i < size; i++) {
          InsightListener handler = (InsightListener)list.get(i);
          if (handler.handleKey(ie)) return true;
        }
      }
      else {
        // Mouse event
        for (int i = 0; i < size; i++) {
          InsightListener handler = (InsightListener)list.get(i);
          if (handler.handleMouse(ie)) return true;
        }
      }
    }
    return false;
  }

  protected boolean notifyHandlers(InsightEvent ie) {
    if (listeners != null) {
      ArrayList list = listeners;
      int size = listeners.size();
      for (int i = 0; i < size; i++) {
        InsightListener handler = (InsightListener)list.get(i);
        handler.onUpdate(ie);
      }
    }
    return false;
  }

  public synchronized void removeListener(InsightListener listener) {
    if (listeners == null) {
      return;
    }
    if (listeners.contains(listener)) {
      // The old list is never modified: a copy without the listener replaces it, so a loop already
      // iterating the old list is unaffected.
      ArrayList list = ( (ArrayList)listeners.clone()); // Safe iteration...
      list.remove(listener);
      listeners = list;
    }
  }

  public synchronized void addListener(InsightListener listener) {
    ArrayList list = listeners == null ? new ArrayList(2) :
        (ArrayList)listeners.clone();
    // Duplicates are skipped; the field is replaced only when the listener is new.
    if (!list.contains(listener)) {
      list.add(listener);
      listeners = list;
    }
  }

  public void mouseExited(MouseEvent e) {
    // The highlight is removed before the flag is cleared; highlightAt also refuses to highlight
    // while the pointer is outside.
    clearHighlight();
    mouseInside = false;
  }

  public void mouseEntered(MouseEvent e) {
    mouseInside = true;
  }

  /** Encapsulates the range and target for an item currently pending highlight (or unhighlight). */
  public class PendingHighlight {
    public TextSpan range;
    public HighlightTarget target;

    /**
     * Targets compare by identity and ranges by equals, the same test startHighlight uses.
     */
    public boolean equals(Object obj) {
      if (obj == null) return false;
      if (obj instanceof PendingHighlight) {
        PendingHighlight e = (PendingHighlight)obj;
        return target == e.target && range.equals(e.range);
      }
      return false;
    }

    public int hashCode() {
      return range.hashCode() + target.hashCode();
    }

  }

  public static final String INSIGHT_VISIBLE_KEY =
      "productivity.context.insight.visible";
  public static final String SMART_HIGHLIGHT_KEY =
      "productivity.smart.higlight";
  public static final String EDITOR_PANE_KEY =
      "productivity.context.insight.editor.pane";
}
