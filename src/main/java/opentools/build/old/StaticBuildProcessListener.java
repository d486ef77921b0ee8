/*
 * Tracks one build at a time so the project's classes cache can be refreshed when the build ends.
 * buildStart resets all state, attaches a problems listener to the process and registers with the
 * old ProjectBuilder singleton. The builder's task then calls projectBuildInvoked with the project
 * and the build type. buildFinish detaches both listeners and, unless the build was cancelled,
 * refreshes the cache through ClassNamesCacheRefresher.
 */
package opentools.build.old;

import com.borland.jbuilder.node.JBProject;
import com.borland.primetime.build.BuildAdapter;
import com.borland.primetime.build.BuildListener;
import com.borland.primetime.build.BuildProcess;
import com.borland.primetime.node.Project;
import com.borland.primetime.vfs.Url;

import opentools.build.ClassNamesCacheRefresher;

public class StaticBuildProcessListener implements ProjectBuildListener, BuildListener
{
  /**
   * True for a rebuild and false for a make, as passed in by projectBuildInvoked.
   */
  boolean fRebuild = false;
  boolean fProjectBuilded = false;
  boolean fHasProblems = false;
  boolean fHasErrors = false;
  private boolean fProjectCanceled = false;
  private Project fProject = null;
  /**
   * Records problems reported during the build.
   */
  ProblemsListener fProblemsListener = null;


  public StaticBuildProcessListener() {
      super();
      fProblemsListener = new ProblemsListener( this);
  }
  /**
   * Remembers the project being built and the type of build.
   */
  public void projectBuildInvoked(BuildProcess process, Project project, boolean rebuild) {
      fRebuild = rebuild;
      fProjectBuilded = true;
      fProject = project;
  }

  public void buildFinish(BuildProcess process) {
      this.fProjectCanceled = process.isCancelled();
      // Unregistering here means the singleton builder stops notifying this object until
      // buildStart registers it again.
      ProjectBuilder.PROJECT_BUILDER.removeBuildProjectListener( this );
      process.removeBuildListener( fProblemsListener);
      // If no project node was built, fProject is still null, so nothing is refreshed; a project
      // that is not a JBProject is skipped as well.
      if( fProject instanceof JBProject) {
          JBProject project = (JBProject)fProject;
          if( this.fProjectCanceled) {
              // cancelled builds get no cache refresh
          } else {
              performProjectCacheRefresh( project, fRebuild);
              // This is cleared only after a refresh, so a cancelled build leaves it set until the
              // next buildStart.
              fProject = null;
          }
      }
  }
  protected void performProjectCacheRefresh( JBProject project, boolean rebuild) {
      ClassNamesCacheRefresher.refreshCache( project, rebuild);
  }
  
  // Unused BuildListener callbacks
  public void buildMessage(BuildProcess process, String message, String details)
  {
  }

  /**
   * Problems are recorded by ProblemsListener, not by this callback.
   */
  public void buildProblem(BuildProcess process, Project project, Url url, boolean error, String message, int line, int column, String problemSource) {
  }

  public void buildStatus(BuildProcess process, String message, boolean indeterminate)
  {
  }

  /**
   * Resets the build state and starts listening for the new build.
   */
  public void buildStart(BuildProcess process)
  {
    // Every build starts from a clean state, so values from an earlier build, including a
    // cancelled one, do not carry over.
    fRebuild = false;
    fProjectBuilded = false;
    fHasProblems = false;
    fHasErrors = false;
    this.fProjectCanceled = false;
    fProject = null;
    process.addBuildListener( fProblemsListener );
    // addBuildProjectListener ignores an object that is already present, so repeated starts
    // register this object only once.
    ProjectBuilder.PROJECT_BUILDER.addBuildProjectListener(this);
  }
  public void setHasProblems( boolean has) {
      this.fHasProblems = has;
  }
  public boolean isHasProblems() {
      return fHasProblems;
  }
  public void setHasErrors(boolean errors) {
      fHasErrors = errors;
  }
  public boolean isHasErrors() {
      return fHasErrors;
  }
  /**
   * Listener for problems reported by the build process.
   *
   */
  class ProblemsListener extends BuildAdapter
  {
      StaticBuildProcessListener fStaticListener = null;

      ProblemsListener( StaticBuildProcessListener parent)
      {
          fStaticListener = parent;
      }
      public void buildProblem(BuildProcess process, Project project, Url url, boolean error, String message, int line, int column, String problemSource) {
          {
            fStaticListener.setHasProblems(true);
            // The OR keeps the error flag set once any error has been reported; a non-error
            // problem sets only the problems flag.
            fStaticListener.setHasErrors( fStaticListener.isHasErrors() | error);
          }
      }
    }
}
