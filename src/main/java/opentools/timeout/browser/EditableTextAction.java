/*
 * Narrows the project guard so the wrapped editor action is enabled and runs only when the active
 * node is a Java file node, its active viewer is a text viewer, and, if requireEditor is set, its
 * editor component is editable. hasActiveProject runs these checks after the inherited project
 * test. findViewer, findActiveNode and isJavaFile supply the viewer and return null at any missing
 * step, which makes the check false.
 */
package opentools.timeout.browser;

import com.borland.jbuilder.node.JavaFileNode;
import com.borland.primetime.editor.EditorAction;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.ide.NodeViewer;
import com.borland.primetime.node.Node;
import com.borland.primetime.viewer.AbstractTextNodeViewer;
import com.borland.primetime.viewer.TextNodeViewer;

import java.awt.event.ActionEvent;

import javax.swing.text.JTextComponent;

/**
 *  Action that requires a text viewer of an active Java file.
 */

public class EditableTextAction extends ProjectGuardAction {
  public EditableTextAction(
      EditorAction action) {
    super(action);
  }

  public void actionPerformed(ActionEvent event) {
    if(hasActiveProject(Browser.getActiveBrowser())) {
      // The check uses the globally active browser, not the event source, so the action runs only
      // if that browser passes every enablement check at that moment.
      super.wrappedAction.actionPerformed(event);
    }
  }

  public boolean hasActiveProject(Browser browser) {
    boolean enabled = super.hasActiveProject(browser);

    if(enabled) {
      NodeViewer nodeViewer = findViewer(browser);

      if(nodeViewer != null) {
        enabled = isTextViewer(nodeViewer);

        if(enabled && super.requireEditor) {
          enabled = isEditableViewer(nodeViewer);
        }
      } else {
        enabled = false;
      }
    }

    return enabled;
  }

  protected boolean isEditableViewer(NodeViewer nodeViewer) {
    boolean editable = false;
    // The cast assumes a text viewer; hasActiveProject calls this only after isTextViewer has
    // returned true.
    AbstractTextNodeViewer viewer = (TextNodeViewer)nodeViewer;

    if(viewer != null) {
      JTextComponent textComp = viewer.getEditor();

      if(textComp != null) {
        editable = textComp.isEditable();
      }
    }

    return editable;
  }

  protected Node findActiveNode(Browser browser) {
    Node node = null;
    Browser activeBrowser = browser;

    if(activeBrowser != null) {
      node = activeBrowser.getActiveNode();
    }

    return node;
  }

  protected boolean isJavaFile(Node activeNode) {
    boolean ret = false;

    if(activeNode != null) {
      ret = activeNode instanceof JavaFileNode;
    }

    return ret;
  }

  protected boolean isTextViewer(NodeViewer viewer) {
    boolean ret = false;

    if(viewer != null) {
      ret = viewer instanceof TextNodeViewer;
    }

    return ret;
  }

  //provides access to viewer of active Java file node
  protected NodeViewer findViewer(Browser browser) {
    NodeViewer viewer = null;
    Node activeNode = findActiveNode(browser);

    if(isJavaFile(activeNode)) {
      // Only Java file nodes get a viewer lookup; any other node, or no node, leaves the result
      // null.
      viewer = (NodeViewer)browser.getActiveViewer(activeNode);
    }

    return viewer;
  }
}
