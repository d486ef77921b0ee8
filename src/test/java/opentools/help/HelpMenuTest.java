/*
 * Checks the plug-in's help actions against a temporary install root built by HelpBooks, with or
 * without the help book in its doc folder. Each action runs on the Swing event thread through run.
 * The outcome is judged by the enabled state and disabled reason, or by finding a visible JDialog
 * with the expected title. Within one test the steps must stay in order, because merging the book
 * into the IDE's help changes what the same Help action opens.
 */
package opentools.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.borland.primetime.editor.EditorManager;
import com.borland.primetime.help.ZipHelpTopic;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import opentools.help.dbsync.HelpInstaller;
import opentools.productivity.help.ProductivityHelp;
import opentools.productivity.help.actions.HelpAction;
import opentools.productivity.help.actions.ShortcutsAction;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The plug-in's Help and Shortcuts menu items and its option pages' help open its help pages in
 * the help window; without the help book the Help item is disabled and says why.
 */
public class HelpMenuTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();
  private HelpBooks books;

  /**
   * Disposes every JDialog so that a help window left by one test cannot satisfy assertShowing in
   * the next, then restores user.dir and the doc folder lookup.
   */
  @After
  public void tearDown() throws Exception {
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
          if (windows[i] instanceof JDialog) {
            windows[i].dispose();
          }
        }
      }
    });
    books.close();
  }

  /**
   * Waits for r to finish on the event thread, so the assertions that follow see the state the
   * action left behind.
   */
  private static void run(final Runnable r) throws Exception {
    SwingUtilities.invokeAndWait(r);
  }

  @Test
  public void helpItemSaysTheBookIsMissing() throws Exception {
    // Without the book in doc, update has nothing to enable the action with.
    books = new HelpBooks(tmp.getRoot(), false);
    final HelpAction help = new HelpAction("Productivity! Help", "Productivity! Help");
    run(new Runnable() {
      public void run() {
        help.update(null);
      }
    });
    assertFalse(help.isEnabled());
    // DisabledReason is the action property read here for the reason; the expected text names the
    // book file productivity_docs.jar.
    assertEquals("Unable to find productivity_docs.jar", help.getValue("DisabledReason"));
  }

  @Test
  public void helpAndShortcutsOpenTheirPages() throws Exception {
    // The book is built into doc, so update enables the action, but it is not yet merged into the
    // IDE's help database.
    books = new HelpBooks(tmp.getRoot(), true);
    final HelpAction help = new HelpAction("Productivity! Help", "Productivity! Help");
    final ShortcutsAction shortcuts = new ShortcutsAction("Productivity! Shortcuts", "Productivity! Shortcuts");
    run(new Runnable() {
      public void run() {
        help.update(null);
        // the book is there but not yet in the IDE's help: the "not installed" page
        help.actionPerformed((com.borland.primetime.ide.Browser) null);
      }
    });
    assertTrue(help.isEnabled());
    assertShowing("Productivity! help is not installed");

    // Only after this merge does the same Help action open the book's own title page instead of
    // the "not installed" page.
    HelpInstaller.mergeDocsFromJar();
    run(new Runnable() {
      public void run() {
        help.actionPerformed((com.borland.primetime.ide.Browser) null);
      }
    });
    assertShowing("Productivity! Help");

    // The Emacs keymap is set only for the call and the previous keymap is restored in finally, so
    // the page title names the keymap in use while later tests still see the original one.
    run(new Runnable() {
      public void run() {
        String keymap = EditorManager.getKeymap().getName();
        EditorManager.setKeymap("Emacs");
        try {
          shortcuts.actionPerformed((com.borland.primetime.ide.Browser) null);
        }
        finally {
          EditorManager.setKeymap(keymap);
        }
      }
    });
    assertShowing("Keyboard shortcuts: Emacs");

    // the Help button of an option page (General: key 10) shows that page's topic
    run(new Runnable() {
      public void run() {
        ((ZipHelpTopic)ProductivityHelp.getInstance().getHelpTopic(10)).show(HelpWindowManager.openNewDialog());
      }
    });
    assertShowing("General options");
  }

  /** A help window shows the page titled title (which window depends on the IDE version). */
  private static void assertShowing(String title) {
    // Passes on the first JDialog that is visible and whose title equals title exactly; hidden
    // dialogs don't count.
    Window[] windows = Window.getWindows();
    for (int i = 0; i < windows.length; i++) {
      if (windows[i] instanceof JDialog && windows[i].isVisible() && title.equals(((JDialog)windows[i]).getTitle())) {
        return;
      }
    }
    // On failure the message lists every dialog's title, marking the visible ones, e.g. "
    // Productivity! Help(visible) General options", so the report shows which window was there
    // instead.
    StringBuffer seen = new StringBuffer();
    for (int i = 0; i < windows.length; i++) {
      if (windows[i] instanceof JDialog) {
        seen.append(' ').append(((JDialog)windows[i]).getTitle()).append(windows[i].isVisible() ? "(visible)" : "");
      }
    }
    fail("no help window shows " + title + ";" + seen);
  }
}
