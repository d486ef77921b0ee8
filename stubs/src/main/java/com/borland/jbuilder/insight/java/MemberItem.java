// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder.insight.java;


/**
 * One entry of the member popup. Categories: 1 local variable, 4 field, 8 method, 16 class,
 * 32 package. getParameters() holds one array of qualified parameter type names per signature.
 */
public class MemberItem {
    private final int category;
    private final String name;
    private final String type;
    private final String owner;
    private final String[][] parameters;

    /** Stand-in wiring: made by JavaInsight for the popup list. */
    public MemberItem(int category, String name, String type, String owner, String[][] parameters) {
        this.category = category;
        this.name = name;
        this.type = type;
        this.owner = owner;
        this.parameters = parameters;
    }

    public int getCategory() { return category; }
    public String[][] getParameters() { return parameters; }
    public String getOwnerClassName() { return owner; }
    public String getName() { return name; }
    public String getType() { return type; }
    public char[] toDebugString() {
        return ("MemberItem[category=" + category + ", owner=" + owner + ", " + this + "]").toCharArray();
    }

    public String toString() {
        StringBuilder b = new StringBuilder(name);
        if (category == 8) {
            b.append('(');
            String[] ps = parameters != null && parameters.length > 0 ? parameters[0] : new String[0];
            for (int i = 0; i < ps.length; i++) b.append(i > 0 ? ", " : "").append(ps[i].substring(ps[i].lastIndexOf('.') + 1));
            b.append(')');
        }
        if (type != null && category != 16 && category != 32) b.append(" : ").append(type.substring(type.lastIndexOf('.') + 1));
        return b.toString();
    }
}
