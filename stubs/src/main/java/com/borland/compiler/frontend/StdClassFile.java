// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.compiler.frontend;

/** The class-file reader a compiler project reads its classes with (nothing to set up here). */
public class StdClassFile {
    public StdClassFile() {}
}
