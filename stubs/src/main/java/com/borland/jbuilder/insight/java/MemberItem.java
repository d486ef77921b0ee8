// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder.insight.java;


public class MemberItem {
    public int getCategory() { return 0; }
    public String[][] getParameters() { return null; }
    public String getOwnerClassName() { return null; }
    public String getName() { return null; }
    public String getType() { return null; }
    public char[] toDebugString() { return null; }
}
