/*
 * Builds the hover chain by hand on the event thread: an InsightController on the demo editor, an
 * AltClickHandler registered on it, and a HelpHoverHandler with an UnderlinePainter as that
 * handler's target. Mouse moves go straight to the controller. Without Alt no symbol becomes
 * pending; with Alt the word under the pointer does. A direct call to onTargetReady takes the
 * place of the elapsed delay. The static HelpActions.insightAction is set inside the test and
 * cleared in tearDown.
 */
package opentools.insight.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.borland.primetime.editor.EditorPane;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import opentools.codegen.SampleProject;
import opentools.insight.help.DemoProject;
import opentools.insight.help.HelpViewerFactory;
import opentools.insight.hint.HelpActions;
import opentools.insight.hint.HintManager;
import opentools.insight.hint.InsightHelpAction;
import opentools.timeout.highlight.InsightController;
import opentools.timeout.highlight.UnderlinePainter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;

/**
 * Hyperlink Help (begun behind the licence gate, when the hover delay has run out over a
 * highlighted symbol): the symbol's JavaDoc shows in the hint; a new hover hides it first.
 */
public class HelpHoverTest {
  @Rule
  public SampleProject.Folder tmp = new SampleProject.Folder();

  @After
  public void tearDown() throws Exception {
    // Clearing it here, rather than in the test body, resets the static even when an assertion
    // fails.
    HelpActions.insightAction = null;
  }

  /**
   * The pointer lands two pixels into the character box and halfway down its height, so it falls
   * on the character at the modelled offset.
   */
  private static MouseEvent move(EditorPane editor, int modifiers, Rectangle r) {
    return new MouseEvent(editor, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), modifiers,
        r.x + 2, r.y + r.height / 2, 0, false);
  }

  @Test
  public void hoveredSymbolShowsItsJavaDocHint() throws Exception {
    final EditorPane editor = DemoProject.open(tmp).editor;
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        HelpActions.insightAction = new InsightHelpAction(HelpActions.HELP_INSIGHT_ID, "Productivity!");
        // One past the start of "length", so the pointer lands inside the word rather than on its
        // boundary.
        int at = DemoProject.SOURCE.indexOf("length") + 1;
        InsightController ic = new InsightController(editor);
        AltClickHandler alt = new AltClickHandler();
        HelpHoverHandler hover = new HelpHoverHandler(HelpHoverHandler.HELP_FEATURE);
        hover.setPainter(new UnderlinePainter());
        alt.setTarget(hover);
        ic.addListener(alt);
        InsightController.setCurrent(ic);
        Rectangle r;
        try {
          // modelToView declares a checked exception that Runnable.run cannot throw, so it is
          // wrapped.
          r = editor.modelToView(at);
        }
        catch (Exception e) {
          throw new RuntimeException(e);
        }
        ic.mouseMoved(move(editor, 0, r));
        assertNull(ic.getPending());
        // the pointer over "length" with Alt held underlines it
        ic.mouseMoved(move(editor, InputEvent.ALT_DOWN_MASK, r));
        assertEquals("length", ic.getPending().range.text);
        // the hover delay has run out
        hover.onTargetReady(ic);
        HintManager hint = HintManager.getInstance();
        assertTrue(hint.getShowing());
        String text = HelpViewerFactory.getViewer().getTopic().getText();
        assertTrue(text, text.contains("Returns the length of this string."));
        // Hiding through the hover handler must also hide the shared hint.
        hover.hidePopup();
        assertFalse(hint.getShowing());
      }
    });
  }
}
