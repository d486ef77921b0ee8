/*
 * Provides a class-lookup popup that opens a chosen class's file, and falls back to the IDE's
 * built-in Browse Classes command when the feature is not permitted or enabled. The constructor
 * wires the popup panel's accept, close and wizard buttons. actionPerformed decides between the
 * popup and the built-in command. applyToClass takes a class name and modifier bits and either
 * shows JavaDoc help for the class later on the event queue or opens its file in the active
 * project through navigateToClassSource. The wizard button instead opens the package browser
 * dialog, and its result goes through the same navigation path.
 */
package opentools.insight.classinsight;

import com.borland.jbuilder.JBuilderActions;
import com.borland.jbuilder.ide.PackageBrowserTree;
import com.borland.jbuilder.jot.JotNames;
import com.borland.jbuilder.node.JBProject;
import com.borland.primetime.actions.ActionButton;
import com.borland.primetime.editor.EditorPane;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.ide.NodeViewer;
import com.borland.primetime.node.FileNode;
import com.borland.primetime.vfs.Url;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import opentools.permission.FeaturePermission;
import opentools.permission.PermissionProvider;
import opentools.productivity.ClassInsightSettings;
import opentools.productivity.ProductivityActions;
import opentools.productivity.res.Images;
import opentools.help.JavaDocHelp;

public class BrowseClassAction extends ClassSearchAction implements PermissionProvider
{
    /**
     * Permission named after the action; actionPerformed checks it before showing the popup, and
     * getPermission returns it.
     */
    protected FeaturePermission actionId;

