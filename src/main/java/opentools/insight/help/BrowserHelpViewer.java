/*
 * Shows help topics in an HTML browser that is built into panel2 the first time getBrowser is
 * called. Building it applies font settings from ViewerProperties, loads the user stylesheet from
 * STYLE_PATH and sets the zoom. Every navigation, history and stylesheet call goes through
 * getBrowser, so any of them can trigger that build. showTopic wraps the owner's current topic in
 * a HelpContentLoader, interrupts any render in progress, renders the topic into the browser's
 * viewport, and then refreshes the control states and the status text. When rendering ends, the
 * inner browser measures the content height and passes it to the owner's resize, so the hosting
 * panel can fit the content.
 */
package opentools.insight.help;

import com.borland.primetime.help.viewer.BrowserConfig;
import com.borland.primetime.help.viewer.HtmlBrowser;
import com.borland.primetime.help.viewer.ViewerProperties;

import ice.pilots.html4.CSSBuilder;
import ice.pilots.html4.DDocument;
import ice.pilots.html4.DNode;
import ice.pilots.html4.DStyleSheet;
import ice.pilots.html4.ThePilot;
import ice.pilots.html4.TheView;
import ice.storm.Pilot;
import ice.storm.StormBase;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.net.URL;
import java.util.HashSet;

import javax.swing.JPanel;

import opentools.help.HelpContentLoader;
import opentools.help.HelpTopic2;
import opentools.help.UrlStreams;

import org.w3c.dom.Node;

/**
 *
 * Help viewer that uses the HTML browser as the viewer component.
 *
 */
public class BrowserHelpViewer extends HintPanel implements HelpViewer2 {
    /**
     * Gates stack traces and diagnostic output to System.err; it is off by default and nothing in
     * this class sets it.
     */
    static boolean debugEnabled = false;
    /**
     * The browser is built into this panel, and getComponent returns it, so key listeners are
     * added here rather than on the browser.
     */
    private JPanel panel2 = new JPanel();
    /**
     * Frame target names that updateStatus drops when they follow a '#', so the status shows only
     * the file name for them; shared by all instances.
     */
    private static HashSet localTargets = new HashSet();

    /**
     * Only a contentRendering event whose new value is "end" triggers the height measurement; the
     * loading and begin values are not acted on.
     */
    private static final String PROPERTY_RENDERING = "contentRendering";
    private static final String PROPERTY_LOADING   = "contentLoading";
    private static final String VALUE_END   = "end";
    private static final String VALUE_BEGIN = "begin";

    static {
        // Runs once when the class loads, which is before any instance exists, so
        // BrowserConfig.setBrowserProperties always runs before the first ViewerBrowser is built.
        localTargets.add("_top_");
        localTargets.add("_bottom_");
        localTargets.add("_self_");
        localTargets.add("_parent_");
        // Force these FIRST
        BrowserConfig.setBrowserProperties();
    }

    /**
     * Stays null until the first getBrowser call. setZoomOffset reads this field directly, so it
     * only stores the offset until the browser exists.
     */
    private ViewerBrowser browser = null;
    public final static int MIN_ZOOM_OFFSET = -24;
    public final static int BASE_ZOOM       = 256;
    public final static boolean DEFAULT_ENABLED = true;
    /**
     * The zoom sent to the pilot is BASE_ZOOM plus this offset; the initial offset gives 256 - 24
     * = 232.
     */
    private int zoomOffset = MIN_ZOOM_OFFSET;

    public BrowserHelpViewer () {
        super();
    }

    /**
     * Adds the listener to the viewer panel.
     * @param listener the listener parameter
     */
    public void addKeyListener (KeyListener listener) {
      panel2.addKeyListener(listener);
    }

    /**
     * Removes the listener from the viewer panel.
     * @param listener the listener parameter
     */
    public void removeKeyListener (KeyListener listener) {
      panel2.removeKeyListener(listener);
    }

    /**
     * Delegates to ViewerBrowser.canGoBack, which returns false while the history manager is null,
     * for example after clearHistory.
     */
    public boolean canGoBack2 () {
        return getBrowser().canGoBack();
    }

    public boolean canGoForward2 () {
        return getBrowser().canGoForward();
    }

    public void clearCache2 () {
        ((HtmlBrowser)getBrowser()).clearCache();
    }

    /**
     * Drops the history manager, so canGoBack and canGoForward report false while it stays null.
     */
    public void clearHistory () {
        ((StormBase) getBrowser()).setHistoryManager(null);
    }

    /**
     * The guard makes back navigation a no-op when there is no history.
     */
    public void goBack2 () {
        if (canGoBack2()) {
            ((HtmlBrowser)getBrowser()).goBack();
        }
    }

