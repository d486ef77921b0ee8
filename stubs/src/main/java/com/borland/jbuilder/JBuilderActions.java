// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder;

import com.borland.primetime.ide.BrowserAction;

public class JBuilderActions {
    public static BrowserAction ACTION_SearchBrowseClasses;
}