    public BrowseClassAction(String name, String actionGroup)
    {
        super(name);

        this.setSuppressed(false);
        // Hiding the options panel leaves only the caption, list and buttons, and the header shows
        // the action name with the browse icon.
        this.panel.getOptionsPanel().setVisible(false);
        this.panel.getCaptionLabel().setText("Browse Class:");
        this.panel.getHeader().setIcon(Images.BROWSE_CLASSES);
        this.panel.getHeader().setText(name);
        ((ActionButton) this.panel.getAcceptButton()).setToolTipText("Browse Class");
        this.panel.getAcceptButton().addListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                closePopup();
                // A modifier mask of 0 has the 2 bit clear, which applyToClass treats as opening
                // the class in the editor rather than showing help.
                acceptWithModifiers(0);
            }
        });

        this.panel.getCloseButton().addListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                closePopup();
            }
        });

        ((ActionButton) this.panel.getWizardButton()).setToolTipText("Invoke the Browse Classes Dialog");
        this.panel.getWizardButton().addListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                closePopup();
                // clearResults here opens the Browse Classes dialog on a later event-queue turn,
                // seeded with the current list selection.
                clearResults();
            }
        });

        this.panel.setCommitKey(40);

        this.putValue(Action.SHORT_DESCRIPTION, name);
        this.putValue(Action.LONG_DESCRIPTION, "Find the source for a class definition");
        this.putValue("ActionGroup", actionGroup);

        // The permission is created once per action and reused by every later actionPerformed
        // check.
        actionId = new FeaturePermission(name, 4L);
    }

    public FeaturePermission getPermission()
    {
        return actionId;
    }

    public void actionPerformed(ActionEvent e)
    {
        // The popup runs only when the permission list grants actionId, both settings tested by
        // isAlwaysVisible are on, and the Lsh setting is enabled. If any of these is false, the
        // built-in Browse Classes action handles the event against the active browser.
        if (ProductivityActions.actionList.implies(actionId) &&
            isAlwaysVisible() && ClassInsightSettings.isLshEnabled())
            super.actionPerformed(e);
        else
            JBuilderActions.ACTION_SearchBrowseClasses.actionPerformed(Browser.getActiveBrowser());
    }

    protected void applyToClass(String clazz, String qualifier, int mods)
    {
        // Both branches receive the single name that JotNames builds from clazz and qualifier.
        String className = JotNames.getClassName(clazz, qualifier);

        // Bit 2 of mods selects JavaDoc help. For example, mods 3 shows help, while mods 0 or 1
        // has the bit clear and opens the class in this action's editor.
        if ((mods & 2) == 2)
            browseClassLater(className);
        else
            browseClassInCurrentEditor(className);
    }

    protected void browseClassLater(final String fullClassName)
    {
        // Help is shown on a later event-queue turn, so it runs after the current event finishes,
        // and the task keeps its own String instance of the name.
        java.awt.EventQueue.invokeLater(new Runnable()
        {
            String copy = new String(fullClassName);
            public void run()
            {
                JavaDocHelp.showHelpFor(copy);
            }
        });
    }

    protected void browseClassInCurrentEditor(String fullClassName)
    {
        // Uses whatever editor the action holds at the time of the call.
        navigateToClassSource(fullClassName, this.editor);
    }

    protected void navigateToClassSource(String fullClassName, EditorPane editorPane)
    {
        // With no active project the method does nothing.
        JBProject proj = this.getActiveProject2();
        if (proj != null)
        {
            try
            {
                // look for the source first, then fall back to the compiled class
                Url sourceUrl = proj.getJotPackages().getUrl(fullClassName, 2);
                if (sourceUrl == null)
                    sourceUrl = proj.getJotPackages().getUrl(fullClassName, 0);

                // If neither lookup yields a URL, the class is silently ignored.
                if (sourceUrl != null)
                {
                    Browser browser = Browser.getActiveBrowser();
                    FileNode fileNode = proj.getNode(sourceUrl);

                    // The node is opened first, and then a text viewer is preferred over the
                    // class-file viewer. Both viewer classes are loaded by name, and if neither
                    // viewer exists the active viewer is left unchanged.
                    browser.navigateTo(fileNode);
                    NodeViewer viewer = browser.getViewerOfType(fileNode, Class.forName("com.borland.primetime.viewer.TextNodeViewer"));
                    if (viewer == null)
                        viewer = browser.getViewerOfType(fileNode, Class.forName("com.borland.jbuilder.viewer.ClassNodeViewer"));
                    if (viewer != null)
                        browser.setActiveViewer(fileNode, viewer, false);
                }
            }
            catch(Exception ex)
            {
                // Any failure, including a viewer class not found by name, is printed and
                // navigation stops there.
                ex.printStackTrace();
            }
        }
    }

    protected void clearResults()
    {
        // The selection and editor are read now, on the calling thread, so the deferred task uses
        // their values from the moment the button was pressed. A selection that is not a ClassItem
        // fails the cast here.
        final Object selection = panel.getList().getSelectedValue();
        final EditorPane useEditor = this.editor;
        final ClassItem classItem = (ClassItem) selection;

        java.awt.EventQueue.invokeLater(new Runnable()
        {
            public void run()
            {
                JBProject proj = (JBProject) getActiveProject2();

                if (proj != null)
                {
                    // The dialog starts from the selected item's name, or from null when nothing
                    // is selected, and a null result skips navigation.
                    String newClass = PackageBrowserTree.browseClass(proj,
                        useEditor, "Browse Classes",
                        (classItem != null)
                        ? JotNames.getClassName(classItem.getQualifier(),
                        classItem.getName()) : null);

                    if (newClass != null)
                        navigateToClassSource(newClass, useEditor);
                }
            }

        });
    }

    protected void insertSingleResult()
    {
        // With nothing selected, the first entry is picked so that a single result can be accepted
        // without the user selecting it.
        if (this.panel.getList().getSelectedValue() == null)
            this.panel.getList().setSelectedIndex(0);

        this.acceptWithModifiers(0);
    }

    protected boolean canComplete()
    {
        return true;
    }

    protected boolean isAlwaysVisible()
    {
        // Both the basic insight and the general insight settings must be on, and actionPerformed
        // uses this as one of its three conditions.
        return ClassInsightSettings.isUseBasicInsight() && ClassInsightSettings.isUseInsight();
    }

    protected boolean isBrowserMode()
    {
        return true;
    }
}
