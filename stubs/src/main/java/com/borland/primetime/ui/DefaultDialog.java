// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.ui;

import java.awt.Container;
import java.awt.Frame;

public class DefaultDialog {
    public static Frame findFrame(Container a0) { return null; }
}
