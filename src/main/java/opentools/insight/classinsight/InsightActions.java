/*
 * Creates the productivity editor actions once, at class initialization, and later registers them
 * with the IDE. The static block builds each feature only when the permission list grants its
 * register permission: it wraps the core action in a gating wrapper and then in a menu button.
 * register runs afterwards. It records the version numbers, adds the wrappers to the bindable
 * editor and IDE sets, swaps the browse-class action in for the built-in one, listens for keymap
 * changes, installs a build listener for VERSION_LEVEL below 4, and assembles two action groups
 * from whichever buttons exist. propertyChange rebinds every existing action when the keymap
 * changes.
 */
package opentools.insight.classinsight;

import com.borland.jbuilder.JBuilderActions;
import com.borland.jbuilder.JBuilderMenu;
import com.borland.jbuilder.JBuilderToolBar;
import com.borland.jbuilder.node.JBProject;
import com.borland.primetime.actions.ActionGroup;
import com.borland.primetime.editor.EditorAction;
import com.borland.primetime.editor.EditorActions;
import com.borland.primetime.editor.EditorManager;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.ide.BrowserAction;
import com.borland.primetime.node.Project;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;
import java.util.Date;

import opentools.insight.override.OverrideMethodsAction;
import opentools.permission.FeaturePermission;
import opentools.productivity.ClassInsightSettings;
import opentools.productivity.KeymapDefinitions;
import opentools.productivity.ProductivityActions;
import opentools.productivity.action.LicenseGatedAction;
import opentools.productivity.res.Images;
import opentools.timeout.browser.BrowserMenuAction;
import opentools.timeout.browser.EditableTextAction;
import opentools.timeout.browser.ProjectGuardAction;
import opentools.codegen.ActionUtils;
import opentools.keymap.KeymapActions;

import projects.Productivity.Productivity;

/**
 * An instance serves only as the keymap listener added in register, and all other state is static.
 */
public class InsightActions implements PropertyChangeListener
{
    /**
     * Each of these four names is used both as an action name and in its feature's register
     * permission check, and CLASS_INSIGHT also names the first action group.
     */
    public static final String CLASS_INSIGHT                 = "Class.Insight";
    public static final String IMPORTS_BEAUTIFY              = "Imports.Beautify";
    public static final String BROWSE_INSIGHT                = "Browse.Insight";
    public static final String SMART_INSTANTIATE             = "Smart.Instantiate";

    /**
     * IMPLEMENT_INSIGHT also names the second action group.
     */
    public static final String IMPLEMENT_INSIGHT             = "Implement.Insight";
    public static final String OVERRIDE_INSIGHT              = "Override.Insight";
    public static final String CONSTRUCTORS_INSIGHT          = "Constructors.Insight";

    public static final String PRODUCTIVITY_CLASS_INSIGHT    = "Productivity.Class.Insight";
    public static final String PRODUCTIVITY_IMPORTS_BEAUTIFY = "Productivity.Imports.Beautify";
    public static final String PRODUCTIVITY_BROWSE_INSIGHT   = "Productivity.Browse.Insight";
    public static final String PRODUCTIVITY_SMART_INSTANTIATE= "Productivity.Smart.Instantiate";

    public static final String PRODUCTIVITY_IMPLEMENT_INSIGHT= "Productivity.Implement.Insight";
    public static final String PRODUCTIVITY_OVERRIDE_INSIGHT = "Productivity.Override.Insight";
    public static final String PRODUCTIVITY_CONSTRUCTORS_INSIGHT= "Productivity.Constructors.Insight";

    /**
     * For each feature, the static block builds a core EditorAction, then a wrapper around it,
     * then a BrowserMenuAction from that wrapper. Every field stays null when its feature is not
     * granted.
     */
    public static EditorAction classInsightAction        = null;
    public static EditableTextAction classInsightEditorAction       = null;

    public static EditorAction importsBeautifyAction             = null;
    public static LicenseGatedAction importsBeautifyEditorAction = null;

    public static EditorAction smartInstantiateAction           = null;
    public static LicenseGatedAction smartInstantiateEditorAction  = null;

    /**
     * Browse class uses a project-checking wrapper plus an IDE-level action, and register puts
     * that action in place of the built-in Browse Classes command.
     */
    public static EditorAction browseClassAction = null;
    public static JBProjectEditorAction browseClassBindable = null;
    public static BrowserAction browseClassIdeAction = null;

    public static EditorAction implementInterfaceAction = null;
    public static LicenseGatedAction implementInterfaceEditorAction = null;

    public static EditorAction overrideMethodsAction = null;
    public static LicenseGatedAction overrideMethodsEditorAction = null;

