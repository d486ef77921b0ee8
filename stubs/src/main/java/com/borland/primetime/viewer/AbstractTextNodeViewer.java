// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.viewer;

import com.borland.primetime.editor.EditorPane;
import com.borland.primetime.insight.Insight;
import com.borland.primetime.node.FileNode;
import com.borland.primetime.node.TextStructure;

public class AbstractTextNodeViewer extends AbstractNodeViewer {
    public EditorPane getEditor() { return null; }
    public TextStructure getStructure(FileNode a0) { return null; }
    public Insight getInsight(FileNode a0) { return null; }
}
