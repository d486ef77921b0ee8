/*
 * Hint panel shown inside an InsightPopup: a read-only editor pane with Java syntax colouring
 * inside a borderless scroll pane. When the highlight permission is granted at construction, it
 * also wires an InsightController, a HintEventFilter and a HighlightController so references in
 * the hint can be underlined and followed. setHintContent fills the text and passes the context to
 * the controller, then adjustSize fits the pane to that text within given limits. The popup
 * visibility callbacks make the hint's own controller current while it shows and restore the
 * editor's afterwards, and forwarded key events reach the help keys before the highlighter.
 */
package opentools.insight.popup;

import com.borland.jbuilder.editor.JavaScanner;
import com.borland.primetime.editor.BasicStyleMap;
import com.borland.primetime.editor.EditorDocument;
import com.borland.primetime.editor.EditorManager;
import com.borland.primetime.editor.EditorPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.text.Element;

import opentools.javadoc.DeclarationFormatter.SegmentList;
import opentools.insight.help2.HelpPanel2;
import opentools.insight.help2.InsightPopup;
import opentools.permission.FeaturePermission;
import opentools.productivity.ProductivityActions;
import opentools.timeout.BorderlessScrollPane;
import opentools.timeout.highlight.HoverHandler;
import opentools.timeout.highlight.InsightController;
import opentools.timeout.highlight.UnderlinePainter;

public class HintPopup extends HelpPanel2  {

  // Components of the hint pop-up window
  private EditorPane editorPane = null;
  BorderLayout layout = new BorderLayout();
  JPanel panel = new JPanel();
  /**
   * The scroll pane is what the panel lays out; adjustSize sizes it and the inner editor pane, not
   * the panel itself.
   */
  BorderlessScrollPane scrollPane = new BorderlessScrollPane();

  // This is the insight controller
  protected InsightController highlighter = null;
  /**
   * The InsightController that was current when the popup became visible;
   * popupMenuWillBecomeInvisible makes it current again.
   */
  protected InsightController sharedHighlighter = null;
  // This is smart higlight controller
  protected HighlightController controller = null;