    public static EditorAction constructorsAction = null;
    public static LicenseGatedAction constructorsEditorAction = null;

    /**
     * The static block leaves these null and only register builds them, so they stay null until
     * register has run.
     */
    public static ActionGroup classInsightGroup             = null;
    public static ActionGroup implementInterfaceGroup     = null;

    public static BrowserMenuAction classInsightButton      = null;
    public static BrowserMenuAction smartInstantiateButton  = null;
    public static BrowserMenuAction importsBeautifyButton   = null;
    public static BrowserMenuAction implementInterfaceButton= null;
    public static BrowserMenuAction overrideMethodsButton   = null;
    public static BrowserMenuAction constructorsButton      = null;

    /**
     * Both stay zero until register stores the values its caller passes.
     */
    private static byte majorVersion;
    private static byte minorVersion;

    static
    {
        // When a register permission is denied, the core action is set null and its wrapper keeps
        // its null initializer, so no button is built for it later.
        if (ProductivityActions.actionList.implies(new FeaturePermission(CLASS_INSIGHT, "register")))
        {
            classInsightAction = new ClassInsightAction(CLASS_INSIGHT, "Productivity!");
            classInsightEditorAction = new EditableTextAction(classInsightAction)
            {
                // The class insight wrapper reports no active project whenever the Lsh setting is
                // off, and otherwise defers to EditableTextAction.
                public boolean hasActiveProject(Browser browser)
                {
                    boolean available;
                    if (!ClassInsightSettings.isLshEnabled())
                        available = false;
                    else
                        available = super.hasActiveProject(browser);

                    return available;
                }
            };
        }
        else
            classInsightAction = null;

        // Stores the current time in milliseconds in Productivity's static field while the actions
        // are being created.
        Productivity.fCurrentTime = new Date().getTime();

        if (ProductivityActions.actionList.implies(new FeaturePermission(IMPORTS_BEAUTIFY, "register")))
        {
            importsBeautifyAction = new BeautifyImportsAction(IMPORTS_BEAUTIFY, "Productivity!");
            importsBeautifyEditorAction = new LicenseGatedAction(importsBeautifyAction);
        }
        else
            importsBeautifyAction = null;

        if (ProductivityActions.actionList.implies(new FeaturePermission(SMART_INSTANTIATE, "register")))
        {
            smartInstantiateAction = new InstantiateAction(SMART_INSTANTIATE, "Productivity!");
            smartInstantiateEditorAction = new LicenseGatedAction(smartInstantiateAction);
        }
        else
            smartInstantiateAction = null;

        // This block has no else branch, and the three browse fields keep their null initializers
        // when the permission is denied.
        if (ProductivityActions.actionList.implies(new FeaturePermission(BROWSE_INSIGHT, "register")))
        {
            browseClassAction = new BrowseClassAction(BROWSE_INSIGHT, "Productivity!");
            browseClassBindable = new JBProjectEditorAction(browseClassAction);
            // No icon is passed for this menu action.
            browseClassIdeAction = new BrowserMenuAction(browseClassBindable, 'M', null, false);
        }

        if (ProductivityActions.actionList.implies(new FeaturePermission(IMPLEMENT_INSIGHT, "register")))
        {
            implementInterfaceAction = new ImplementInterfaceAction(IMPLEMENT_INSIGHT, "Productivity!");
            implementInterfaceEditorAction = new LicenseGatedAction(implementInterfaceAction);
        }
        else
            implementInterfaceAction = null;

        if (ProductivityActions.actionList.implies(new FeaturePermission(OVERRIDE_INSIGHT, "register")))
        {
            overrideMethodsAction = new OverrideMethodsAction(OVERRIDE_INSIGHT, "Productivity!");
            overrideMethodsEditorAction = new LicenseGatedAction(overrideMethodsAction);
        }
        else
            overrideMethodsAction = null;

        if (ProductivityActions.actionList.implies(new FeaturePermission(CONSTRUCTORS_INSIGHT, "register")))
        {
            // Constructors insight reuses OverrideMethodsAction, built with an extra true
            // argument.
            constructorsAction = new OverrideMethodsAction(CONSTRUCTORS_INSIGHT, "Productivity!", true);
            constructorsEditorAction = new LicenseGatedAction(constructorsAction);
        }
        else
            constructorsAction = null;

        // The groups are reset here and are only assembled in register.
        classInsightGroup = null;
        implementInterfaceGroup = null;


        // Each button is built from the wrapper rather than from the core action, and it exists
        // only when that wrapper does.
        if (classInsightEditorAction != null)
            classInsightButton = new BrowserMenuAction(classInsightEditorAction,
                                            'C', Images.CLASS_INSIGHT);
        else
            classInsightButton = null;

        if (smartInstantiateEditorAction != null)
            smartInstantiateButton = new BrowserMenuAction(smartInstantiateEditorAction,
                                            'n', Images.INSTANTIATE);
        else
            smartInstantiateButton = null;

        if (importsBeautifyEditorAction != null)
            importsBeautifyButton = new BrowserMenuAction(importsBeautifyEditorAction,
                                            'B', Images.IMPORTS_BEAUTIFY);
        else
            importsBeautifyButton = null;

        if (implementInterfaceEditorAction != null)
            implementInterfaceButton = new BrowserMenuAction(implementInterfaceEditorAction,
                                        'I', Images.IMPLEMENT_INTERFACE);
        else
            implementInterfaceButton = null;

        if (overrideMethodsEditorAction != null)
            overrideMethodsButton = new BrowserMenuAction(overrideMethodsEditorAction,
                                        'O', Images.OVERRIDE_METHODS);
        else
            overrideMethodsButton = null;

        if (constructorsEditorAction != null)
            constructorsButton = new BrowserMenuAction(constructorsEditorAction,
                                        'n', Images.OVERRIDE_CONSTRUCTORS);
        else
            constructorsButton = null;

    }

