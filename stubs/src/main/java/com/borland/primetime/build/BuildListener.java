// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.build;

import com.borland.primetime.node.Project;
import com.borland.primetime.vfs.Url;

/**
 * Told of one build's events. Every problem is reported through both buildProblem forms (with
 * and without the project), so a listener overrides one of them. Lines and columns are 1-based.
 */
public interface BuildListener {
    default void buildProblem(BuildProcess process, Url url, boolean error, String message, int line, int column, String problemSource) { }
    default void targetStarted(BuildProcess process, String target) { }
    default void buildStart(BuildProcess process) { }
    default void buildFinish(BuildProcess process) { }
    default void buildMessage(BuildProcess process, String category, String message) { }
    default void buildStatus(BuildProcess process, String status, boolean important) { }
    default void buildProblem(BuildProcess process, Project project, Url url, boolean error, String message, int line, int column, String problemSource) { }
}
