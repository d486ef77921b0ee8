// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.ide;

import com.borland.primetime.node.Node;
import javax.swing.Action;

public interface ContextActionProvider {
    Action getContextAction(Browser a0, Node[] a1);
}