    public static int getMajorVersion()
    {
        return majorVersion;
    }

    public static int getMinorVersion()
    {
        return minorVersion;
    }

    /**
     * Calling this static method triggers class initialization first, so the static block has
     * always created the actions before this body runs. Each call adds another keymap listener and
     * rebuilds both groups.
     */
    public static void register(byte majorVersion, byte minorVersion)
    {
        InsightActions.majorVersion = majorVersion;
        InsightActions.minorVersion = minorVersion;

        // Only the wrappers are registered as bindable editor actions, and browse class is handled
        // separately as an IDE action.
        if (classInsightEditorAction != null)
            EditorActions.addBindableEditorAction(classInsightEditorAction);

        if (importsBeautifyEditorAction != null)
            EditorActions.addBindableEditorAction(importsBeautifyEditorAction);

        if (browseClassIdeAction != null)
        {
            // replace JBuilder's own Browse Classes action in the menu and toolbar
            EditorActions.removeBindableIdeAction(JBuilderActions.ACTION_SearchBrowseClasses);
            // The built-in action is replaced in both the menu group and the toolbar group, after
            // it has been removed from the bindable IDE actions.
            ActionUtils.replaceAction(JBuilderMenu.GROUP_SearchGoto, JBuilderActions.ACTION_SearchBrowseClasses,
                                      browseClassIdeAction);
            ActionUtils.replaceAction(JBuilderToolBar.GROUP_SearchBar, JBuilderActions.ACTION_SearchBrowseClasses,
                                      browseClassIdeAction);
            EditorActions.addBindableIdeAction(browseClassIdeAction);
        }

        if (smartInstantiateEditorAction != null)
            EditorActions.addBindableEditorAction(smartInstantiateEditorAction);

        if (implementInterfaceEditorAction != null)
            EditorActions.addBindableEditorAction(implementInterfaceEditorAction);

        if (overrideMethodsEditorAction != null)
            EditorActions.addBindableEditorAction(overrideMethodsEditorAction);

        if (constructorsEditorAction != null)
            EditorActions.addBindableEditorAction(constructorsEditorAction);

        // A fresh instance is registered for the keymap property on each call, so propertyChange
        // rebinds the actions whenever the keymap changes.
        EditorManager.addPropertyChangeListener("keymap", new InsightActions());

        registerBuildListener();

        // A group is created only if at least one of its buttons exists, and the buttons are added
        // in a fixed order: class insight, smart instantiate, imports beautify.
        if (classInsightButton != null || importsBeautifyButton != null || smartInstantiateButton != null)
        {
            classInsightGroup = new ActionGroup(CLASS_INSIGHT);
            if (classInsightButton != null)
                classInsightGroup.add(classInsightButton);
            if (smartInstantiateButton != null)
                classInsightGroup.add(smartInstantiateButton);
            if (importsBeautifyButton != null)
                classInsightGroup.add(importsBeautifyButton);
        }

        // The second group takes implement interface, override methods and constructors, in that
        // order.
        if (implementInterfaceButton != null || overrideMethodsButton != null || constructorsButton != null)
        {
            implementInterfaceGroup = new ActionGroup(IMPLEMENT_INSIGHT);
            if (implementInterfaceButton != null)
                implementInterfaceGroup.add(implementInterfaceButton);
            if (overrideMethodsButton != null)
                implementInterfaceGroup.add(overrideMethodsButton);
            if (constructorsButton != null)
                implementInterfaceGroup.add(constructorsButton);
        }

        // The version numbers are also copied into ProjectClassNamesCache's static fields, after
        // everything else is registered.
        opentools.insight.classinsight.ProjectClassNamesCache.MAJOR_VERSION = majorVersion;
        opentools.insight.classinsight.ProjectClassNamesCache.MINOR_VERSION = minorVersion;
    }

