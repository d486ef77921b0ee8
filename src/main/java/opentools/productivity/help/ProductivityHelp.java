package opentools.productivity.help;

import com.borland.primetime.help.HelpTopic;
import com.borland.primetime.help.ZipHelpTopic;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.JDialog;
import javax.swing.Timer;

import opentools.help.HelpWindowManager;
import opentools.help.dbsync.HelpInstaller;

/**
 * The plug-in's help window: one page of the help book productivity_docs.jar (in the IDE's doc
 * folder) per help key.
 * Keys: 1 project options, 2 JavaDoc options, 3 cache options, 4 code style options, 10 search
 * options, 11 popup delays, 20 look and feel, 30 main page, 31 keyboard shortcuts, 34 help not
 * installed, 90-96 the shortcuts of one keymap (Brief, CUA, Emacs, Visual Studio, Macintosh,
 * CodeWarrior, Macintosh safe).
 */
public class ProductivityHelp extends HelpWindowManager {
    public static final String DOCS_JAR_NAME = "productivity_docs.jar";
    /** Folder of the pages inside the help book. */
    public static final String PAGE_FOLDER = "productivity/";

    private static ProductivityHelp instance = null;
    private static final HashMap PAGES = new HashMap();
    static {
        page(1, "options_project.html");
        page(2, "options_javadoc.html");
        page(3, "options_cache.html");
        page(4, "options_codestyle.html");
        page(10, "options_search.html");
        page(11, "options_delays.html");
        page(20, "options_lookandfeel.html");
        page(30, "index.html");
        page(31, "shortcuts.html");
        page(34, "not_installed.html");
        page(90, "shortcuts_brief.html");
        page(91, "shortcuts_cua.html");
        page(92, "shortcuts_emacs.html");
        page(93, "shortcuts_visualstudio.html");
        page(94, "shortcuts_macintosh.html");
        page(95, "shortcuts_codewarrior.html");
        page(96, "shortcuts_macsafe.html");
    }

    private static void page(int key, String name) {
        PAGES.put(new Integer(key), name);
    }

    protected ProductivityHelp() {
    }

    public static synchronized ProductivityHelp getInstance() {
        if (instance == null) {
            instance = new ProductivityHelp();
        }
        return instance;
    }

    /**
     * The page of the key inside the help book, or null for an unknown key.
     */
    public String getPagePath(int key) {
        String name = (String) PAGES.get(new Integer(key));
        return name == null ? null : PAGE_FOLDER + name;
    }

    /**
     * Null for an unknown key, which shows nothing.
     */
    public HelpTopic getHelpTopic(int key) {
        String path = getPagePath(key);
        return path == null ? null : new ZipHelpTopic(DOCS_JAR_NAME, path);
    }

    /**
     * Topics are found by their page alone, so showHelpForKey shows them through showHelpTopic.
     */
    public String getTopicName(int key) {
        return null;
    }

    public void showTopic(int key) {
        showHelpTopic(key);
    }

    /**
     * True while the help book is in the IDE's doc folder; HelpAction shows topic 34 when it is
     * there but not yet merged into the IDE's help.
     */
    public boolean isHelpAvailable() {
        return HelpInstaller.isDocsJarPresent();
    }

    /**
     * Hides the help window shown in this manager's dialog after timeout milliseconds (at once
     * for 0 or less).
     */
    public void hide(int timeout) {
        final JDialog dialog = helpDialog;
        if (dialog == null) {
            return;
        }
        if (timeout <= 0) {
            hideDialog(dialog);
        }
        else {
            Timer timer = new Timer(timeout, new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    hideDialog(dialog);
                }
            });
            timer.setRepeats(false);
            timer.start();
        }
    }

    private static void hideDialog(JDialog dialog) {
        Window[] owned = dialog.getOwnedWindows();
        for (int i = 0; i < owned.length; i++) {
            owned[i].setVisible(false);
        }
        dialog.setVisible(false);
    }
}
