package opentools.insight.help;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.borland.primetime.editor.EditorPane;
import com.borland.primetime.ide.Browser;

import javax.swing.SwingUtilities;

import opentools.insight.hint.HintManager;
import opentools.insight.hint.InsightHelpAction;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Help Insight (begun behind the licence gate, at the action's showHint): the JavaDoc of the
 * member at the caret, from the project's JavaDoc archive, in the hint window; a link in it, back
 * and forward, and close.
 */
public class HelpInsightTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();
  private Browser browser;

  @After
  public void tearDown() throws Exception {
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        HintManager.getInstance().hide();
        if (browser != null) {
          browser.dispose();
        }
      }
    });
  }

  @Test
  public void memberHelpShowsInTheHintWithLinksBackForwardAndClose() throws Exception {
    Browser[] b = new Browser[1];
    final EditorPane editor = DemoProject.open(DemoProject.create(tmp), b);
    browser = b[0];
    final int caret = DemoProject.SOURCE.indexOf("length") + 2;
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        new InsightHelpAction("Help.Insight", "Productivity!").showHint(editor, caret);
        HintManager hint = HintManager.getInstance();
        assertTrue(hint.getShowing());
        HelpPanel panel = hint.getHintPanel();
        ContentHelpViewer viewer = (ContentHelpViewer)panel.getViewer();
        String text = viewer.getTopic().getText();
        assertTrue(text, text.contains("Returns the length of this string."));
        assertFalse(text, text.contains("Returns true if empty."));

        viewer.followLink("Object.html#hashCode--");
        assertTrue(viewer.getTopic().getText().contains("Returns a hash code value."));
        HelpToolBar bar = panel.getToolBar();
        assertTrue(bar.getBackButton().isEnabled());
        bar.getBackButton().doClick();
        assertTrue(viewer.getTopic().getText().contains("Returns the length of this string."));
        assertTrue(bar.getForwardButton().isEnabled());
        bar.getForwardButton().doClick();
        assertTrue(viewer.getTopic().getText().contains("Returns a hash code value."));

        bar.getRefreshButton().doClick();
        assertFalse(hint.getShowing());
      }
    });
  }
}
