// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.viewer;

import com.borland.primetime.editor.EditorManager;
import com.borland.primetime.editor.EditorPane;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.insight.Insight;
import com.borland.primetime.node.FileNode;
import com.borland.primetime.node.TextStructure;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

/** A viewer editing a file's text in an editor made by the {@link EditorManager}. */
public class AbstractTextNodeViewer extends AbstractNodeViewer {
    private EditorPane editor;

    /** Stand-in wiring: a text viewer of the file node in the browser. */
    protected AbstractTextNodeViewer(Browser browser, FileNode node) { super(browser, node); }

    public EditorPane getEditor() {
        getViewerComponent();
        return editor;
    }
    /** The structure of the file for the structure pane; none here. */
    public TextStructure getStructure(FileNode node) { return null; }
    /** The code insight for the file; none here. */
    public Insight getInsight(FileNode node) { return null; }

    protected JComponent createViewerComponent() {
        editor = EditorManager.createEditor(node);
        NodeViewMap.register(editor, this);
        return new JScrollPane(editor);
    }
    public void releaseViewer() {
        if (editor != null) NodeViewMap.unregister(editor);
    }
}
