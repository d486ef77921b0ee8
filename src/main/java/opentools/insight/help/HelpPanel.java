package opentools.insight.help;

import com.borland.jbuilder.insight.java.MemberItem;
import com.borland.jbuilder.node.JBProject;
import com.borland.primetime.editor.EditorPane;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.node.FileNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;

import opentools.help.DefaultHelpTopicManager;
import opentools.help.HelpMemberResolver;
import opentools.help.HelpProcessor;
import opentools.help.HelpTopic2;
import opentools.help.HelpTopicManager;
import opentools.help.JavaDocHelp;
import opentools.help.MutableHelpTopic;
import opentools.insight.help2.HelpDelegate;
import opentools.insight.help2.HelpPanel2;
import opentools.insight.help2.InsightPopup;
import opentools.insight.hint.HintManager;

/**
 * <p/>
 * Description: Combines the navigation panel with the help viewer.
 * </p>
 */
public class HelpPanel extends HelpPanel2 {
    /**
     * Panel types are numbered 1 and 2, while HelpViewerFactory numbers its types 0 and 1. Each
     * alias equals its base constant.
     */
    static boolean debugEnabled = false;
    public final static int TYPE_CONTENT       = 1;
    public final static int TYPE_CONTENT_ALIAS = TYPE_CONTENT;
    public final static int TYPE_INDEX         = 2;
    public final static int TYPE_INDEX_ALIAS   = TYPE_INDEX;
    static {
        // This runs once, when the class is initialized. It resets the factory type, which is
        // shared by every panel, to the factory's content type (0).
        HelpViewerFactory.setType(HelpViewerFactory.TYPE_CONTENT);
    }

    private HelpNavigation actions = new HelpNavigation();
    private HelpTopicManager content = new DefaultHelpTopicManager();
    /**
     * The default is TYPE_INDEX, so popupMenuWillBecomeInvisible keeps the topic cache unless
     * setCacheType(TYPE_CONTENT) is called.
     */
    private int cacheType   = TYPE_INDEX;
    private int cacheSize   = DEFAULT_HEIGHT;
    private boolean loading = false;
    protected Dimension viewSize = null;

    public final static int DEFAULT_WIDTH  = 220;
    public final static int DEFAULT_HEIGHT = 450;

    /**
     * Constructs the View<p>
     */
    public HelpPanel () {
        super();
        setLayout(new BorderLayout());
        add(getToolBar(), BorderLayout.NORTH);
        HelpViewer2 viewer =  getViewer();
        // The viewer gets this panel's topic manager, which is the same one the show methods
        // resolve topics against.
        viewer.setContent(getContent());
        viewer.setNavigationPanel(getActions());
        add(viewer.getComponent(), BorderLayout.CENTER);
        // This only sets the navigation mode. getActiveType reads the factory type, and this call
        // leaves that unchanged.
        setActiveType(TYPE_INDEX_ALIAS);
        // The listeners attach to the viewer the factory returns now. A viewer handed out after a
        // later type change does not get them.
        registerListeners();
    }

