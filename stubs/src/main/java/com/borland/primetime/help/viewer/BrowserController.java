// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.help.viewer;


public interface BrowserController {
    HelpViewer getHelpViewer();
    void updateControlStates(boolean a0, boolean a1);
    void updateCopyMenuState(boolean a0);
    void updateStatus(String a0);
}
