// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.viewer;


import com.borland.primetime.ide.Browser;

import com.borland.primetime.node.FileNode;
public class TextNodeViewer extends AbstractTextNodeViewer {
    /** Stand-in wiring: the text viewer the Browser opens for a file node. */
    public TextNodeViewer(Browser browser, FileNode node) {}
}
