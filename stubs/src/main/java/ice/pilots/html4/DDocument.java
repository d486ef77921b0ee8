// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package ice.pilots.html4;

import javax.swing.text.Element;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import org.w3c.dom.Node;

/** The document of a page: its elements seen as DOM nodes. */
public class DDocument {
    private final HTMLDocument doc;

    public DDocument(HTMLDocument doc) {
        this.doc = doc;
    }

    /** The BODY node, or null. */
    public Node getBody() {
        Element root = doc.getDefaultRootElement();
        for (int i = 0; i < root.getElementCount(); i++) {
            Element e = root.getElement(i);
            if (HTML.Tag.BODY.toString().equals(e.getName())) {
                return new DNode(e);
            }
        }
        return null;
    }
}
