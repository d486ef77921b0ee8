// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.build;

import com.borland.primetime.node.Project;

public interface BuildTask {
    boolean build(BuildProcess a0, Project a1, boolean a2);
}
