// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder.insight.java;

import com.borland.compiler.frontend.AST;

public class JavaInsightUtils {
    /** The qualified name of a package or import declaration ("java.util.List", "java.util.*"). */
    public static String getName(AST ast) {
        return ast == null ? null : ast.name;
    }
}