    public void goForward2 () {
        if (canGoForward2()) {
            ((HtmlBrowser)getBrowser()).goForward();
        }
    }

    public Component getComponent () {
        return panel2;
    }

    /**
     * Does nothing for a null or empty topic, so the previous content stays on screen.
     */
    public void showTopic () {
        HelpTopic2 topic = getTopic();

        if (topic != null && !topic.isEmpty()) {
            // Force a resize on the topic
            fireResize(getSize());
            // This local shadows the field; getBrowser creates the browser on first use.
            ViewerBrowser browser = getBrowser();
            HelpContentLoader loader = new HelpContentLoader(topic);
            // Interrupt the HTML currently rendering
            ((HtmlBrowser)browser).htmlInterrupt();
            ((StormBase)browser).renderContentFully(loader, ((HtmlBrowser)browser).getViewportId());
            // Control states are refreshed after rendering so the navigation panel's visibility
            // follows the new history; the status then shows the topic title.
            browser.updateControlStates();
            browser.updateStatus();
        }
    }

    /**
     * Enables or disables the user stylesheet of this viewer. Does nothing
     * if the browser has no HTML pilot.
     * @param enabled the disabled value
     */
    public void setStylesheetEnabled (boolean enabled) {
        // The stylesheet is reached through a static ThePilot call, not through this viewer's
        // pilot; the pilot check only confirms that an HTML pilot exists.
        if (getBrowser().getThePilot() != null) {
            ThePilot.getUserStyleSheet().setDisabled(!enabled);
        }
    }

    /**
     * Determines if the stylesheet is enabled for this viewer.
     * @return true if enabled(!)
     */
    public boolean isStylesheetEnabled () {
        // Reports false when there is no HTML pilot, whatever the stylesheet's own flag says.
        if (getBrowser().getThePilot() != null) {
            return !ThePilot.getUserStyleSheet().getDisabled();
        }
        return false;
    }

    /**
     * Returns the value of the zoom offset property.
     * initialized to MIN_ZOOM_OFFSET.
     * @return the zoomOffset value
     */
    public int getZoomOffset () {
        return this.zoomOffset;
    }

    /**
     * Sets the zoomOffset property.
     * @param zoomOffset the zoomOffset value
     */
    public void setZoomOffset (int zoomOffset) {
        // Setting the same value does nothing. For example, setZoomOffset(0) sets the zoom to 256
        // once the browser exists.
        if (zoomOffset != this.zoomOffset) {
            this.zoomOffset = zoomOffset;
            if (browser != null) {
                browser.getPilot().setZoom(BASE_ZOOM + zoomOffset);
            }
        }
    }

    protected ViewerBrowser getBrowser () {
        if (browser == null) {
            browser = new ViewerBrowser(panel2, this);
            ViewerProperties props = ViewerProperties.getProperties();
            String  fontName = props.getFontName();
            int style= props.getFontStyle();
            int size = props.getFontSize();
            Font font = new Font(fontName, style, size);
            // The same font is used for both the browser font and the proportional font.
            browser.setBrowserFont(font);
            browser.setProportionalFont(font);
            browser.saveLastParsedSource(false);
            ThePilot pilot = browser.getThePilot();

            // Load and apply style FIRST
            if (pilot != null) {
                // A failure while loading the stylesheet is swallowed and printed only when
                // debugEnabled is set. The zoom is applied after the try block, so it is set even
                // when loading fails.
                try {
                    URL url = BrowserHelpViewer.class.getResource(STYLE_PATH);
                    DStyleSheet sheet = ThePilot.getUserStyleSheet();
                    new CSSBuilder().build(sheet, url);
                    sheet.setDisabled(false); // Explicitly enable this
                }
                catch (Exception ex) {
                    if (debugEnabled) {
                        ex.printStackTrace();
                    }
                }
                // The zoom is set only when the pilot is a ThePilot.
                pilot.setZoom(BASE_ZOOM + getZoomOffset());
            }
        }
        return browser;
    }

    /**
     * Primary display view of the Browser.<p>
     */
    static class ViewerBrowser extends HtmlBrowser {
        protected BrowserHelpViewer owner;
        /**
         * A single rectangle reused across renders; findBoundingBox overwrites it each time
         * rendering ends.
         */
        protected Rectangle bounds = new Rectangle();

