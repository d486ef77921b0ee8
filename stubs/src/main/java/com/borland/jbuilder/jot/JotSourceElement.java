// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder.jot;


public interface JotSourceElement extends JotMarker, JotCommentable {
    JotSourceElement getParent();
    /** Stand-in wiring: the offset just after the element's text. */
    int getEndPosition();
}
