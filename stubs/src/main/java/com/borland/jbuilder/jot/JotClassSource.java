// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder.jot;


public interface JotClassSource extends JotClass, JotSourceElement {
    JotSourceFile getDeclaringFile();
    JotMethodSource addMethod(JotMarker a0, boolean a1, String a2, String a3);
    JotMethodSource addConstructor(JotMarker a0, boolean a1);
    void addInterface(JotMarker a0, boolean a1, String a2);
    void setSuperclass(String a0);
    /** Stand-in wiring: member, local and anonymous classes declared directly in this class. */
    JotClass[] getInnerClasses();
}
