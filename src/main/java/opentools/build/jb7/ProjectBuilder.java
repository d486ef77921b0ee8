package opentools.build.jb7;

import com.borland.jbuilder.node.JBProject;
import com.borland.primetime.build.BuildListener;
import com.borland.primetime.build.BuildProcess;
import com.borland.primetime.build.Builder;
import com.borland.primetime.build.BuilderManager;
import com.borland.primetime.build.StaticBuildListener;
import com.borland.primetime.node.Node;
import com.borland.primetime.node.Project;
import com.borland.primetime.vfs.Url;

import opentools.build.ClassNamesCacheRefresher;
import text.util.StringUtils;

/**
 *   The class implements support of project's build events - particullary of project's cache 
 *   refresh after build.
 *   <p>
 *   It does not build any file; it only records the project being built so that
 *   the static build listener can refresh the project's classes cache when the
 *   build finishes.
 *
 */
public class ProjectBuilder extends Builder {


  public static final boolean DEBUG_OUTPUT = false;

  /**
   * Property keys shared by updateBuildProcess, the per-build listener and updateCache.
   */
  public static final String   KEY_PROBLEM_EXISTS = "errorExists";
  public static final String   KEY_PROJECT = "project";
  public static final String   KEY_BUILD_TYPE = "buildType";


  /**
   * Runs once when the class loads, so the cache listener is registered even before initOpenTool
   * registers the builder.
   */
  static
  {
      BuildProcess.addStaticBuildListener( new CacheRefreshBuildListener() );
  }

  /**
   * Registers this builder.
   *
   *@param major the OpenTool major version number
   *@param minor the OpenTool minor version number
   */
  public static void initOpenTool(byte major, byte minor) {
      BuilderManager.registerBuilder( new ProjectBuilder());
  }
  
  
  /**
   * Called by the Make command to see if the node 
   * has the ability to be "made".
   * @param node the node which can be "made"
   * @return true if the node is a project
   */
  public boolean isMakeable(Node node)
  {
    // Returning true for projects is what makes updateBuildProcess run for them and record the
    // project.
    return node instanceof Project;
  }
  
  /** 
   * Called by the Make action to see if this builder
   * can perform the Clean action on the <I>node</I>.
   * @param node the node which can be cleaned
   * @return true if you can clean up this node
   */
  public boolean isCleanable(Node node)
  {
    // This builder has nothing to clean.
    return false;
  }
  
  
  
  /**
   * Called as the Builder which will be run when Make is launched.
   * This method is called for all selected nodes
   * so that you can prepare your Builder to run.
   * @param process the BuildProcess which will be performing the build
   */
  public void beginUpdateBuildProcess(BuildProcess process)
  {
     // NOTE - not need to do anything here - in updateBuildProcess is done necessary customization
  }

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
      if (node instanceof Project) {
         // Adds own project's object which will be used by by cache refresh
         // listener
         process.putProperty( KEY_PROJECT, (JBProject)node);
      }
  }
  
  /**
   * Called when all nodes have been traversed and the
   * Builder which will be executed on the BuildProcess
   * is assembled.  After this method is run, the
   * ProjectManager will start running the BuildProcess.
   *
   * @param process the BuildProcess which will be performing the build
   */
  public void endUpdateBuildProcess(BuildProcess process)
  {
  }

  //===========================================================================

  /**
   * Project cache refresh after build
   * which is done thr StaticBuildListener. This listener listens
   * for project's build events and on building finish it calls
   * refresh of project's cache.
   *
   */
  static class CacheRefreshBuildListener extends StaticBuildListener
  {
     /**
      * Records for the running build:
      * <ul>
      *   <li>type of build (rebuild or only make)
      *   <li>whether an error was reported
      * </ul>
      *
      */
     protected BuildListener fBuildListener = new BuildListener() {
         // Only errors, not warnings, mark the build, and a marked build gets no refresh in
         // updateCache.
         public void buildProblem(BuildProcess process, Url url, boolean error, String message, int line, int column, String problemSource) {
             if( error) {
                 process.putProperty( KEY_PROBLEM_EXISTS, new Boolean( true));
             }
         }
         public void targetStarted( BuildProcess process, String targetName) {
             // Only targets named make or rebuild set the build type. Any other target leaves it
             // unset, and updateCache then skips the refresh.
             if( StringUtils.isEqual( targetName, "make")) {
                 process.putProperty( KEY_BUILD_TYPE, new Boolean( false));
             } else if( StringUtils.isEqual( targetName, "rebuild")) {
                 process.putProperty( KEY_BUILD_TYPE, new Boolean( true));
             }
         }
     };


     /**
      * The per-build listener is removed before refreshing, so it does not stay attached to the
      * process afterwards.
      */
     public void buildFinish(BuildProcess process)
     {
        process.removeBuildListener( fBuildListener);
        updateCache( process);
     }
     /**
      * Refreshes the project's classes cache unless the build was cancelled
      * or reported an error, then clears the build properties.
      *
      * @param process
      */
     protected void updateCache( BuildProcess process) {
         // A refresh needs all four: not cancelled, a recorded project, no error, and a known
         // build type. For a rebuild, true is passed and the refresh follows isRefreshAfterBuild.
         try {
             if( process.isCancelled() == false) {
                 Object oj = process.getProperty( KEY_PROJECT );
                 if( oj != null) {
                     JBProject project = (JBProject) oj;
                     if( process.getProperty( KEY_PROBLEM_EXISTS) == null) {
                         Object ob = process.getProperty( KEY_BUILD_TYPE);
                         if( ob != null) {
                             Boolean b = (Boolean) ob;
                             process.fireBuildStatus( "Updating Productivity! classes cache", false );
                             ClassNamesCacheRefresher.refreshCache( project, b.booleanValue());
                         }
                     }
                 }   
             }
         } finally {
             // Cleared whether the refresh ran, was skipped or threw, so no value from this build
             // stays on the process.
             process.removeProperty( KEY_PROBLEM_EXISTS);
             process.removeProperty( KEY_BUILD_TYPE);
             process.removeProperty( KEY_PROJECT);
         }
     }
     
     /**
      * Attaches the per-build listener that fills the properties updateCache reads.
      */
     public void buildStart(BuildProcess process)
     {
        process.addBuildListener( fBuildListener );
     }
  }
}
