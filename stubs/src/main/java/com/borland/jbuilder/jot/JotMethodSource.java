// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder.jot;


public interface JotMethodSource extends JotMethod, JotSourceElement {
    void setModifiers(int a0);
    void addParameter(JotMarker a0, boolean a1, String a2, String a3);
    JotCodeBlock getCodeBlock();
    int getEndPosition();
    void setParameterText(String a0);
    void addThrowSpecifier(JotMarker a0, boolean a1, String a2);
}
