/*
 * Holds one process-wide viewer type and hands out a matching viewer. Each of the two viewers is
 * created on first request and cached in a static field, so switching the type back returns the
 * same instance.
 */
package opentools.insight.help;

/**
 * <p/>
 * Description: Creates and caches the help viewers by type.
 * </p>
 */
public class HelpViewerFactory {
    public final static int TYPE_CONTENT = 0;
    public final static int TYPE_INDEX   = 1;
    private static HelpViewer2 indexViewer   = null;
    private static HelpViewer2 contentViewer = null;
    /**
     * Starts as TYPE_CONTENT, so getViewer returns a ContentHelpViewer until setType selects
     * TYPE_INDEX.
     */
    private static int type  = TYPE_CONTENT;

    private HelpViewerFactory () {
    }

    public static void setType (int type) {
        // Rejects any value other than the two constants, leaving the current type unchanged.
        if (type == TYPE_CONTENT || type == TYPE_INDEX) {
            HelpViewerFactory.type = type;
        }
        else {
            throw new IllegalArgumentException("Type mismatch.");
        }
    }

    public static int getType () {
        return HelpViewerFactory.type;
    }

    /**
     * TYPE_CONTENT yields the ContentHelpViewer and TYPE_INDEX yields the BrowserHelpViewer.
     */
    public static HelpViewer2 getViewer () {
        HelpViewer2 viewer = null;

        // Each viewer is created on first use
        if (type==TYPE_CONTENT) {
            // Cache & reuse ContentHelpViewer
            if (contentViewer==null) contentViewer = new ContentHelpViewer();
            viewer = contentViewer;
        }
        else if (type==TYPE_INDEX) {
            // Cache & reuse BrowserHelpViewer
            if (indexViewer==null) indexViewer = new BrowserHelpViewer();
            viewer = indexViewer;
        }
        else {
            throw new IllegalStateException("Type of HelpViewer");
        }

        return viewer;
    }
}
