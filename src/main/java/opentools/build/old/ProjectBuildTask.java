/*
 * Build task that the old ProjectBuilder inserts at the head of the build's task list for each
 * project node; when it runs, it only forwards the call to that builder's listeners.
 */
package opentools.build.old;

import com.borland.primetime.build.BuildProcess;
import com.borland.primetime.build.BuildTask;
import com.borland.primetime.node.Project;

public class ProjectBuildTask implements BuildTask
{
  private ProjectBuilder builder = null;

  public ProjectBuildTask(ProjectBuilder builder)
  {
    this.builder = builder;
  }

  public boolean build(BuildProcess process, Project project, boolean rebuild)
  {
    // Notifies the builder's listeners
    builder.fireProjectBuildInvoked(process, project, rebuild);
    return false;
  }
}
