// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder;

import com.borland.primetime.actions.ActionGroup;
import com.borland.primetime.ide.Browser;

/** The host's tool bar groups: file, edit, search and build (indexes 0 to 3). */
public class JBuilderToolBar {
    /** Stand-in wiring: the tool bar groups. */
    public static final ActionGroup GROUP_FileBar = JBuilderMenu.group(null, (char) 0, JBuilderActions.ACTION_FileOpen, JBuilderActions.ACTION_FileSaveAll);
    public static final ActionGroup GROUP_EditBar = JBuilderMenu.group(null, (char) 0, JBuilderActions.ACTION_EditCut, JBuilderActions.ACTION_EditCopy, JBuilderActions.ACTION_EditPaste);
    public static ActionGroup GROUP_SearchBar = JBuilderMenu.group(null, (char) 0, JBuilderActions.ACTION_SearchBrowseClasses);
    public static final ActionGroup GROUP_BuildBar = JBuilderMenu.group(null, (char) 0, JBuilderActions.ACTION_ProjectMake);

    static {
        for (ActionGroup g : new ActionGroup[] {GROUP_FileBar, GROUP_EditBar, GROUP_SearchBar, GROUP_BuildBar})
            Browser.addToolBarGroup(Integer.MAX_VALUE, g);
    }

    /** Stand-in wiring: makes sure the groups are registered (the Browser calls it). */
    public static void install() { }
}
