// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.compiler.frontend;

/** A parsed declaration: its qualified name and its start and end offsets in the source. */
public class AST {
    /** Offset of the first character. */
    public int pos;
    /** Offset just past the last character (the ';' of a package or import). */
    public int endpos;
    /** Stand-in wiring: the qualified name ("java.util.List", "java.util.*", "a.b"). */
    public String name;
}