    /**
     * Runs the reflective registration only when VERSION_LEVEL is below 4, and does nothing at 4
     * or above.
     */
    private static void registerBuildListener()
    {
        try
        {
            Object buildListener = null;
            Method[] methods = null;
            Method addStaticBuildListenerMethod = null;

            // older versions register the static build listener reflectively
            if (ClassInsightSettings.VERSION_LEVEL < 4)
            {
                // The listener is loaded by name and instantiated through its no-argument
                // constructor.
                buildListener = Class.forName("opentools.build.old.StaticBuildProcessListener").newInstance();

                // The BuildProcess class is looked up once and cached in buildProcessClass.
                // loadClass turns a missing class into NoClassDefFoundError, which is an Error, so
                // the catch below does not intercept it.
                if (buildProcessClass == null)
                    buildProcessClass = loadClass("com.borland.primetime.build.BuildProcess");

                methods = buildProcessClass.getDeclaredMethods();

                addStaticBuildListenerMethod = null;
                // Only the first declared method named addStaticBuildListener is taken.
                for(int i=0; i < methods.length; i++)
                {
                    if (methods[i].getName().equals("addStaticBuildListener"))
                    {
                        addStaticBuildListenerMethod = methods[i];
                        break;
                    }
                }

                // Invoked with a null target, as a static method. If no matching method was found,
                // the null reference throws NullPointerException, which is caught and printed.
                addStaticBuildListenerMethod.invoke(null, new Object[] { buildListener });
            }
        }
        catch(Exception ex)
        {
            // Failures are printed to both standard output and standard error and otherwise
            // ignored, so register carries on.
            ex.printStackTrace(System.out);
            ex.printStackTrace(System.err);
        }
    }

    /**
     * The event's contents are never read, and every existing action is rebound against the
     * current keymap definitions.
     */
    public void propertyChange(PropertyChangeEvent keymapChangedEvent)
    {
        KeymapDefinitions keymap = KeymapDefinitions.getInstance();

        if (classInsightEditorAction != null)
        {
            // The class insight action is unbound before it is rebound, and it alone passes the
            // extra true argument.
            KeymapActions.unbindAction(classInsightEditorAction);
            KeymapActions.bindAction(classInsightEditorAction, keymap, true);
        }
        if (importsBeautifyEditorAction != null)
            KeymapActions.bindAction(importsBeautifyEditorAction, keymap);
        if (smartInstantiateEditorAction != null)
            KeymapActions.bindAction(smartInstantiateEditorAction, keymap);
        if (implementInterfaceEditorAction != null)
            KeymapActions.bindAction(implementInterfaceEditorAction, keymap);
        if (overrideMethodsEditorAction != null)
            KeymapActions.bindAction(overrideMethodsEditorAction, keymap);
        if (constructorsEditorAction != null)
            KeymapActions.bindAction(constructorsEditorAction, keymap);

        // Both the project-guarded browse wrapper and its IDE menu action receive bindings.
        if (browseClassBindable != null)
            KeymapActions.bindAction(browseClassBindable, keymap);
        if (browseClassIdeAction != null)
            KeymapActions.bindAction(browseClassIdeAction, keymap);
    }


    /**
     * Holds the class object of ProjectClassNamesCache.Access. Static initializers run in textual
     * order, so this is assigned after the static block above.
     */
    public static Class lastClass = ProjectClassNamesCache.Access.class;
    /**
     * Wrapper for browse class: it counts as having a project only when the Lsh setting is on and
     * the active browser's user project is a JBProject.
     */
    static class JBProjectEditorAction extends ProjectGuardAction
    {
        public JBProjectEditorAction(EditorAction prototype)
        {
            super(prototype);
        }

        public boolean hasActiveProject(Browser browser)
        {
            boolean b = false;
            if (ClassInsightSettings.isLshEnabled())
            {
                // A null browser, or any project that is not a JBProject, yields false.
                Project proj = browser != null ? browser.getActiveUserProject() : null;

                b = proj instanceof JBProject;

            }

            return b;
        }
    }

    /**
     * Cached by registerBuildListener so that BuildProcess is looked up by name only once.
     */
    static Class buildProcessClass = null;

    /**
     * Converts the checked ClassNotFoundException into NoClassDefFoundError with the same message,
     * so callers need not declare it.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException cnfex)
        {
            throw new NoClassDefFoundError(cnfex.getMessage());
        }
    }



}
