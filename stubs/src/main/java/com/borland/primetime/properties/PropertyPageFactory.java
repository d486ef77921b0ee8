// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.properties;

import javax.swing.Icon;

/** Makes one options page; the page name is its tab title. */
public abstract class PropertyPageFactory {
    private final String pageName;
    private final String description;

    public PropertyPageFactory(String pageName, String description) {
        this.pageName = pageName;
        this.description = description;
    }
    public abstract PropertyPage createPropertyPage();
    public String getPageName() { return pageName; }
    public Icon getPageIcon() { return null; }
    /** Stand-in wiring: the tab's tool tip. */
    public String getDescription() { return description; }
}
