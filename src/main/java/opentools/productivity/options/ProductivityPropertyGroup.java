/*
 * Tells the IDE property framework which options page factory to use for each target object. It
 * does so only while ProductivityActions.actionList implies the "register" FeaturePermission named
 * by PERMISSION_NAME; otherwise every call returns null. A null target gets the IDE factory, a
 * JBProject gets the project factory when insight is on, and EditorManager.EDITOR_TOPIC gets the
 * editor factory. Each factory is created on first request and reused afterwards. startup calls
 * ClassInsightSettings.touchCurrentTime before comparing the recorded times.
 */
package opentools.productivity.options;

import com.borland.jbuilder.node.JBProject;
import com.borland.primetime.editor.EditorManager;
import com.borland.primetime.properties.PropertyGroup;
import com.borland.primetime.properties.PropertyPageFactory;

import opentools.productivity.ClassInsightSettings;
import opentools.productivity.ProductivityActions;
import opentools.productivity.ProductivityMenuSetup;
import opentools.permission.FeaturePermission;

import projects.Productivity.Productivity;

public class ProductivityPropertyGroup implements PropertyGroup {
    /**
     * Created lazily in getPageFactory. One instance of each factory serves every later request.
     */
    private ProjectOptionsFactory projectFactory = null;
    private EditorOptionsFactory editorFactory = null;
    private IdeOptionsFactory ideFactory = null;
    public static final String PERMISSION_NAME = "ProductivityUI";

    public void initializeProperties() {
    }

    /**
     * The permission test is repeated on every call, so a change in actionList takes effect on the
     * next request.
     */
    public PropertyPageFactory getPageFactory(Object object) {
        if (ProductivityActions.actionList.implies(new FeaturePermission(PERMISSION_NAME,"register"))) {
            if (object == null) {
                if (ideFactory != null) {
                    return ideFactory;
                }
                ideFactory = new IdeOptionsFactory("Name", "Productivity! IDE Options Setup");
                return ideFactory;
            } else if (object instanceof JBProject) {
                // Checked on each project request, so switching insight off hides the project page
                // from the next request onward.
                if (!ClassInsightSettings.isUseInsight()) {
                    return null;
                }
                if (projectFactory == null) {
                    projectFactory = new ProjectOptionsFactory("Name",
                        "Productivity! Project Properties Setup");

                }
                // One project factory is shared by all projects. Each request re-targets it, and
                // its next createPropertyPage uses the project set here last.
                projectFactory.setProject((JBProject) object);
                return projectFactory;
            } else if (object == EditorManager.EDITOR_TOPIC) {
                if (editorFactory != null) {
                    return editorFactory;
                }
                editorFactory =
                    new EditorOptionsFactory("Name", "Productivity! Editor Options Setup");

                return editorFactory;
            }
            // Any other target type gets no page.
            return null;
        }
        return null;
    }

    public static boolean startupDone = false;


    public static void startup()
    {
            ClassInsightSettings.touchCurrentTime();
            // a recorded time (-1 when unset) that lies before the current time stops the plugin
            if ((ProductivityMenuSetup.lastOpenTime!= -1)&&(Productivity.fCurrentTime>ProductivityMenuSetup.lastOpenTime))
            {
                    ClassInsightSettings.throwNotImplemented();
            }
    }
}
