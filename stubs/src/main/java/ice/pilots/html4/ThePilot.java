// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package ice.pilots.html4;

import ice.storm.Pilot;

import java.awt.Font;

import javax.swing.JEditorPane;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLDocument;

/** The HTML pilot: fonts, zoom and the user style sheet of one editor pane. */
public class ThePilot extends Pilot {
    private static final DStyleSheet USER_SHEET = new DStyleSheet();

    private final JEditorPane pane;
    private final TheView view;
    private Font font;

    public ThePilot(JEditorPane pane) {
        this.pane = pane;
        this.view = new TheView(pane);
        this.font = pane.getFont();
    }

    /** The style sheet added to every page while it is not disabled. */
    public static DStyleSheet getUserStyleSheet() {
        return USER_SHEET;
    }

    public TheView getView() {
        return view;
    }

    /** The DDocument of the page shown, or null. */
    public Object getDocument() {
        Document doc = pane.getDocument();
        return doc instanceof HTMLDocument ? new DDocument((HTMLDocument) doc) : null;
    }

    /** The base font of the pages, before zoom. */
    public void setFont(Font font) {
        this.font = font;
        zoomChanged();
    }

    public Font getFont() {
        return font;
    }

    /** Prepares a page for display: adds the user style sheet when enabled. */
    public void apply(HTMLDocument doc) {
        if (!USER_SHEET.getDisabled()) {
            doc.getStyleSheet().addStyleSheet(USER_SHEET.getStyleSheet());
        }
    }

    protected void zoomChanged() {
        if (font != null) {
            pane.setFont(font.deriveFont(font.getSize2D() * getZoom() / 256f));
        }
    }
}
