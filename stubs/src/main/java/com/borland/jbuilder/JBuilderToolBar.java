// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder;

import com.borland.primetime.actions.ActionGroup;

public class JBuilderToolBar {
    public static ActionGroup GROUP_SearchBar;
}
