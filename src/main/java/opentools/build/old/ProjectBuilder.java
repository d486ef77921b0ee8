package opentools.build.old;

import com.borland.primetime.build.BuildProcess;
import com.borland.primetime.build.Builder;
import com.borland.primetime.build.BuilderManager;
import com.borland.primetime.node.Node;
import com.borland.primetime.node.Project;

import java.util.Vector;

import opentools.build.BuildInitializer;
import opentools.permission.FeaturePermission;
import opentools.productivity.ProductivityActions;

public class ProjectBuilder implements Builder
{
	
  /**
   * Single shared instance; StaticBuildProcessListener subscribes to this one, so this is the
   * builder that must be registered.
   */
  public static ProjectBuilder PROJECT_BUILDER = new ProjectBuilder();

  private transient Vector buildProjectListeners;

  /**
   * Called as the Builder which will be run when Make is launched.
   * This method is called for all selected nodes
   * so that you can prepare your Builder to run.
   *
   * @param process the BuildProcess which will be performing the build
   * @param node the node being processed for make action
   */
  public void updateBuildProcess(BuildProcess process, Node node)
  {
    // Customises the BuildProcess
    if (node instanceof Project)
      process.getBuildTaskList().add(0, new ProjectBuildTask(this));
  }

  public static void initOpenTool(byte major, byte minor) {
    // Registers nothing unless the feature permission is granted, and then the build task is never
    // added.
    if (ProductivityActions.actionList.implies(new FeaturePermission(BuildInitializer.LISTENER_NAME, 2L)) == false)
      return;

    BuilderManager.registerBuilder(PROJECT_BUILDER);
  }

  /**
   * Removing a listener that is absent does nothing.
   */
  public synchronized void removeBuildProjectListener(ProjectBuildListener listener)
  {
    if (buildProjectListeners == null || !buildProjectListeners.contains(listener))
      return;
    // Listener changes replace the Vector with an edited copy rather than changing it in place.
    // This lets fireProjectBuildInvoked loop over the list it read without locking.
    Vector vector = (Vector)buildProjectListeners.clone();
    vector.removeElement(listener);
    buildProjectListeners = vector;
  }

  public synchronized void addBuildProjectListener(ProjectBuildListener listener)
  {
    Vector vector = buildProjectListeners == null ? new Vector(2) : (Vector)buildProjectListeners.clone();
    // A listener already present is not added twice.
    if (!vector.contains(listener))
    {
      vector.addElement(listener);
      buildProjectListeners = vector;
    }
  }

  protected void fireProjectBuildInvoked(BuildProcess process, Project project, boolean rebuild)
  {
    if (buildProjectListeners == null) return;
    Vector vector = buildProjectListeners;
    for (int i = 0, size = vector.size(); i < size; i++)
      ((ProjectBuildListener)vector.elementAt(i)).projectBuildInvoked(process, project, rebuild);
  }
}
