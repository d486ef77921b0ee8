/*
 * Builds a new help database from an existing one at filePath. It loads the destination's stores 0
 * and 1, opens the source's, and copies the topics and URL list across. It then makes sure
 * destination tree 0 holds an English locale key, repairs the destination and rebuilds the source.
 */
package opentools.help.dbinit;

import com.borland.primetime.help.dataset.db.BTree;
import com.borland.primetime.help.dataset.db.Key;

import java.util.Locale;

import opentools.help.dbsync.DbTypes;
import opentools.help.dbsync.HelpDatabase;
import opentools.help.dbsync.HelpDbTool;

public class DbInitializer implements DbTypes
{
    private static final boolean VERBOSE_LOGGING = false;

    public static void createDatabase(String filePath) {
        HelpDatabase dst = new HelpDatabase();
        dst.load(0);
        dst.load(1);

        HelpDatabase src = new HelpDatabase(filePath);

        src.open2(0);
        src.open2(1);
        // A failed copy or locale step only prints its message, so the repair and rebuild still
        // run on whatever was written.
        try {
            HelpDbTool.copyTopics(src.getToc(), dst.getToc(), src.getUrlList(), dst.getUrlList());
        } catch (Exception e) {
            System.err.println(e.getMessage());
        }
        BTree localeTree = dst.getTree(0);
        Locale locale = Locale.ENGLISH;
        // add the English locale (language, country, variant) when missing
        try {
            localeTree.getKey().setElement(0, locale.getLanguage());
            if ( localeTree.findKey() != Key.FOUND_EXACT ) {
                localeTree.getKey().setElement(0, locale.getLanguage());
                localeTree.getKey().setElement(1, locale.getCountry());
                localeTree.getKey().setElement(2, locale.getVariant());
                localeTree.addKey();
            }
        } catch (Exception e) {
            System.err.println(e.getMessage());
        }

        dst.repairAll();
        src.rebuildAll();
    }
}
