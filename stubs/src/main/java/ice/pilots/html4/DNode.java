// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package ice.pilots.html4;

import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.UserDataHandler;

/**
 * A read-only DOM node over an element of a page's Swing document: runs of text are text nodes,
 * all other elements are element nodes named by their tag.
 */
public class DNode implements Node {
    private final Element element;

    DNode(Element element) {
        this.element = element;
    }

    Element element() {
        return element;
    }

    private boolean isText() {
        return AbstractDocument.ContentElementName.equals(element.getName());
    }

    private static Node wrap(Element e) {
        return e != null ? new DNode(e) : null;
    }

    private Node sibling(int offset) {
        Element parent = element.getParentElement();
        if (parent != null) {
            for (int i = 0; i < parent.getElementCount(); i++) {
                if (parent.getElement(i) == element) {
                    int j = i + offset;
                    return j >= 0 && j < parent.getElementCount() ? wrap(parent.getElement(j)) : null;
                }
            }
        }
        return null;
    }

    public String getNodeName() { return isText() ? "#text" : element.getName().toUpperCase(); }
    public short getNodeType() { return isText() ? TEXT_NODE : ELEMENT_NODE; }
    public String getNodeValue() { return isText() ? getTextContent() : null; }
    public void setNodeValue(String v) { throw readOnly(); }
    public Node getParentNode() { return wrap(element.getParentElement()); }
    public NodeList getChildNodes() {
        return new NodeList() {
            public Node item(int i) { return i >= 0 && i < getLength() ? wrap(element.getElement(i)) : null; }
            public int getLength() { return isText() ? 0 : element.getElementCount(); }
        };
    }
    public Node getFirstChild() { return getChildNodes().item(0); }
    public Node getLastChild() { return getChildNodes().item(getChildNodes().getLength() - 1); }
    public Node getPreviousSibling() { return sibling(-1); }
    public Node getNextSibling() { return sibling(1); }
    /**
     * The stub gives null for every node, element nodes included, unlike the DOM Node contract,
     * which gives an element node its attribute map.
     */
    public NamedNodeMap getAttributes() { return null; }
    /**
     * The stub gives null for every node, while under the DOM Node contract only a Document node,
     * or a DocumentType not yet used, has no owner document.
     */
    public Document getOwnerDocument() { return null; }
    public Node insertBefore(Node n, Node ref) { throw readOnly(); }
    public Node replaceChild(Node n, Node old) { throw readOnly(); }
    public Node removeChild(Node old) { throw readOnly(); }
    public Node appendChild(Node n) { throw readOnly(); }
    public boolean hasChildNodes() { return getChildNodes().getLength() > 0; }
    /**
     * The stub ignores deep and wraps the same element, so the "clone" keeps its parent and
     * siblings, unlike DOM, which returns a new parentless copy.
     */
    public Node cloneNode(boolean deep) { return new DNode(element); }
    public void normalize() { }
    public boolean isSupported(String feature, String version) { return false; }
    public String getNamespaceURI() { return null; }
    public String getPrefix() { return null; }
    public void setPrefix(String prefix) { throw readOnly(); }
    public String getLocalName() { return getNodeName(); }
    public boolean hasAttributes() { return false; }
    public String getBaseURI() { return null; }
    public short compareDocumentPosition(Node other) {
        throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "compareDocumentPosition");
    }
    public String getTextContent() {
        try {
            int start = element.getStartOffset();
            return element.getDocument().getText(start, element.getEndOffset() - start);
        } catch (BadLocationException e) {
            return "";
        }
    }
    public void setTextContent(String text) { throw readOnly(); }
    /**
     * The stub returns true for any other DNode over the same element, unlike DOM, where
     * isSameNode is true only for the very same object.
     */
    public boolean isSameNode(Node other) { return equals(other); }
    public String lookupPrefix(String uri) { return null; }
    public boolean isDefaultNamespace(String uri) { return uri == null; }
    public String lookupNamespaceURI(String prefix) { return null; }
    public boolean isEqualNode(Node other) { return equals(other); }
    public Object getFeature(String feature, String version) { return null; }
    public Object setUserData(String key, Object data, UserDataHandler handler) { throw readOnly(); }
    public Object getUserData(String key) { return null; }

    public boolean equals(Object o) {
        return o instanceof DNode && ((DNode) o).element == element;
    }

    public int hashCode() {
        return element.hashCode();
    }

    private static DOMException readOnly() {
        return new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, "read-only node");
    }
}
