// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder.insight.java;


/**
 * The symbol at an editor position: the qualified class it belongs to and, for a member, its name,
 * its type (selectMemberClass) and its qualified parameter types. Fields are null when not known.
 */
public class SymbolContext {
    public String className;
    public String selectMemberName;
    public String selectMemberClass;
    public String[] selectParameters;

    public String toString() {
        return className + (selectMemberName != null ? "#" + selectMemberName : "") + " : " + selectMemberClass
            + (selectParameters != null ? java.util.Arrays.toString(selectParameters) : "");
    }
}