        public ViewerBrowser (Container parent, BrowserHelpViewer owner) {
            // The controller is built from the owner's navigation panel, so the owner must be
            // fully usable before the browser is created.
            super(parent, new HintBrowserController(owner.getPanel()));
            this.owner = owner;
            addPropertyChangeListener(new PropertyChangeListener() {
                public void propertyChange (PropertyChangeEvent evt) {
                    if (PROPERTY_RENDERING.equals(evt.getPropertyName())) {
                        if (VALUE_END.equals(evt.getNewValue())) {
                            ThePilot pilot = getThePilot();
                            if (pilot != null) {
                                TheView theView = pilot.getView();
                                DDocument doc   = (DDocument)pilot.getDocument();
                                if (doc != null && doc.getBody() != null) {
                                    // Only the body's last child is measured, and only when it is
                                    // a DNode; otherwise resize is not called.
                                    Node lastNode = doc.getBody().getLastChild();

                                    if (lastNode instanceof DNode) {
                                        theView.findBoundingBox((DNode)lastNode, bounds);

                                        if (debugEnabled) {
                                            System.err.println("Last document node found: <" + lastNode.getNodeName() + "> Bounds: " + bounds);
                                        }

                                        // The height reaches to the bottom of the last node
                                        int height = bounds.y + bounds.height;

                                        // Accommodate embedded margin toolbar
                                        NavigationPanel actions = getNavigationPanel();
                                        // The bottom of the last node is bounds.y plus
                                        // bounds.height. For example, a node at y=300 with height
                                        // 40 gives 340, and a visible 25-pixel navigation panel
                                        // raises that to 365, which is passed to resize.
                                        if (actions != null && actions.isVisible2()) {
                                            height += actions.getComponent().getHeight();
                                            if (debugEnabled) {
                                                System.err.println("HEIGHT + NavigationPanel.getHeight(): " + height);
                                            }
                                        }
                                        getOwner().resize(height);
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }

        protected ThePilot getThePilot () {
            Pilot pilot = getPilot();
            // Returns null when the active pilot is not the HTML pilot; every caller checks for
            // null before use.
            if (pilot != null && pilot instanceof ThePilot) {
                return (ThePilot)pilot;
            }
            return null;
        }

        protected HelpTopic2 getCurrentTopic () {
            return getOwner().getTopic();
        }

        /**
         * Returns the owner value.
         * @return the owner value
         */
        protected BrowserHelpViewer getOwner () {
            return owner;
        }

        /**
         * Refer the navigation panel
         */
        public void updateControlStates () {
            NavigationPanel panel = getNavigationPanel();
            if (panel != null) {
                // For panel type 2 the panel is only visible while the
                // history can be navigated
                if (panel.getPanelType() == 2) {
                    // For example, with no back or forward history, a type 2 panel is hidden.
                    panel.setVisible2(canGoBack() || canGoForward());
                }
            }
            // The panel's visibility is set before the superclass updates its own controls.
            super.updateControlStates();
        }

        public void updateStatus() {
            // Without a location, the status shows the current topic's title when there is one.
            HelpTopic2 topic  = getCurrentTopic();
            if (topic != null) {
                super.updateStatus(topic.getTitle());
            }
            else {
                super.updateStatus();
            }
        }

        protected NavigationPanel getNavigationPanel () {
            return getOwner().getPanel();
        }

        public boolean canGoBack() {
            // With no history manager, this returns false without asking the superclass.
            return getHistoryManager() != null ? super.canGoBack() : false;
        }

        public boolean canGoForward() {
            return getHistoryManager() != null ? super.canGoForward() : false;
        }

        public void gotoLocation (String location) {
            super.gotoLocation(location);
        }

        /**
         * Expects a non-null location. When it equals the current topic's URL, the status shows
         * the topic title. Otherwise a short name is built: C:\api\String.html#length() becomes
         * String.length(), while String.html#_top_ becomes String.
         */
        public void updateStatus (String location) {
            HelpTopic2 topic  = getCurrentTopic();

            if (topic != null) {
                URL url  = UrlStreams.toJavaUrl(topic);
                if (url != null && url.toString().equals(location)) {
                    super.updateStatus(topic.getTitle());
                    return;
                }
            }
            location = location.replace(File.separatorChar, '/');
            // Strip the path and the extension from the location
            int idx  = location.lastIndexOf('/');
            // Requiring idx > 0 means a slash at position 0 is kept, so /a.html gives the name /a.
            String filename = idx>0 ? location.substring(idx+1) : location;
            int posx = filename.indexOf("#");
            // A '#' at position 0 is not treated as a fragment, so the whole file name is used.
            String name = posx>0 ? filename.substring(0, posx) : filename;
            int last = name.lastIndexOf('.');
            // A dot at position 0 is kept, so a name like .cfg is not emptied.
            name = last>0 ? name.substring(0,last) : name ;
            StringBuffer  sbuff = new StringBuffer(name);

            // Now, append the IDREF to the name (if any)
            if (posx>0) {
                String idref = filename.substring(posx+1);
                // Only fragments that are not listed in localTargets are appended after a dot.
                if (!localTargets.contains(idref)) {
                    sbuff.append('.').append(idref);
                }
            }

            super.updateStatus(sbuff.toString());
        }
    }
}
