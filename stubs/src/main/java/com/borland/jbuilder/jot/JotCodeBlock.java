// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder.jot;


public interface JotCodeBlock extends JotSourceElement {
    void addReturnStatement(JotMarker a0, boolean a1, String a2);
    JotVariableDeclaration addVariableDeclaration(JotMarker a0, boolean a1, String a2, String a3);
    void addAssignment(JotMarker a0, boolean a1, String a2, String a3);
    void addMethodCall(JotMarker a0, boolean a1, String a2, String a3);
    JotStatement[] getStatements();
    void addStatement(JotMarker a0, boolean a1, String a2);
}
