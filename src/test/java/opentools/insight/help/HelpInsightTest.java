package opentools.insight.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.borland.primetime.editor.EditorPane;

import javax.swing.SwingUtilities;

import opentools.codegen.SampleProject;
import opentools.insight.hint.HintManager;
import opentools.insight.hint.InsightHelpAction;

import org.junit.Rule;
import org.junit.Test;

/**
 * Help Insight (begun behind the licence gate, at the action's showHint): the JavaDoc of the
 * member at the caret, from the project's JavaDoc archive, in the hint window; a link in it, back
 * and forward, and close.
 */
public class HelpInsightTest {
  @Rule
  public SampleProject.Folder tmp = new SampleProject.Folder();

  @Test
  public void memberHelpShowsInTheHintWithLinksBackForwardAndClose() throws Exception {
    final EditorPane editor = DemoProject.open(tmp).editor;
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

  /** A literal's help names its type: a hexadecimal int is no float for its digit F. */
  @Test
  public void numberLiteralHelpNamesTheLiteralsType() throws Exception {
    final String source = "package demo;\n\npublic class Demo {\n  int f(int x) {\n    return f(0xFF) + f(1.5F);\n  }\n}\n";
    final EditorPane editor = tmp.open("demo/Demo.java", source).editor;
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        InsightHelpAction action = new InsightHelpAction("Help.Insight", "Productivity!");
        ContentHelpViewer viewer = (ContentHelpViewer)HintManager.getInstance().getHintPanel().getViewer();
        action.showHint(editor, source.indexOf("0xFF") + 1);
        assertEquals("Number literal", viewer.getTopic().getTitle());
        action.showHint(editor, source.indexOf("1.5F") + 1);
        assertEquals("float", viewer.getTopic().getTitle());
      }
    });
  }

  /** The index viewer's browser shows its pages with the plug-in's style sheet. */
  @Test
  public void indexViewerAppliesTheHelpStyleSheet() throws Exception {
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        new BrowserHelpViewer().getBrowser();
        assertNotNull(ice.pilots.html4.ThePilot.getUserStyleSheet().getStyleSheet().getStyle("a"));
      }
    });
  }
}
