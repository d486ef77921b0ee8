// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.viewer;

import com.borland.primetime.editor.EditorPane;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.node.FileNode;
import com.borland.primetime.vfs.Url;

import java.util.LinkedHashMap;
import java.util.Map;

/** Which viewer, node and browser each open editor belongs to. */
public class NodeViewMap {
    private static final Map<EditorPane, AbstractTextNodeViewer> VIEWERS = new LinkedHashMap<EditorPane, AbstractTextNodeViewer>();

    /** Stand-in wiring: the editor open on a file, or null. */
    public static synchronized EditorPane findEditor(Url url) {
        for (Map.Entry<EditorPane, AbstractTextNodeViewer> e : VIEWERS.entrySet())
            if (((FileNode) e.getValue().getNode()).getUrl().equals(url)) return e.getKey();
        return null;
    }
    public static Browser getBrowser(EditorPane editor) {
        AbstractTextNodeViewer v = getNodeViewer(editor);
        return v == null ? null : v.getBrowser();
    }
    public static FileNode getNode(EditorPane editor) {
        AbstractTextNodeViewer v = getNodeViewer(editor);
        return v == null ? null : (FileNode) v.getNode();
    }
    public static synchronized AbstractTextNodeViewer getNodeViewer(EditorPane editor) { return VIEWERS.get(editor); }

    static synchronized void register(EditorPane editor, AbstractTextNodeViewer viewer) {
        if (editor != null) VIEWERS.put(editor, viewer);
    }
    static synchronized void unregister(EditorPane editor) { VIEWERS.remove(editor); }
}
