/*
 * Builds the cache-refresh menu, toolbar and context-menu actions, and runs refreshes of a
 * project's class-name cache. A static initializer creates four actions and two action groups only
 * when the feature permission allows it; otherwise every field stays null. installActions then
 * adds whichever of them exist to the IDE. The libraries, project and all actions pass the active
 * project's ProjectClassNamesCache to runBackgroundRefresh, which calls a backgroundRefresh method
 * by reflection, while the groups action opens a dialog instead.
 */
package opentools.cacherefresh;

import com.borland.jbuilder.JBuilderMenu;
import com.borland.jbuilder.node.JBProject;
import com.borland.primetime.actions.ActionGroup;
import com.borland.primetime.editor.EditorActions;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.ide.BrowserAction;
import com.borland.primetime.ide.ContextActionProvider;
import com.borland.primetime.ide.ProjectView;
import com.borland.primetime.node.Node;
import com.borland.primetime.node.Project;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

import app.beans.BeanUtils;
import opentools.insight.classinsight.InsightActions;
import opentools.insight.classinsight.ProjectClassNamesCache;
import opentools.permission.FeaturePermission;
import opentools.productivity.ClassInsightSettings;
import opentools.productivity.ProductivityActions;
import opentools.productivity.dialog.GroupRefreshDialog;
import opentools.productivity.options2.RefreshGroupsPanel;
import opentools.productivity.res.Images;

public class CacheRefreshActions {

    /**
     * Feature name checked against ProductivityActions.actionList with the "register" action;
     * without that permission no action or group below is created.
     */
    public static final String CONTEXT_REFRESH_FEATURE = "ContextRefresh";

    /**
     * These actions are shared by both groups and by installActions; each stays null when the
     * permission check fails, so every later use tests for null first.
     */
    static LibrariesRefreshAction librariesAction = null;
    static ProjectRefreshAction projectAction = null;
    static AllRefreshAction allAction = null;
    static GroupsRefreshAction groupsAction = null;
    public static ActionGroup cacheRefreshGroup = null;
    public static ActionGroup productivityRefreshGroup = null;


    static {


        // Everything is built inside this check, so the null tests in the blocks below and in
        // installActions all depend on its outcome.
        if (ProductivityActions.actionList.implies(new FeaturePermission(CONTEXT_REFRESH_FEATURE, "register"))) {
            librariesAction = new LibrariesRefreshAction("Libraries", 'l', "Refresh all project libraries",
                    Images.CACHE_REFRESH_LIBS, null);
            projectAction = new ProjectRefreshAction("Project", 'p', "Refresh cache for classes from project",
                    Images.CACHE_REFRESH_PROJECT, null);
            allAction = new AllRefreshAction("All", 'a', "Refresh all classes of project (including libraries and JDK)",
                    Images.CACHE_REFRESH_ALL, null);
            groupsAction = new GroupsRefreshAction("Groups...", 'g', "Refresh classes from particual groups",
                    Images.CACHE_REFRESH_GROUPS, null);
            // A plain ActionGroup used for the Project menu and for the project-view context menu,
            // while the next one is a ProductivityRefreshGroup so that it also applies the enable
            // rule in its update method.
            cacheRefreshGroup = new ActionGroup("Productivity! Cache Refresh....", 'c',
                    "Refresh caches used by Productivity!", Images.CACHE_REFRESH);
            productivityRefreshGroup = new ProductivityRefreshGroup("Productivity! Cache Refresh", 'c',
                    "Refresh caches used by Productivity!", Images.CACHE_REFRESH);

        }
        // The menu group nests two unnamed subgroups: the project, libraries and all actions in
        // the first, and the groups action alone in the second.
        if (cacheRefreshGroup != null) {
            ActionGroup group = new ActionGroup();
            cacheRefreshGroup.setPopup(true);
            cacheRefreshGroup.add(group);
            group.add(projectAction);
            group.add(librariesAction);
            group.add(allAction);
            group = new ActionGroup();
            cacheRefreshGroup.add(group);
            group.add(groupsAction);
        }
        if (productivityRefreshGroup != null) {
            // The toolbar group holds one nested popup group built with the no-argument
            // constructor, so its text and icon are set by hand here. That group holds the three
            // refresh actions directly, plus a subgroup for the groups action.
            ActionGroup rootGroup = new ProductivityRefreshGroup();
            rootGroup.setShortText("Productivity! Cache Refresh");
            rootGroup.setAltShortText("Productivity! Cache Refresh");
            rootGroup.setSmallIcon(Images.CACHE_REFRESH);
            rootGroup.setPopup(true);
            productivityRefreshGroup.setPopup(true);
            productivityRefreshGroup.add(rootGroup);
            rootGroup.add(projectAction);
            rootGroup.add(librariesAction);
            rootGroup.add(allAction);
            ActionGroup group = new ActionGroup();
            rootGroup.add(group);
            group.add(groupsAction);
            // Index 0 refers to rootGroup, the only child added to this group.
            productivityRefreshGroup.setDefaultAction(0);
        }


    }

