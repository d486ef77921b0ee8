// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder.jot;


public interface JotClass {
    boolean isInterface();
    int getModifiers();
    String getName();
    JotType getSuperclass();
    JotType[] getInterfaces();
    JotMethod[] getDeclaredMethods();
    JotField[] getDeclaredFields();
    JotConstructor[] getDeclaredConstructors();
    JotConstructor[] getConstructors();
    JotFile getFile();
    JotMethod[] getMethods();
    Object getUserData(String a0);
    void addUserData(String a0, Object a1);
}
