/*
 * Defines the contract that every help viewer fulfils: it provides a display component, back and
 * forward navigation, history clearing, the current topic, key listeners and resize listeners. The
 * constants are shared with implementers; BrowserHelpViewer loads its stylesheet from STYLE_PATH.
 */
package opentools.insight.help;

import com.borland.jbuilder.node.JBProject;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyListener;

import opentools.help.HelpTopic2;
import opentools.help.HelpTopicManager;

public interface HelpViewer2 {
    final static String MIME_HTML = "text/html";
    final static String STYLE_PATH =
        "/opentools/productivity/res/style.css";
    final static String ZIP_PROTOCOL  = "zip";
    final static String JAR_PROTOCOL  = "jar";
    final static String FILE_PROTOCOL = "file";
    final static String EMPTY = "";
    final static String FILE_URL_PREFIX = "file:";
    final static String JAR_SEPARATOR   = "!/";
    final static String PARENT_PATH = "../";

    final static int DEFAULT_ZOOM = 15;

    Component getComponent();
    void setNavigationPanel (NavigationPanel panel);
    void setContent (HelpTopicManager content);
    void setViewSize (Dimension size);
    boolean canGoForward2();
    boolean canGoBack2();
    void setProject (JBProject project);
    void setTopic (HelpTopic2 topic);
    void goForward2();
    void goBack2();
    void addKeyListener(KeyListener listener);
    void removeKeyListener(KeyListener listener);
    void addListener (ResizeListener listener);
    void removeListener (ResizeListener listener);
    HelpTopic2 getTopic();

    /**
     * Displays the topic previously passed to setTopic. HelpPanel first calls setViewSize, then
     * setTopic, then this method.
     */
    void showTopic();
    void clearHistory();
}
