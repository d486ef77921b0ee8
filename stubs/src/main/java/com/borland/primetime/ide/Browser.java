// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.ide;

import com.borland.primetime.actions.ActionGroup;
import com.borland.primetime.node.FileNode;
import com.borland.primetime.node.Node;
import com.borland.primetime.node.Project;
import javax.swing.JFrame;

public class Browser extends JFrame {
    public static Browser getActiveBrowser() { return null; }
    public static Browser[] getBrowsers() { return null; }
    public static void addStaticBrowserListener(BrowserListener a0) { }
    public static void removeStaticBrowserListener(BrowserListener a0) { }
    public static void addMenuGroup(int a0, ActionGroup a1) { }
    public static void addToolBarGroup(int a0, ActionGroup a1) { }
    public Project getActiveProject() { return null; }
    public Project getActiveUserProject() { return null; }
    public Node getActiveNode() { return null; }
    public NodeViewer getActiveViewer(Node a0) { return null; }
    public NodeViewer getViewerOfType(Node a0, Class a1) { return null; }
    public void setActiveViewer(FileNode a0, NodeViewer a1, boolean a2) { }
    public void navigateTo(FileNode a0) { }
    public void delayWaitMessage(int a0, String a1, String a2) { }
    public void clearWaitMessages() { }
    public ProjectView getProjectView() { return null; }
    public StatusView getStatusView() { return null; }
}
