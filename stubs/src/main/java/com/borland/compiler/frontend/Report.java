// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.compiler.frontend;

import com.borland.compiler.interfaces.Log;

public class Report {
    public static void init(Log a0) { }
}
