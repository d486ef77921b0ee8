// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package ice.storm;

import ice.pilots.html4.ThePilot;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 * An HTML view on Swing's JEditorPane. Rendering fires the property changes "contentLoading" and
 * "contentRendering" with the values "begin" and "end".
 */
public class StormBase {
    /** The back/forward list: pages (URL and document) and the index of the one shown. */
    protected static class History {
        public final List urls = new ArrayList();
        public final List docs = new ArrayList();
        public int index = -1;
    }

    protected final JEditorPane pane = new JEditorPane();
    protected final JScrollPane scroller = new JScrollPane(pane);
    protected final ThePilot pilot = new ThePilot(pane);
    protected History history = new History();
    private final HTMLEditorKit kit = new HTMLEditorKit();
    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
    private URL currentUrl;

    public StormBase() {
        pane.setEditable(false);
        pane.setEditorKit(kit);
        pane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
    }

    /** The component showing the content. */
    public Component getComponent() {
        return scroller;
    }

    /** null drops the back/forward list; the next page shown starts a new one. */
    public void setHistoryManager(Object history) {
        this.history = (History) history;
    }

    /** Reads the loader's content and shows it, adding it to the back/forward list. */
    public void renderContentFully(ContentLoader loader, int viewportId) {
        URL url = loader.getURL();
        HTMLDocument doc = read(loader);
        if (history == null) {
            history = new History();
        }
        while (history.urls.size() > history.index + 1) {
            history.urls.remove(history.urls.size() - 1);
            history.docs.remove(history.docs.size() - 1);
        }
        history.urls.add(url);
        history.docs.add(doc);
        history.index++;
        display(url, doc);
    }

    /** Reads a page; a page that cannot be read gives a page telling so. */
    protected HTMLDocument read(ContentLoader loader) {
        URL url = loader.getURL();
        changes.firePropertyChange("contentLoading", null, "begin");
        HTMLDocument doc = (HTMLDocument) kit.createDefaultDocument();
        doc.putProperty("IgnoreCharsetDirective", Boolean.TRUE);
        if (url != null) {
            doc.setBase(url);
        }
        try {
            InputStream in = loader.openStream();
            try {
                Reader reader = new InputStreamReader(in, charset(loader.getContentType()));
                kit.read(reader, doc, 0);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            showError(doc, url, e);
        } catch (BadLocationException e) {
            showError(doc, url, e);
        }
        changes.firePropertyChange("contentLoading", null, "end");
        return doc;
    }

    /** Shows a page already read (from the history). */
    protected void display(URL url, HTMLDocument doc) {
        changes.firePropertyChange("contentRendering", null, "begin");
        currentUrl = url;
        pilot.apply(doc);
        pane.setDocument(doc);
        pane.setCaretPosition(0);
        final String ref = url != null ? url.getRef() : null;
        if (ref != null) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() { pane.scrollToReference(ref); }
            });
        }
        changes.firePropertyChange("contentRendering", null, "end");
    }

    /** The URL of the page shown, or null. */
    protected URL getCurrentUrl() {
        return currentUrl;
    }

    protected PropertyChangeSupport getChanges() {
        return changes;
    }

    private static Charset charset(String contentType) {
        int i = contentType != null ? contentType.toLowerCase().indexOf("charset=") : -1;
        if (i >= 0) {
            try {
                return Charset.forName(contentType.substring(i + 8).replace("\"", "").trim());
            } catch (RuntimeException e) {
                // unknown charset: the default below
            }
        }
        return Charset.forName("UTF-8");
    }

    private static void showError(Document doc, URL url, Exception e) {
        try {
            doc.remove(0, doc.getLength());
            doc.insertString(0, "Cannot show " + url + ": " + e, null);
        } catch (BadLocationException ignored) {
            // the document is empty by now
        }
    }
}
