// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder.insight.java;

import com.borland.compiler.frontend.AST;

public class JavaInsightUtils {
    public static String getName(AST a0) { return null; }
}
