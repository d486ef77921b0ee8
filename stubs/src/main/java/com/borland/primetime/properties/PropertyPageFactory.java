// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.properties;

import javax.swing.Icon;

public abstract class PropertyPageFactory {
    public PropertyPageFactory(String a0, String a1) {}
    public abstract PropertyPage createPropertyPage();
    public String getPageName() { return null; }
    public Icon getPageIcon() { return null; }
}
