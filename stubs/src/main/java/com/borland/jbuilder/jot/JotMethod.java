// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder.jot;


public interface JotMethod {
    JotClass getDeclaringClass();
    String getName();
    int getModifiers();
    JotType getReturnType();
    JotType[] getThrowSpecifiers();
    JotParameter[] getParameters();
    JotClass[] getParameterTypes();
}
