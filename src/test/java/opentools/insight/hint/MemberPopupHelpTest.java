/*
 * Opens the demo project, brings up the IDE's member popup for the call in the source and selects
 * its "length" entry. It then drives MemberPopupMonitor and its key listener by hand to show that
 * member's help. The assertions check that the shared hint is showing, that its viewer holds the
 * String.length text from the project's JavaDoc archive, and that the hint panel starts at or to
 * the right of the popup's right edge. Everything after opening the project runs in one
 * invokeAndWait block on the event thread.
 */
package opentools.insight.hint;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.borland.jbuilder.insight.java.MemberItem;
import com.borland.jbuilder.insight.java.MemberPopup;
import com.borland.jbuilder.node.JBProject;
import com.borland.primetime.editor.EditorPane;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.node.FileNode;
import com.borland.primetime.viewer.TextNodeViewer;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import opentools.codegen.SampleProject;
import opentools.insight.help.DemoProject;
import opentools.insight.help.HelpViewerFactory;

import org.junit.Rule;
import org.junit.Test;

/**
 * Member-popup help (begun behind the licence gate, at the monitor's key listener): while the
 * IDE's own member popup is open, the help of its selected member shows to the right of it.
 */
public class MemberPopupHelpTest {
  @Rule
  public SampleProject.Folder tmp = new SampleProject.Folder();

  /**
   * Depth-first search of the component tree that returns the first JList found, or null when
   * there is none.
   */
  private static JList findList(Container c) {
    for (int i = 0; i < c.getComponentCount(); i++) {
      Component child = c.getComponent(i);
      if (child instanceof JList) {
        return (JList)child;
      }
      if (child instanceof Container) {
        JList l = findList((Container)child);
        if (l != null) {
          return l;
        }
      }
    }
    return null;
  }

  @Test
  public void selectedMemberHelpShowsBesideThePopup() throws Exception {
    DemoProject demo = DemoProject.open(tmp);
    final EditorPane editor = demo.editor;
    final Browser browser = demo.browser;
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        FileNode node = (FileNode)browser.getActiveNode();
        // The caret sits at the start of "length", just after "s.", which is where the member
        // popup is asked for.
        editor.setCaretPosition(DemoProject.SOURCE.indexOf("length"));
        // the IDE's member popup after "s."
        ((TextNodeViewer)browser.getActiveViewer(node)).getInsight(node).invoke(editor, 0, 0, null);
        MemberPopup popup = MemberPopupMonitor.findVisiblePopup(browser);
        assertNotNull(popup);
        JList list = findList(popup.getContentPane());
        ListModel model = list.getModel();
        // Selects by name rather than by index, because the item order comes from the IDE. If
        // several items are named length the last one wins, and if none is, the selection is left
        // unchanged.
        for (int i = 0; i < model.getSize(); i++) {
          if ("length".equals(((MemberItem)model.getElementAt(i)).getName())) {
            list.setSelectedIndex(i);
          }
        }
        MemberPopupMonitor monitor = new MemberPopupMonitor(browser);
        // actionPerformed is called once directly, with no event.
        monitor.actionPerformed(null);
        // the help key on the list
        new MemberPopupMonitor.PopupKeyListener(monitor, list, (JBProject)browser.getActiveProject(), editor, popup)
            .applyPosition();

        HintManager hint = HintManager.getInstance();
        assertTrue(hint.getShowing());
        String text = HelpViewerFactory.getViewer().getTopic().getText();
        assertTrue(text, text.contains("Returns the length of this string."));
        // The popup's right edge on screen; the hint panel's left edge must be at or past it.
        int right = popup.getLocationOnScreen().x + popup.getWidth();
        assertTrue(hint.getHintPanel().getLocationOnScreen().x + " / " + right,
            hint.getHintPanel().getLocationOnScreen().x >= right);
      }
    });
  }
}
