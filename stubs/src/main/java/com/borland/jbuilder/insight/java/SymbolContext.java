// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder.insight.java;


public class SymbolContext {
    public String className;
    public String selectMemberName;
    public String selectMemberClass;
    public String[] selectParameters;
}
