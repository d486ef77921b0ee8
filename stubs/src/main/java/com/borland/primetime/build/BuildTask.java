// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.build;

import com.borland.primetime.node.Project;

/** A step a builder adds to a build's task list; it runs after the compile. */
public interface BuildTask {
    boolean build(BuildProcess process, Project project, boolean rebuild);
}
