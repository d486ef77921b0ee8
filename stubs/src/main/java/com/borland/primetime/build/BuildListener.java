// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.build;

import com.borland.primetime.node.Project;
import com.borland.primetime.vfs.Url;

public interface BuildListener {
    default void buildProblem(BuildProcess a0, Url a1, boolean a2, String a3, int a4, int a5, String a6) { }
    default void targetStarted(BuildProcess a0, String a1) { }
    default void buildStart(BuildProcess a0) { }
    default void buildFinish(BuildProcess a0) { }
    default void buildMessage(BuildProcess a0, String a1, String a2) { }
    default void buildStatus(BuildProcess a0, String a1, boolean a2) { }
    default void buildProblem(BuildProcess a0, Project a1, Url a2, boolean a3, String a4, int a5, int a6, String a7) { }
}
