// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder;

import com.borland.primetime.actions.ActionGroup;
import com.borland.primetime.ide.Browser;

import javax.swing.Action;

/** The host's menu bar: File, Edit, Search, View, Project, Tools and Help (indexes 0 to 6). */
public class JBuilderMenu {
    public static ActionGroup GROUP_SearchGoto = group(null, (char) 0, JBuilderActions.ACTION_SearchBrowseClasses, JBuilderActions.ACTION_SearchGotoLine);
    /** Stand-in wiring: the menus. */
    public static final ActionGroup GROUP_File = menu("File", 'F',
        group(null, (char) 0, JBuilderActions.ACTION_FileOpen, JBuilderActions.ACTION_FileSaveAll, JBuilderActions.ACTION_FileClose),
        group(null, (char) 0, JBuilderActions.ACTION_FileExit));
    public static final ActionGroup GROUP_Edit = menu("Edit", 'E', JBuilderActions.ACTION_EditCut, JBuilderActions.ACTION_EditCopy,
        JBuilderActions.ACTION_EditPaste, JBuilderActions.ACTION_EditSelectAll);
    public static final ActionGroup GROUP_Search = menu("Search", 'S', GROUP_SearchGoto);
    public static final ActionGroup GROUP_View = menu("View", 'V', JBuilderActions.ACTION_ViewPanes, JBuilderActions.ACTION_ViewToolBar);
    public static ActionGroup GROUP_Project = menu("Project", 'P', group(null, (char) 0, JBuilderActions.ACTION_ProjectMake),
        group(null, (char) 0, JBuilderActions.ACTION_ProjectProperties));
    public static final ActionGroup GROUP_Tools = menu("Tools", 'T', JBuilderActions.ACTION_ToolsIdeOptions, JBuilderActions.ACTION_ToolsEditorOptions);
    public static ActionGroup GROUP_Help = menu("Help", 'H', group(null, (char) 0, JBuilderActions.ACTION_HelpKeymap),
        group(null, (char) 0, JBuilderActions.ACTION_HelpAbout));

    static {
        for (ActionGroup g : new ActionGroup[] {GROUP_File, GROUP_Edit, GROUP_Search, GROUP_View, GROUP_Project, GROUP_Tools, GROUP_Help})
            Browser.addMenuGroup(Integer.MAX_VALUE, g);
    }

    /** Stand-in wiring: makes sure the menus are registered (the Browser calls it). */
    public static void install() { }

    static ActionGroup group(String name, char mnemonic, Action... actions) {
        ActionGroup g = name == null ? new ActionGroup() : new ActionGroup(name, mnemonic);
        for (Action a : actions) g.add(a);
        return g;
    }

    private static ActionGroup menu(String name, char mnemonic, Action... actions) {
        ActionGroup g = group(name, mnemonic, actions);
        g.setPopup(true);
        return g;
    }
}
