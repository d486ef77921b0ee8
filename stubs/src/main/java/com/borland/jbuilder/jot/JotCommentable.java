// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder.jot;


public interface JotCommentable {
    JotComment getComment(JotMarker a0, boolean a1);
    void removeComment(JotComment a0);
    void addBlankLine(JotMarker a0, boolean a1);
    JotComment addComment(JotMarker a0, boolean a1, int a2, String a3);
}
