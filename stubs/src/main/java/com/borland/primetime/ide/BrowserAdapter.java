// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.ide;

import com.borland.primetime.node.Node;
import com.borland.primetime.node.Project;
import com.borland.primetime.util.VetoException;

public class BrowserAdapter implements BrowserListener {
    public BrowserAdapter() {}
    public void browserOpened(Browser a0) { }
    public void browserActivated(Browser a0) { }
    public void browserDeactivated(Browser a0) { }
    public void browserClosing(Browser a0) throws VetoException { }
    public void browserClosed(Browser a0) { }
    public void browserProjectActivated(Browser a0, Project a1) { }
    public void browserProjectClosed(Browser a0, Project a1) { }
    public void browserNodeActivated(Browser a0, Node a1) { }
    public void browserNodeClosed(Browser a0, Node a1) { }
    public void browserViewerActivated(Browser a0, Node a1, NodeViewer a2) { }
    public void browserViewerDeactivating(Browser a0, Node a1, NodeViewer a2) throws VetoException { }
}
