// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder.node.java;


/**
 * The user object of a structure tree node. type: 0 class or interface, 1 method or constructor,
 * 2 field, 3 import, 4 package. line and column (1-based) locate its start in the text.
 */
public class JavaStructureElement {
    public int type;
    public int line;
    public int column;
    final String text;
    final int offset;

    JavaStructureElement(int type, String text, int line, int column, int offset) {
        this.type = type;
        this.text = text;
        this.line = line;
        this.column = column;
        this.offset = offset;
    }

    public String toString() { return text; }
}
