/*
 * Callback through which the old ProjectBuilder reports that a project build was invoked, with the
 * project and whether it is a rebuild.
 */
package opentools.build.old;

import com.borland.primetime.build.BuildProcess;
import com.borland.primetime.node.Project;

import java.util.EventListener;

public interface ProjectBuildListener extends EventListener
{
  public void projectBuildInvoked(BuildProcess process, Project project, boolean rebuild);
}
