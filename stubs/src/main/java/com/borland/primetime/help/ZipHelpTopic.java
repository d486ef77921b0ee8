// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.help;

import java.awt.Window;

public class ZipHelpTopic implements HelpTopic {
    public void show(Window a0) { }
}
