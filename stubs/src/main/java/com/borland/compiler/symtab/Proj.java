// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.compiler.symtab;

import com.borland.compiler.frontend.StdClassFile;

public class Proj {
    public Proj(StdClassFile a0) {}
    public static Proj cur;
}
