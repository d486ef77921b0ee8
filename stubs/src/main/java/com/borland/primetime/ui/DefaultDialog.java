// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.ui;

import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;

public class DefaultDialog {
    /** The frame that holds the container, directly or through owned dialogs; null if none. */
    public static Frame findFrame(Container c) {
        Container w = c;
        while (w != null && !(w instanceof Frame))
            w = w instanceof Window ? ((Window) w).getOwner() : w.getParent();
        return (Frame) w;
    }
}
