// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder.jot;

import com.borland.primetime.vfs.Url;

public interface JotFile {
    String getPackage();
    String getName();
    JotClass[] getClasses();
    Url getUrl();
    JotClass getClass(String a0);
    JotPackages getPackageManager();
}
