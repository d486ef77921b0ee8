// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.viewer;

import com.borland.jbuilder.insight.java.JavaInsight;
import com.borland.jbuilder.node.java.JavaStructure;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.insight.Insight;
import com.borland.primetime.node.FileNode;
import com.borland.primetime.node.TextStructure;

/** The text viewer the Browser opens for a file node; .java files get a structure and Java insight. */
public class TextNodeViewer extends AbstractTextNodeViewer {
    private TextStructure structure;

    /** Stand-in wiring: the text viewer the Browser opens for a file node. */
    public TextNodeViewer(Browser browser, FileNode node) { super(browser, node); }

    public synchronized TextStructure getStructure(FileNode fileNode) {
        if (!isJava(fileNode)) return null;
        if (fileNode != node) return new JavaStructure(fileNode);
        if (structure == null) structure = new JavaStructure(fileNode);
        return structure;
    }
    public Insight getInsight(FileNode fileNode) { return isJava(fileNode) ? new JavaInsight() : null; }

    private static boolean isJava(FileNode fileNode) {
        return fileNode != null && "java".equals(fileNode.getUrl().getFileExtension());
    }
}
