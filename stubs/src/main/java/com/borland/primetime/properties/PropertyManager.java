// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.properties;

import com.borland.primetime.vfs.Url;

public class PropertyManager {
    public static Url getInstallRootUrl() { return null; }
    public static Url getSettingsRootUrl() { return null; }
    public static void registerPropertyGroup(PropertyGroup a0) { }
}
