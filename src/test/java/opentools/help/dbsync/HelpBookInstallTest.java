/*
 * Runs the install cycle of the help book against a temporary doc folder, which HelpBooks sets up
 * before each test and undoes after it. The steps depend on their order. Before the merge the jar
 * is present and has its version, but checkDocsJar reports false. After mergeDocsFromJar it
 * reports true and the docs version can be read. installDocs then takes the book out, after which
 * the docs version reads -1.
 */
package opentools.help.dbsync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.borland.primetime.help.dataset.db.Key;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import opentools.help.HelpBooks;
import opentools.help.dbinit.DbUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The help book productivity_docs.jar in the IDE's doc folder is merged into the IDE's help
 * database, found there, and removed again.
 */
public class HelpBookInstallTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();
  private HelpBooks books;

  @Before
  public void setUp() throws Exception {
    books = new HelpBooks(tmp.getRoot(), true);
  }

  @After
  public void tearDown() throws Exception {
    books.close();
  }

  @Test
  public void mergeFindsTheBookInTheIdeHelpAndRemoveTakesItOut() throws Exception {
    assertTrue(HelpInstaller.isDocsJarPresent());
    // The version read from the jar is 1.25, compared exactly since the delta is 0.
    assertEquals(1.25f, HelpInstaller.readHelpVersion(), 0f);
    assertFalse(HelpInstaller.checkDocsJar());

    HelpInstaller.mergeDocsFromJar();

    assertTrue(HelpInstaller.checkDocsJar());
    assertEquals(1.25f, HelpInstaller.readDocsVersion(), 0f);
    // The merge leaves no separate productivity_toc.dat in doc; the book's contents go into the
    // IDE's database.
    assertFalse(new File(books.doc, "productivity_toc.dat").exists());
    // the book's pages are topics of the IDE's table of contents
    HelpDatabase ide = new HelpDatabase();
    ide.openAll();
    Set titles = new HashSet();
    // Element 0 of each key in the topic tree is a topic title.
    for (Iterator i = DbUtil.keysOf(ide.getTree(TreeTypes.TOPIC_TREE)); i.hasNext();) {
      titles.add(((Key)i.next()).getStringElement(0));
    }
    ide.rebuildAll();
    assertTrue(titles.toString(), titles.contains("Productivity! Help"));
    assertTrue(titles.toString(), titles.contains("Keyboard shortcuts: Emacs"));

    assertTrue(HelpInstaller.installDocs());
    assertFalse(HelpInstaller.checkDocsJar());
    assertEquals(-1f, HelpInstaller.readDocsVersion(), 0f);
  }
}
