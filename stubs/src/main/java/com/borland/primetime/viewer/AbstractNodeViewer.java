// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.viewer;

import com.borland.primetime.ide.Browser;
import com.borland.primetime.ide.NodeViewer;
import com.borland.primetime.node.Node;

import javax.swing.JComponent;
import javax.swing.JPanel;

/** A viewer showing one node in a {@link Browser}. */
public class AbstractNodeViewer implements NodeViewer {
    protected final Browser browser;
    protected final Node node;
    private JComponent component;

    /** Stand-in wiring: a viewer of the node in the browser. */
    protected AbstractNodeViewer(Browser browser, Node node) {
        this.browser = browser;
        this.node = node;
    }

    public JComponent getViewerComponent() {
        if (component == null) component = createViewerComponent();
        return component;
    }
    /** Stand-in wiring: makes the component (once). */
    protected JComponent createViewerComponent() { return new JPanel(); }
    /** Stand-in wiring. */
    public Node getNode() { return node; }
    /** Stand-in wiring. */
    public Browser getBrowser() { return browser; }
    /** Stand-in wiring: called when the browser closes the viewer. */
    public void releaseViewer() { }
}
