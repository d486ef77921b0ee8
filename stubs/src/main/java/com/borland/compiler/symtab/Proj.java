// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.compiler.symtab;

import com.borland.compiler.frontend.StdClassFile;

/** A compiler project; cur is the one a parse runs in. */
public class Proj {
    /** Stand-in wiring: where the project reads class files from. */
    public final StdClassFile classFile;

    public Proj(StdClassFile classFile) { this.classFile = classFile; }

    public static Proj cur;
}
