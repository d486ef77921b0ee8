// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.help.viewer;

import ice.storm.ContentLoader;
import ice.storm.Pilot;
import ice.storm.StormBase;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.beans.PropertyChangeListener;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLDocument;

/**
 * The help HTML browser: adds itself to its parent container, follows links, keeps a back/forward
 * list and reports its state to its controller.
 */
public class HtmlBrowser extends StormBase {
    private final BrowserController controller;
    private boolean saveSource;
    private String lastSource;

    public HtmlBrowser(Container parent, BrowserController controller) {
        this.controller = controller;
        if (BrowserConfig.getDefaultFont() != null) {
            pilot.setFont(BrowserConfig.getDefaultFont());
        }
        if (parent != null) {
            parent.setLayout(new BorderLayout());
            parent.add(getComponent(), BorderLayout.CENTER);
        }
        pane.addHyperlinkListener(new HyperlinkListener() {
            public void hyperlinkUpdate(HyperlinkEvent e) {
                String location = e.getURL() != null ? e.getURL().toString() : e.getDescription();
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                    gotoLocation(location);
                } else if (e.getEventType() == HyperlinkEvent.EventType.ENTERED) {
                    updateStatus(location);
                } else {
                    updateStatus();
                }
            }
        });
        pane.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent e) {
                if (HtmlBrowser.this.controller != null) {
                    HtmlBrowser.this.controller.updateCopyMenuState(e.getDot() != e.getMark());
                }
            }
        });
    }

    /** Forgets the pages read, so that going back or forward reads them again. */
    public void clearCache() {
        pane.getDocument().putProperty(Document.StreamDescriptionProperty, null);
        if (history != null) {
            for (int i = 0; i < history.docs.size(); i++) {
                if (i != history.index && history.urls.get(i) != null) {
                    history.docs.set(i, null);
                }
            }
        }
    }

    public void goBack() {
        go(-1);
    }

    public void goForward() {
        go(1);
    }

    public boolean canGoBack() {
        return history != null && history.index > 0;
    }

    public boolean canGoForward() {
        return history != null && history.index < history.urls.size() - 1;
    }

    /** Rendering here is synchronous, so there is never a page being read to interrupt. */
    public void htmlInterrupt() {
    }

    public int getViewportId() {
        return 0;
    }

    public Pilot getPilot() {
        return pilot;
    }

    public void setBrowserFont(Font font) {
        pilot.setFont(font);
    }

    /** The font of proportional text: its family is used for the page text. */
    public void setProportionalFont(Font font) {
        Font base = pilot.getFont();
        pilot.setFont(new Font(font.getFamily(), font.getStyle(), base != null ? base.getSize() : font.getSize()));
    }

    /** Whether the source of the last page read is kept (see getLastParsedSource). */
    public void saveLastParsedSource(boolean save) {
        saveSource = save;
        if (!save) {
            lastSource = null;
        }
    }

    public String getLastParsedSource() {
        return lastSource;
    }

    public void renderContentFully(ContentLoader loader, int viewportId) {
        super.renderContentFully(loader, viewportId);
        if (saveSource) {
            lastSource = pane.getText();
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        getChanges().addPropertyChangeListener(listener);
    }

    /** Tells the controller whether back and forward are possible. */
    public void updateControlStates() {
        if (controller != null) {
            controller.updateControlStates(canGoBack(), canGoForward());
        }
    }

    /** Shows the page's location as status. */
    public void updateStatus() {
        URL url = getCurrentUrl();
        updateStatus(url != null ? url.toString() : "");
    }

    public void updateStatus(String status) {
        if (controller != null) {
            controller.updateStatus(status);
        }
    }

    /** Shows the page at location (absolute, or relative to the page shown). */
    public void gotoLocation(String location) {
        URL current = getCurrentUrl();
        URL url;
        try {
            url = current != null ? new URL(current, location) : new URL(location);
        } catch (MalformedURLException e) {
            updateStatus(e.getMessage());
            return;
        }
        if (current != null && url.getRef() != null && sameFile(url, current)) {
            pane.scrollToReference(url.getRef());
            return;
        }
        renderContentFully(new ContentLoader(url, "text/html"), getViewportId());
        updateControlStates();
        updateStatus();
    }

    /** The title of the page shown, or null. */
    String getDocumentTitle() {
        Object title = pane.getDocument().getProperty(Document.TitleProperty);
        return title != null ? title.toString() : null;
    }

    public Object getHistoryManager() {
        return history;
    }

    private void go(int step) {
        if (history == null || history.index + step < 0 || history.index + step >= history.urls.size()) {
            return;
        }
        history.index += step;
        URL url = (URL) history.urls.get(history.index);
        HTMLDocument doc = (HTMLDocument) history.docs.get(history.index);
        if (doc == null) {
            doc = read(new ContentLoader(url, "text/html"));
            history.docs.set(history.index, doc);
        }
        display(url, doc);
        updateControlStates();
        updateStatus();
    }

    private static boolean sameFile(URL a, URL b) {
        String x = a.toString(), y = b.toString();
        int i = x.indexOf('#'), j = y.indexOf('#');
        return (i >= 0 ? x.substring(0, i) : x).equals(j >= 0 ? y.substring(0, j) : y);
    }
}
