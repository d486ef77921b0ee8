/*
 * Finds a node in the Java structure tree of the viewer attached to an editor pane, then expands
 * and selects it. selectNode gets the viewer and its structure and continues only for a
 * JavaStructure, while findNode walks the root's direct children and, when a position is given,
 * their children. Nothing happens when there is no viewer, no Java structure or no matching node.
 */
package opentools.timeout;

import com.borland.jbuilder.node.java.JavaStructure;
import com.borland.jbuilder.node.java.JavaStructureElement;
import com.borland.primetime.editor.EditorPane;
import com.borland.primetime.node.TextStructure;
import com.borland.primetime.viewer.AbstractTextNodeViewer;
import com.borland.primetime.viewer.NodeViewMap;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class JavaTreeNavigator {

    /**
     * Select the top-level class node in the structure tree of the pane
     */
    public static void selectCurrentNode(EditorPane pane) {
        // A negative position with matchPositionOnly false makes findNode return the first root
        // child whose element type is 0.
        selectNode(pane, -1, -1, null, false);
    }

    public static void selectNode(EditorPane pane, int column, int line,
                                  String nodeName, boolean matchPositionOnly) {
        AbstractTextNodeViewer v = NodeViewMap.getNodeViewer(pane);
        if (v != null) {
            TextStructure s = v.getStructure(NodeViewMap.getNode(pane));
            if (s != null && (s instanceof JavaStructure)) {
                JavaStructure jstruct = (JavaStructure)s;
                JTree tree = jstruct.getTree();
                // returnTopMostContainingNode is passed as the inverse of matchPositionOnly, so a
                // plain lookup stops at the first type 0 child, and only a position lookup with
                // positive values searches that node's children.
                DefaultMutableTreeNode
                    node = findNode(tree.getModel(), column, line,
                                    matchPositionOnly, !matchPositionOnly);

                if (node != null) {
                    TreePath path = new TreePath(node.getPath());
                    tree.expandPath(path);
                    // Replaces the current selection.
                    tree.getSelectionModel().setSelectionPath(path);
                }
            }
        }
    }

    protected static DefaultMutableTreeNode findNode(TreeModel model,
                                                     int column, int line,
                                                     boolean matchPositionOnly,
                                                     boolean returnTopMostContainingNode) {
        TreeNode root = (TreeNode)model.getRoot();
        int cnt = root.getChildCount(), i = 0;
        DefaultMutableTreeNode
            matchingNode = null,
            treeNode = null;

        // When "matchPositionOnly" is set, the children are only searched for a
        // valid (positive) position...
        boolean matchPosition = matchPositionOnly ? (column > 0) &
            (line > 0) : true;

        // With matchPositionOnly set, a column or line of 0 or less turns the position search off,
        // and the first type 0 root child is returned, as in selectCurrentNode.
        for (; i < cnt; i++) {
            TreeNode tn = root.getChildAt(i);
            if (tn instanceof DefaultMutableTreeNode) {
                treeNode = (DefaultMutableTreeNode)tn;

                Object o = treeNode.getUserObject();
                boolean isClass = (o instanceof JavaStructureElement) &&
                    (((JavaStructureElement)o).type == 0);

                if (isClass) {
                    matchingNode = treeNode;

                    // If we are looking for the node that *contains* the
                    // position, then simply return this node....
                    if (!matchPosition | returnTopMostContainingNode) {
                        return matchingNode;
                    }

                    // Otherwise, look for the node that actually *matches*
                    // the position as properties of the children...
                    int j = 0, k = treeNode.getChildCount();

                    for (; j < k; j++) {
                        TreeNode tcn = treeNode.getChildAt(j);
                        if (tcn instanceof DefaultMutableTreeNode) {
                            DefaultMutableTreeNode
                                childNode = (DefaultMutableTreeNode)tcn;

                            o = childNode.getUserObject();
                            if (o instanceof JavaStructureElement) {
                                JavaStructureElement jel = (JavaStructureElement)o;
                                boolean isMatchType = (jel.type == 1) |
                                    (jel.type == 0);

                                if (isMatchType) {
                                    if (!matchPositionOnly) {
                                        matchingNode = childNode;
                                        break;
                                    }
                                    else if ((jel.line == line) &
                                             (jel.column == column)) {
                                        matchingNode = childNode;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // The outer loop does not stop after an inner match, so with several type 0 root children
        // the value returned is the one set while scanning the last of them.
        return matchingNode;
    }
}
