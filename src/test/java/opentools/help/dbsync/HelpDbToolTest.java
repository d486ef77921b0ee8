/*
 * Builds a two-topic book database and an IDE database in one temporary folder, then copies the
 * book's table of contents and URL list into the IDE database with HelpDbTool.copyTopics. After
 * saving, the IDE database is reopened from disk so that the checks read what was written, not
 * what is in memory.
 */
package opentools.help.dbsync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.borland.primetime.help.dataset.db.BTree;
import com.borland.primetime.help.dataset.db.Key;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HelpDbToolTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** A help book's topics copied into another database survive its save and reopen. */
  @Test
  public void copiedTopicsSurviveSaveAndReopen() throws Exception {
    String dir = tmp.getRoot().getPath();
    HelpDatabase book = new HelpDatabase(dir, "book");
    book.createAll();
    // Each topic gets its title and the title's length (5), its path and the path's length (15),
    // and two numbers equal to the id of its URL list entry, 1 for Intro and 2 for Usage.
    book.getToc().set("Intro".toCharArray(), 5, "book/index.html".toCharArray(), 15, 1, 1);
    book.getUrlList().set(1, "Intro", "book_docs.jar", "book/index.html");
    book.getToc().set("Usage".toCharArray(), 5, "book/usage.html".toCharArray(), 15, 2, 2);
    book.getUrlList().set(2, "Usage", "book_docs.jar", "book/usage.html");
    book.repairAll();

    // Only the URL and TOC parts are prepared on both sides, since copyTopics is handed just those
    // four structures.
    HelpDatabase ide = new HelpDatabase(dir, "ide");
    ide.load(DbTypes.URL_TYPE);
    ide.load(DbTypes.TOC_TYPE);
    book.open2(DbTypes.URL_TYPE);
    book.open2(DbTypes.TOC_TYPE);
    HelpDbTool.copyTopics(book.getToc(), ide.getToc(), book.getUrlList(), ide.getUrlList());
    ide.repairAll();
    book.rebuildAll();

    HelpDatabase reopened = new HelpDatabase(dir, "ide");
    reopened.openAll();
    assertTrue(DbSync.hasEntry(reopened, "book_docs.jar"));
    BTree ids = reopened.getTree(TreeTypes.TOC_ID_TREE);
    assertEquals(2, ids.getCount());
    // Intro is found under id 3, not its book id 1, so the copy gives topics ids of the target
    // database instead of keeping the book's.
    ids.getKey().setElement(0, 3);
    assertEquals(Key.FOUND_EXACT, ids.findKey());
    assertEquals("Intro", ids.getKey().getStringElement(1));
    reopened.rebuildAll();
    // A non-empty ide_toc.dat shows the table of contents reached the disk.
    assertTrue(new File(dir, "ide_toc.dat").length() > 0);
  }
}