    /**
     * The first call to this class runs the static initializer, so the fields are settled by now;
     * a null field means that item is simply skipped.
     */
    public static void installActions(byte ident, byte target) {
        if (cacheRefreshGroup != null) {
            JBuilderMenu.GROUP_Project.add(cacheRefreshGroup);
        }
        // The context provider is registered even without the permission, in which case it hands
        // back a null group.
        registerContextProvider();

        if (allAction != null)
            EditorActions.addBindableIdeAction(allAction);
        if (groupsAction != null)
            EditorActions.addBindableIdeAction(groupsAction);
        if (librariesAction != null)
            EditorActions.addBindableIdeAction(librariesAction);
        if (projectAction != null)
            EditorActions.addBindableIdeAction(projectAction);
        if (productivityRefreshGroup != null)
            Browser.addToolBarGroup(TOOLBAR_GROUP, productivityRefreshGroup);

    }

    public static final int TOOLBAR_GROUP = 2;

    /**
     * Reads the project from the currently active browser, not from any browser a caller was
     * given. Returns null when there is no project or it is not a JBProject, since instanceof is
     * false for null.
     */
    private static JBProject getActiveJBProject() {
        Project proj = Browser.getActiveBrowser().getActiveProject();
        return proj instanceof JBProject ? (JBProject) proj : null;
    }

    private static void registerContextProvider() {
        ProjectView.
                registerContextActionProvider(
                        new ContextActionProvider() {
                            // The selected nodes are ignored: any selection inside a JBProject
                            // gets the whole cache-refresh menu.
                            public Action getContextAction(Browser browser,
                                                           Node[] nodes) {
                                Project proj = browser.getActiveProject();
                                if (proj != null && proj instanceof JBProject)
                                    return cacheRefreshGroup;
                                else
                                    return null;
                            }
                        });
    }

    /**
     * Creates a new instance of InsightActions.lastClass and calls its backgroundRefresh with the
     * cache, the name, a listener and the mode boxed as an Integer. Nothing happens while
     * lastClass is null.
     */
    private final static void runBackgroundRefresh(final ProjectClassNamesCache cache,
                                                   final String name, final int mode) {
        try {
            if (InsightActions.lastClass != null) {
                BeanUtils.invokeMethod(InsightActions.lastClass.newInstance(), "backgroundRefresh",
                        new Object[]{cache, name,
                                new ProjectClassNamesCache.RefreshListener() {

                                    // Both listener methods are empty, so callers get no signal
                                    // when the refresh starts, finishes or times out.
                                    public void refreshStarted() {
                                    }

                                    public void refreshFinished(boolean timedOut) {
                                    }
                                }, new Integer(mode)});
            }
        } catch (Exception ex) {
            // Any failure, such as an instantiation error or a missing method, is printed and
            // swallowed, so the calling action returns normally.
            ex.printStackTrace();
        }

    }


    /**
     * Starts a refresh with mode MODE_REQUIRED_LIBRARY_CLASSES for the active project's cache.
     */
    static class LibrariesRefreshAction extends BrowserAction {

        public LibrariesRefreshAction(String shortText, char mnemonics, String tooltip, Icon smallIcon, Icon largeIcon) {
            super(shortText, mnemonics, tooltip, smallIcon, largeIcon);
            // Stores the short text, for example "Libraries", as the Swing short description; each
            // of the four actions also tags itself with the "ActionGroup" value "Productivity!"
            // the same way.
            putValue(AbstractAction.SHORT_DESCRIPTION, shortText);
            putValue("ActionGroup", "Productivity!");
        }

        public void actionPerformed(Browser browser) {
            // Repeats the checks from update, so the action does nothing if it is invoked while
            // the setting is off or no JBProject is active.
            if (ClassInsightSettings.isLshEnabled()) {
                // The active browser's project is used rather than the browser argument. Only a
                // JBProject is used.
                JBProject proj = getActiveJBProject();
                if (proj != null) {
                    runBackgroundRefresh(ProjectClassNamesCache.getInstance(proj), "",
                            ProjectClassNamesCache.MODE_REQUIRED_LIBRARY_CLASSES);
                }
            }
        }

        /**
         * Enabled only when the class-insight setting is on and the active project is a JBProject;
         * the browser argument is not consulted.
         */
        public void update(Browser browser) {
            if (!ClassInsightSettings.isLshEnabled()) {
                setEnabled(false);
                return;
            }
            JBProject proj = getActiveJBProject();
            if (proj != null)
                setEnabled(true);
            else
                setEnabled(false);

        }
    }


    /**
     * Instead of refreshing directly, this action opens a dialog for the active project.
     */
    static class GroupsRefreshAction extends BrowserAction {

        public GroupsRefreshAction(String shortText, char mnemonics, String tooltip, Icon smallIcon, Icon largeIcon) {
            super(shortText, mnemonics, tooltip, smallIcon, largeIcon);
            putValue(AbstractAction.SHORT_DESCRIPTION, shortText);
            putValue("ActionGroup", "Productivity!");
        }

