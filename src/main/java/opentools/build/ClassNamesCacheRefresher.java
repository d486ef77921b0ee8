package opentools.build;

import com.borland.jbuilder.node.JBProject;

import opentools.insight.classinsight.ProjectClassNamesCache;
import opentools.permission.FeaturePermission;
import opentools.productivity.ClassInsightSettings;
import opentools.productivity.ProductivityActions;

/**
 * The class contains simple method than encapsulates (hides) Productivity!
 * internal objects like ProjectClassNamesCache from project's builders. Billders
 * can simply call method from this class to refresh classes caches.
 *
 */
public class ClassNamesCacheRefresher {
    
    private static FeaturePermission permission;
    
    /**
     * Created on first use and then reused.
     */
    protected static FeaturePermission getPermission() {
        if (permission == null) {
            permission = new FeaturePermission(BuildInitializer.LISTENER_NAME, 4L);
        }
        return permission;
    }
    
    /**
     * Refresh classes cache for specified JBProject if
     * ClassInsightSettings.isRefreshAfterBuild(project) == true - if <code>rebuild</code> == true
     * <br>OR
     * ClassInsightSettings.isRefreshAfterMake(project) == true - if <code>rebuild</code> == false
     * <p>
     * Refresh via {@link #refreshCache(JBProject, boolean)} is simple way to make
     * refresh of classes cache from project's builder simply by one line call.
     *
     * @param project
     *          Classes cache of this project will be refreshed
     * @param rebuild
     *          specifies type of build for which refresh is called (true =
     *          rebuild, false=make) - it will affect on settings under which we
     *          will need or not perform cache refresh
     */
    public static void refreshCache( JBProject project, boolean rebuild) {
        // Nothing happens while insight is off, whatever the build type.
        if( !ClassInsightSettings.isUseInsight()) {
            return;
        }
        boolean update = rebuild ? ClassInsightSettings.isRefreshAfterBuild( project) : ClassInsightSettings.isRefreshAfterMake( project);
        // Both the permission and the per-project setting must hold. For example, a make refreshes
        // only if isRefreshAfterMake is true for the project.
        boolean hasPermission = ProductivityActions.actionList.implies( getPermission());
        if( hasPermission && update) {
            // A null project never triggers a refresh.
            if( project != null) {
                ProjectClassNamesCache.getInstance( project).backgroundRefresh( "", null, 1);
            }
        }
    }
}
