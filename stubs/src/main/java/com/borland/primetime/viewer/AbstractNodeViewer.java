// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.viewer;

import com.borland.primetime.ide.NodeViewer;
import javax.swing.JComponent;

public class AbstractNodeViewer implements NodeViewer {
    public JComponent getViewerComponent() { return null; }
}
