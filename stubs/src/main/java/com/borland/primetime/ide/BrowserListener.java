// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.ide;

import com.borland.primetime.node.Node;
import com.borland.primetime.node.Project;
import com.borland.primetime.util.VetoException;

public interface BrowserListener {
    void browserOpened(Browser a0);
    void browserActivated(Browser a0);
    void browserDeactivated(Browser a0);
    void browserClosing(Browser a0) throws VetoException;
    void browserClosed(Browser a0);
    void browserProjectActivated(Browser a0, Project a1);
    void browserProjectClosed(Browser a0, Project a1);
    void browserNodeActivated(Browser a0, Node a1);
    void browserNodeClosed(Browser a0, Node a1);
    void browserViewerActivated(Browser a0, Node a1, NodeViewer a2);
    void browserViewerDeactivating(Browser a0, Node a1, NodeViewer a2) throws VetoException;
}
