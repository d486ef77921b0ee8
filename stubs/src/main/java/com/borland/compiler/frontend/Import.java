// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.compiler.frontend;

/** An import declaration; name is the imported class or "package.*". */
public class Import extends AST {
}