    /**
     * Registers the internal listeners.
     */
    public void registerListeners () {
        // Each call adds a further set of listeners, and the constructor already calls this method
        // once.
        getViewer().addListener(new ResizeListener() {
            public void resized (ResizeEvent event) {
                if (debugEnabled) {
                    System.err.println("AdjustSize:" + event.getSize());
                }
                // The reported size becomes the preferred size. revalidate then lets the layout
                // pick it up.
                setViewSize(event.getSize());
                revalidate();
            }
        });

        getToolBar().getRefreshButton().addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent event) {
                getHelpRenderer().hide();
                JComponent component = getToolBar().getRefreshButton();
                component.setEnabled(false);
                component.setEnabled(true);
            }
        });

        getToolBar().getReloadButton().addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent event) {
                getHelpRenderer().hide();
                // The topic is shown again only after this event has been handled, once the
                // renderer has been hidden.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run () {
                        JavaDocHelp.showHelp(getViewer().getTopic());
                    }
                });
                JComponent component = getToolBar().getReloadButton();
                component.setEnabled(false);
                component.setEnabled(true);
            }
        });

        getToolBar().getBackButton().addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent event) {
                // This is false whenever the viewer has no history, for example after
                // clearHistory.
                if (getViewer().canGoBack2()) {
                    getActions().setBackEnabled(false);
                    getViewer().goBack2();
                }
            }
        });

        getToolBar().getForwardButton().addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent event) {
                if (getViewer().canGoForward2()) {
                    getActions().setForwardEnabled(false);
                    getViewer().goForward2();
                }
            }
        });

        getToolBar().getCloseButton().addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent event) {
                hideHelp();
            }
        });
    }

    /**
     * Sets the size for getPreferredSize().
     * @param size the size parameter
     */
    protected void setViewSize (Dimension size) {
        viewSize = size;
    }

    /**
     * Returns the view size if one was set, otherwise the parent's preferred size.
     * @return the preferredSize vale
     */
    public Dimension getPreferredSize () {
        // Until a resize event arrives, the parent's preferred size is used.
        return viewSize == null ? super.getPreferredSize() : viewSize;
    }

    /**
     * Sets the cacheSize value. Must be greater than zero.
     * @param cacheSize the cacheSize value
     */
    public void setCacheSize (int cacheSize) {
        // Zero and negative values are silently ignored, so the previous size stays.
        if (cacheSize > 0) {
            this.cacheSize = cacheSize;
        }
    }

    /**
     * Gets the cacheSize value. By default this is initialized to
     * <code>DEFAULT_HEIGHT</code>
     * @return The cacheSize value
     */
    public int getCacheSize () {
        return cacheSize;
    }

    /**
     * Sets the cacheType value.
     * @param cacheType the cacheType value
     */
    public void setCacheType (int cacheType) {
        // Only 1 or 2 is accepted (TYPE_CONTENT or TYPE_INDEX, or their aliases). Anything else
        // throws.
        if (cacheType >= TYPE_CONTENT && cacheType <= TYPE_INDEX) {
            this.cacheType = cacheType;
        }
        else {
            throw new IllegalArgumentException("Cache type");
        }
    }

    /**
     * Gets the cacheType value. This is initialized to
     * <code>TYPE_INDEX</code>
     * @return The cacheType value
     */
    public int getCacheType () {
        return cacheType;
    }

    /**
     * Shows the topic (if its not empty) and return true. Note: this method
     * does not manage the wait cursor. Instead, use the garden variety
     * show methods which have all the trimmings.
     *
     */
    public boolean showTopic (HelpTopic2 topic) {
        boolean success = false;
        // The topic must not be null. An empty topic leaves the viewer untouched and returns
        // false.
        if (!topic.isEmpty()) {
            HelpViewer2 viewer = getViewer();

            // Set the topic specific properties on the viewer.
            viewer.setViewSize(new Dimension(DEFAULT_WIDTH, getCacheSize()));
            // The viewer reads the topic set here when showTopic runs, so the topic must be set
            // first.
            viewer.setTopic(topic);
            // Show the viewer last
            viewer.showTopic();
            success = true;
        }
        return success;
    }

    /**
     * Calls HelpMemberResolver.resolveMemberTopic() to resolve the topic.
     * @param member the member parameter
     * @param project the project parameter
     * @param context the context parameter
     * @param activeWindow the activeWindow parameter
     * @param caretPosition the caretPosition parameter
     * @return the result
     */
    public boolean showMemberHelp (MemberItem member, JBProject project, EditorPane context, Window activeWindow, int caretPosition) {
        // Enable wait cursors
        WaitCursor cursor = new WaitCursor(null, context, activeWindow);
        cursor.applyWaitCursor();
        getViewer().setProject(project);
        // This value only satisfies definite assignment. If resolution throws, the cursors are
        // restored and the exception propagates without showTopic being called.
        HelpTopic2 resolvedTopic = MutableHelpTopic.EMPTY;

        try {
            resolvedTopic = HelpMemberResolver.resolveMemberTopic(getContent(), member, project, context, caretPosition);
        }
        finally {
            // Disable wait cursors
            cursor.restoreCursors();
        }
        return showTopic(resolvedTopic);
    }

    /**
     * Calls HelpProcessor.resolveTopic() to resolve the topic.
     * Wait cursors are applied for the duration of this call.
     *
     * @param browser Handle to the active browser if any.
     * @param context the context parameter
     * @param node the node parameter
     * @param startOffset the startOffset parameter
     * @param endOffset the endOffset parameter
     * @return The result of showTopic()
     */
    public boolean showNodeHelp (Browser browser, EditorPane context, FileNode node, int startOffset, int endOffset) {
        // Enable wait cursors
        WaitCursor cursor = new WaitCursor(browser, context);
        cursor.applyWaitCursor();
        // The project is cleared so that no project from a previous call stays on the shared
        // viewer.
        getViewer().setProject(null); // provided by Node
        HelpTopic2 resolvedTopic = MutableHelpTopic.EMPTY;

        try {
            HelpProcessor processor = new HelpProcessor();
            resolvedTopic = processor.resolveTopic(getContent(), browser, context, node, startOffset, endOffset);
            // If resolveTopic throws, the loading flag keeps the value from the previous call.
            setLoading(processor.isFallbackMode());
        }
        finally {
            // Disable wait cursors
            cursor.restoreCursors();
        }
        return showTopic(resolvedTopic);
    }

    /**
     * Does a <code>WaitCursor</code> and calls <code>findMemberHelp()</code>.
     * Wait cursors are applied for the duration of this call.
     *
     * @return The result of showTopic()
     */
    public boolean showSymbolHelp
        (JBProject project, String className, String memberName, String[] memberArgs) {
        WaitCursor cursor = new WaitCursor();
        cursor.applyWaitCursor();
        getViewer().setProject(project);
        HelpTopic2 resolvedTopic = MutableHelpTopic.EMPTY;

        try {
            resolvedTopic = JavaDocHelp.findMemberHelp
                (getContent(), project, className, memberName, memberArgs);
        }
        finally {
            cursor.restoreCursors();
        }
        return showTopic(resolvedTopic);
    }


    /**
     * Does a <code>WaitCursor</code> and calls <code>findMemberHelp()</code>.
     * @return The result of showTopic()
     */
    public boolean showSymbolHelp (JBProject project, String className) {
        // Null member name and arguments ask for help on the class itself.
        return showSymbolHelp(project, className, null, null);
    }

    /**
     * This is the same as the full form with both offsets set to -1.
     */
    public boolean showNodeHelp (Browser browser, EditorPane context, FileNode node) {
        return showNodeHelp(browser, context, node, -1, -1);
    }

    /**
     * Adds an external handle used to hide or show the this instance.
     * @param helpDelegate the helpDelegate value
     */
    public void setHelpDelegate (HelpDelegate helpDelegate) {
        super.setHelpDelegate(helpDelegate);
    }

    /**
     * First looks in the toolbar's key bindings, then in our own.
     * @param stroke the stroke parameter
     * @return the result
     */
    protected HelpPanel2.KeyBinding findBinding (KeyStroke stroke) {
        // Toolbar bindings take precedence. A stroke bound in both places resolves to the
        // toolbar's binding.
        KeyBinding binding = getToolBar().findBinding(stroke);

        if (binding == null) {
            binding = super.findBinding(stroke);
        }
        return binding;
    }

    /**
     * Adds the listener to this panel and to the viewer.
     * @param listener the listener parameter
     */
    public void addKeyListener (KeyListener listener) {
        super.addKeyListener(listener);
        // Key events are also delivered while the viewer component has focus.
        getViewer().addKeyListener(listener);
    }

    /**
     * Removes the listener from this panel and from the viewer in order
     * to mirror the behavior in addKeyListener().
     * @param listener the listener parameter
     */
    public void removeKeyListener (KeyListener listener) {
        super.removeKeyListener(listener);
        getViewer().removeKeyListener(listener);
    }

    /**
     * Set visible and enabled properties as needed
     * @param event the event parameter
     */
    public void popupMenuWillBecomeVisible (PopupMenuEvent event) {
        super.popupMenuWillBecomeVisible(event);
        setActivated(true);
        // The close button is enabled only while a delegate exists and reports itself showing.
        boolean showing = helpDelegate != null && helpDelegate.isShowing();
        ((JComponent)getToolBar().getCloseButton()).setEnabled(showing);
    }

    /**
     * Reset properties and clear the cache if appropriate via getCacheType()
     * @param event the event parameter
     */
    public void popupMenuWillBecomeInvisible (PopupMenuEvent event) {
        super.popupMenuWillBecomeInvisible(event);
        // Always clear the history
        getViewer().clearHistory();

        // Only clear the cache if "content" is selected
        if (getCacheType() == TYPE_CONTENT) {
            // With the default TYPE_INDEX, cached topics survive from one popup to the next.
            getContent().clearCache();
        }
    }

    final HelpNavigation getActions () {
        return actions;
    }
    
    final HelpToolBar getToolBar () {
        return getActions().getToolBar();
    }

    /**
     * Returns true if it loaded JavaDoc entries directly from documentation
     * file for the last operation.
     * @return the result
     */
    public boolean isLoading () {
        return loading;
    }

    /**
     * This is set after each node lookup from the processor's fallback mode.
     */
    protected void setLoading (boolean loading) {
        this.loading = loading;
    }

    final InsightPopup getHelpRenderer () {
        return HintManager.getInstance();
    }
    
    public HelpTopicManager getContent () {
        return content;
    }

    public void setActiveType (int type) {
        getActions().setMode(type);
    }

    public int getActiveType () {
        // The value uses the factory's numbering (0 or 1), not this class's TYPE_ constants.
        return HelpViewerFactory.getType();
    }

    public void setFallbackType (int type) {
        // This expects HelpViewerFactory.TYPE_CONTENT or TYPE_INDEX and throws for anything else.
        // It decides which viewer later getViewer calls return.
        HelpViewerFactory.setType(type);
    }
    
    final HelpViewer2 getViewer(){
        // The result depends on the current factory type and may differ between calls.
        return HelpViewerFactory.getViewer();
    }
}