        public void actionPerformed(Browser browser) {
            if (ClassInsightSettings.isLshEnabled()) {
                JBProject proj = getActiveJBProject();
                if (proj != null) {
                    // The browser argument is passed to the dialog, while the project comes from
                    // the active browser.
                    GroupRefreshDialog.showForProject(browser, proj);
                }
            }
        }

        public void update(Browser browser) {
            if (!ClassInsightSettings.isLshEnabled()) {
                setEnabled(false);
                return;
            }
            JBProject proj = getActiveJBProject();
            if (proj != null) {
                // On top of the common checks, the action stays disabled when
                // RefreshGroupsPanel.hasRefreshGroups returns false for the project.
                if (RefreshGroupsPanel.hasRefreshGroups(proj))
                    setEnabled(true);
                else
                    setEnabled(false);
            } else
                setEnabled(false);

        }
    }

    static class AllRefreshAction extends BrowserAction {

        public AllRefreshAction(String shortText, char mnemonics, String tooltip, Icon smallIcon, Icon largeIcon) {
            super(shortText, mnemonics, tooltip, smallIcon, largeIcon);
            putValue(AbstractAction.SHORT_DESCRIPTION, shortText);
            putValue("ActionGroup", "Productivity!");
        }

        public void actionPerformed(Browser browser) {
            if (ClassInsightSettings.isLshEnabled()) {
                JBProject proj = getActiveJBProject();
                if (proj != null) {
                    // Same path as the libraries action, but the mode passed unchanged to
                    // backgroundRefresh is the literal 0; all three refresh actions pass an empty
                    // name.
                    runBackgroundRefresh(ProjectClassNamesCache.getInstance(proj), "", 0);
                }
            }
        }

        public void update(Browser browser) {
            if (!ClassInsightSettings.isLshEnabled()) {
                setEnabled(false);
                return;
            }
            JBProject proj = getActiveJBProject();
            if (proj != null)
                setEnabled(true);
            else
                setEnabled(false);

        }
    }

    static class ProjectRefreshAction extends BrowserAction {

        public ProjectRefreshAction(String shortText, char mnemonics, String tooltip, Icon smallIcon, Icon largeIcon) {
            super(shortText, mnemonics, tooltip, smallIcon, largeIcon);
            putValue(AbstractAction.SHORT_DESCRIPTION, shortText);
            putValue("ActionGroup", "Productivity!");
        }

        public void actionPerformed(Browser browser) {
            if (ClassInsightSettings.isLshEnabled()) {
                JBProject proj = getActiveJBProject();
                if (proj != null) {
                    // The mode passed to backgroundRefresh here is the literal 1; only the
                    // libraries action uses a named constant.
                    runBackgroundRefresh(ProjectClassNamesCache.getInstance(proj), "", 1);
                }
            }
        }

        public void update(Browser browser) {
            if (!ClassInsightSettings.isLshEnabled()) {
                setEnabled(false);
                return;
            }
            JBProject proj = getActiveJBProject();
            if (proj != null)
                setEnabled(true);
            else
                setEnabled(false);

        }
    }

    /**
     * An ActionGroup whose constructors only pass their arguments to the superclass; it overrides
     * update so the group is enabled by the same rule the refresh actions use.
     */
    static class ProductivityRefreshGroup extends ActionGroup {
        public ProductivityRefreshGroup(String shortText, char mnemonic, String longText, Icon smallIcon, boolean popup, String helpTopic) {
            super(shortText, mnemonic, longText, smallIcon, popup, helpTopic);
        }

        public ProductivityRefreshGroup(String shortText, char mnemonic, String longText, Icon smallIcon, boolean popup) {
            super(shortText, mnemonic, longText, smallIcon, popup);
        }

        public ProductivityRefreshGroup(String shortText, char mnemonic, String longText, Icon smallIcon, String helpTopic) {
            super(shortText, mnemonic, longText, smallIcon, helpTopic);
        }

        public ProductivityRefreshGroup(String shortText, char mnemonic, String longText, Icon smallIcon) {
            super(shortText, mnemonic, longText, smallIcon);
        }

        public ProductivityRefreshGroup(String shortText, char mnemonic, String longText) {
            super(shortText, mnemonic, longText);
        }

        public ProductivityRefreshGroup(String shortText, char mnemonic, boolean popup) {
            super(shortText, mnemonic, popup);
        }

        public ProductivityRefreshGroup(String shortText, char mnemonic) {
            super(shortText, mnemonic);
        }

        public ProductivityRefreshGroup(String shortText) {
            super(shortText);
        }

        public ProductivityRefreshGroup() {
        }

        /**
         * The argument is an Object rather than a Browser and is not used; the project again comes
         * from the active browser.
         */
        public void update(Object object) {
            if (!ClassInsightSettings.isLshEnabled()) {
                setEnabled(false);
                return;
            }
            JBProject proj = getActiveJBProject();
            if (proj != null)
                setEnabled(true);
            else
                setEnabled(false);

        }
    }
}
