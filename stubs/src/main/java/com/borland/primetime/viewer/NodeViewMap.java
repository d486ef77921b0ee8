// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.viewer;

import com.borland.primetime.editor.EditorPane;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.node.FileNode;

import com.borland.primetime.vfs.Url;
public class NodeViewMap {
    /** Stand-in wiring: the editor open on a file, or null. */
    public static EditorPane findEditor(Url url) { return null; }
    public static Browser getBrowser(EditorPane a0) { return null; }
    public static FileNode getNode(EditorPane a0) { return null; }
    public static AbstractTextNodeViewer getNodeViewer(EditorPane a0) { return null; }
}