  /**
   * A layout failure is printed and not rethrown, so construction always returns an instance.
   */
  public HintPopup() {
    try {
      initLayout();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  void initLayout() throws Exception {

    this.setLayout(layout);
    // createEditorPane also assigns editorPane and installs the highlighter, so every later method
    // depends on this call having completed.
    Component comp = createEditorPane();
    this.add(comp,BorderLayout.CENTER);
  }

  /**
   * The highlight context is only set if the highlight permission was granted at construction time,
   * because controller is only created in installHighlighter.
   */
  public void setHintContent(SegmentList content,EditorPane editor,InsightPopup insight) {

    if (controller != null) {
      controller.setContext(content, editor,insight);
    }
    ((JEditorPane)editorPane).setText(content.getText());

  }

  protected Component createEditorPane() {


    // Create editor pane
    editorPane = EditorManager.createEditor(null);
    // These fixed sizes only serve until adjustSize sets the preferred size and size from the
    // content.
    editorPane.setMaximumSize(new Dimension(367, 36));

    // Adjust editor settings to look nicely
    editorPane.setEditable(false);
    EditorDocument doc = (EditorDocument) editorPane.getDocument();
    doc.setStyleMap(new BasicStyleMap());
    // A Java scanner with a basic style map colours the declaration text as Java source.
    doc.setScanner(new JavaScanner());

    scrollPane.setMaximumSize(new Dimension(327, Short.MAX_VALUE));
    scrollPane.setPreferredSize(new Dimension(96, 17));
    scrollPane.getViewport().add(editorPane);

    // Called only after editorPane exists, because the highlighter registers as a listener on it.
    installHighlighter();

    return scrollPane;


  }

  protected void installHighlighter() {

    // Without this permission highlighter and controller stay null, and setHintContent, handleKey
    // and onKeyReleased skip them.
    if (ProductivityActions.actionList.implies(new FeaturePermission(HighlightController.HIGHLIGHT_ACTION_ID,"register"))) {


      highlighter= new InsightController(editorPane);
      HoverHandler hover = null;
      UnderlinePainter painter = new UnderlinePainter();
      // The filter receives the highlighter's events and forwards them to controller;
      // HintEventFilter accepts every mouse event and answers false for every key-state update.
      hover = new HintEventFilter();
      controller = new HighlightController();
      controller.setPainter(painter);
      hover.setTarget(controller);
      highlighter.addListener(hover);

      // Install control listeners that handles underlining and followLinks.
      editorPane.addMouseListener(highlighter);
      editorPane.addMouseMotionListener(highlighter);
      editorPane.addKeyListener(highlighter);
      editorPane.addFocusListener(highlighter);

      // Register the highlighter and mark the pane as a context insight editor
      editorPane.putClientProperty("productivity.smart.higlight", highlighter);
      editorPane.putClientProperty("productivity.context.insight.editor.pane","");

    }

  }

  /**
   * Resizes the hint to fit its content, limited to the given width and height.
   *
   * @param setWidth int
   * @param setHeight int
   */
  public void adjustSize(int setWidth, int setHeight) {

    int width = setWidth;
    int height = setHeight;
      final int cy = 1;

      scrollPane.setPreferredSize(new Dimension(width, height));

      // Setting a 10000 x 10000 size before validate lays the text out in an area larger than any
      // hint, so measured positions are not limited by the pane's previous size.
      editorPane.setSize(10000, 10000);
      validate();

      int newwidth = 0;
      int newheight = 0;
      Element e = null;
      try {
        EditorDocument doc = (EditorDocument) editorPane.getDocument();
        Element root = doc.getDefaultRootElement();

        // getElementIndex at the end offset gives the index of the last line, so the inclusive
        // loop visits every line element from 0 to rootCount.
        int rootCount = root.getElementIndex(root.getEndOffset());
        for (int i = 0; i <= rootCount; i++) {
          e = root.getElement(i);
          int offset = e.getEndOffset();
          // endOffset minus one is the line's last character; the widest line sets the width,
          // while the last line visited sets the height.
          Rectangle r2 = editorPane.modelToView(offset - 1);

          // Height is the line's top plus twice its height plus cy; a last line at y 30 with
          // height 15 gives 30 + 30 + 1 = 61.
          newheight = (int) (r2.getY() + r2.getHeight() * 2) + cy;
          int tmpwidth = (int) (r2.getX() + r2.getWidth());
          if (newwidth < tmpwidth)
            newwidth = tmpwidth;
        }
      }
      catch (Exception e2) {
        e2.printStackTrace(System.out);
        // On any measuring failure the requested limits are used as the size.
        newwidth = width;
        newheight = height;
      }
      // Text wider than the limit is clamped and may scroll horizontally; otherwise the bar is
      // switched off and the room reserved for it is taken back from the height.
      if (newwidth > width) {
        newwidth = width;
        scrollPane.setHorizontalScrollBarPolicy(
          JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      }
      else {
        scrollPane.setHorizontalScrollBarPolicy(
          JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // determine scroll bar height;
        Integer push = (Integer) UIManager.get("ScrollBar.width");
        // The scroll bar width comes from the look and feel, or 16 when it defines none; with a
        // width of 17 a measured 61 becomes 44.
        if (push != null)
          newheight -= push.intValue();
        else
          newheight -= 16;
      }
      // Height is clamped last, so neither branch can exceed the limit.
      if (newheight > height)
        newheight = height;

      Dimension d = new Dimension(newwidth, newheight);
      scrollPane.setPreferredSize(d);

      editorPane.setPreferredSize(d);
      editorPane.setSize(d);
      // Puts the caret at the start of the text for each newly sized hint.
      editorPane.setCaretPosition(0);

  }

  /**
   * Help keys see the event first; only an unconsumed event reaches the highlighter, which then
   * consumes it so no further listener handles it.
   */
  public void handleKey(KeyEvent e) {
    handleHelpKey(e);
    if( e.isConsumed() ) {
        return;
    }

    // Notify highlighter ( Action is bindable )
    if (highlighter != null) {
      highlighter.keyPressed(e);
      e.consume();
    }


  }

  public void onKeyReleased(KeyEvent e) {
    // Notify highlighter ( Action is bindable )
    if (highlighter != null) {
      highlighter.keyReleased(e);
      e.consume();
    }
  }

  public synchronized void removeKeyListener(KeyListener listener) {
    super.removeKeyListener(listener);
    // Listeners are mirrored onto the inner editor pane so they also receive key events delivered
    // there.
    editorPane.removeKeyListener(listener);
  }

  public synchronized void addKeyListener(KeyListener listener) {
    super.addKeyListener(listener);
    editorPane.addKeyListener(listener);
  }

  /**
   * Assumes popupMenuWillBecomeVisible ran first, since sharedHighlighter is used here without a
   * null check.
   */
  public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    super.popupMenuWillBecomeInvisible(e);
    // Restore previous insight context
    InsightController.setCurrent(sharedHighlighter);

    // Disable current insight client property
    ((JComponent)sharedHighlighter.getEditor()).putClientProperty("productivity.context.insight.visible", null);

    // Restore client properties
    editorPane.putClientProperty(ContextInsightFeature.PRODUCTIVITY_CONTEXT_INSIGHT_ACTION_ID, null);
  }

  public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    super.popupMenuWillBecomeVisible(e);

    // Save shared controller
    sharedHighlighter = InsightController.getCurrent();

    // Mark insight to be visible
    ((JComponent)sharedHighlighter.getEditor()).putClientProperty("productivity.context.insight.visible", this);

    // Enable current insight
    if (highlighter != null) {
      // Without the highlight permission the editor's controller simply stays current.
      InsightController.setCurrent(highlighter);
    }

    // Setup available client properties
    editorPane.putClientProperty(ContextInsightFeature.PRODUCTIVITY_CONTEXT_INSIGHT_ACTION_ID, this);
  }

}
