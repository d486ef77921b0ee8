// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.compiler.frontend;

/** The package declaration; name is the package name. */
public class Package extends AST {
}
