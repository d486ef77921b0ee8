/*
 * Attaches hover highlighting to Java editor panes the first time the mouse moves over them.
 * install registers a global mouse-motion listener. For each motion over an EditorPane, it either
 * makes that pane's stored controller current or, for the active Java file, builds one through
 * attachHighlighter. attachHighlighter wires a help handler triggered by Alt and a navigation
 * handler triggered by Control or Meta, each only if its feature permission allows. It then stores
 * the controller on the pane so later motion reuses it.
 */
package opentools.insight.input;

import com.borland.jbuilder.node.JavaFileNode;
import com.borland.primetime.editor.EditorPane;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.insight.Insight;
import com.borland.primetime.node.FileNode;
import com.borland.primetime.node.Node;
import com.borland.primetime.viewer.AbstractNodeViewer;
import com.borland.primetime.viewer.AbstractTextNodeViewer;
import com.borland.primetime.viewer.TextNodeViewer;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

import opentools.timeout.highlight.AbstractHighlighter;
import opentools.timeout.highlight.HoverHandler;
import opentools.timeout.highlight.InsightController;
import opentools.timeout.highlight.UnderlinePainter;
import opentools.insight.popup.ContextInsightFeature;
import opentools.permission.FeaturePermission;
import opentools.productivity.ProductivityActions;

/**
 * Installs a mouse tracker that attaches the help and
 * navigation highlighting to the editor panes of Java files.
 */

public class SmartHighlighter {

  public static void install(byte major, byte minor) {
    Toolkit t = Toolkit.getDefaultToolkit();
    // Only mouse-motion events reach the tracker, which is why eventDispatched can cast each event
    // to MouseEvent.
    t.addAWTEventListener(new HoverTracker(), AWTEvent.MOUSE_MOTION_EVENT_MASK);
  }

  static class HoverTracker
      implements AWTEventListener {

    public void eventDispatched(AWTEvent awtEvent) {

      MouseEvent me = (MouseEvent) awtEvent;

      Component com = me.getComponent();

      if (com instanceof EditorPane) {

        EditorPane pane = (EditorPane) com;

        JComponent jcom = (JComponent) pane;

        InsightController insight = null;

        insight =
            (InsightController) jcom.getClientProperty("productivity.smart.higlight");

        // While the context analyzer is busy, nothing is made current or attached; the next motion
        // event tries again.
        if (!isAnalyzing())  {

          if (insight != null) {

            if (!insight.isCurrent()) {
              InsightController.setCurrent(insight);
            }
          }
          else {

            Browser browser = Browser.getActiveBrowser();

            Node node = browser.getActiveNode();

            if (node != null && node instanceof JavaFileNode) {

              TextNodeViewer viewer =
                (TextNodeViewer)browser.getViewerOfType(
                node,
                TextNodeViewer.class);

              JComponent jcomTop = ((AbstractNodeViewer) viewer).getViewerComponent();

              // Panes carrying the context insight marker, and panes outside the active Java
              // file's viewer, are never given a controller.
              if (jcom.getClientProperty(
                  "productivity.context.insight.editor.pane") == null) {

                if (containsComponent(pane, jcomTop)) {
                  attachHighlighter(pane, node, viewer);
                }
              }
            }
          }
        }
      }
    }

    /**
     * Depth-first search of the container tree that stops at the first match; an empty container
     * yields false.
     */
    protected boolean containsComponent(Component comTest,
                                        Container comContainer) {

      boolean ret = false;

      Component[] coms = comContainer.getComponents();

      for (int l = 0; l < coms.length; l++) {
        Component com = coms[l];
        if (com == comTest) {
          ret = true;
          return ret;
        }

        if (com instanceof Container) {
          ret = containsComponent(comTest, (Container) com);

          if (ret) {
            return ret;
          }
        }
      }

      return ret;
    }

    /**
     * Determines whether code analysis is busy.
     * @return <code>true</code> if the analyzer is processing.
     *
     */
    protected boolean isAnalyzing() {

      boolean ret = false;

      if (ContextInsightFeature.insightAction != null) {
        ret = ContextInsightFeature.insightAction.isBusy();
      }

      return ret;
    }
  }

  protected static void attachHighlighter(EditorPane pane,
                                          Node node,
                                          TextNodeViewer viewer) {

    InsightController insight = new InsightController(pane);
    insight.setNode(node);

    // The insight comes from this node's viewer and is invoked once before any handler is added.
    Insight insightImpl = ( (AbstractTextNodeViewer)viewer).getInsight(
        (FileNode) node);

    insight.setInsight(insightImpl);

    insightImpl.invoke(pane, 0, 0, null);

    HoverHandler handler = null;

    // One painter is shared by both hover handlers.
    UnderlinePainter painter = new UnderlinePainter();
    
    boolean addedHandler = false;
    
    // Example: with only the navigation permission registered, this block is skipped and the pane
    // gets just the control-click handler; with neither, the controller is still installed but has
    // no handlers.
    if (ProductivityActions.actionList.implies(
      new FeaturePermission(HelpHoverHandler.HELP_FEATURE,
                            "register"))) {
      handler = new AltClickHandler();
      AbstractHighlighter helpHovering = new HelpHoverHandler(HelpHoverHandler.HELP_FEATURE);
      helpHovering.setPainter(painter);
      handler.setTarget(helpHovering);
      insight.addListener(handler);
      addedHandler = true;
    }

    if (ProductivityActions.actionList.implies(
      new FeaturePermission(NavigationHandler.NAVIGATE_FEATURE,
                            "register"))) {
      handler = new ControlClickHandler();
      AbstractHighlighter navigationHovering = new NavigationHandler(
        NavigationHandler.NAVIGATE_FEATURE);
      navigationHovering.setPainter(painter);
      handler.setTarget(navigationHovering);
      insight.addListener(handler);
      addedHandler = true;
    }

    // The controller itself listens to the pane's mouse, motion, key and focus events.
    pane.addMouseListener(insight);
    pane.addMouseMotionListener(insight);
    pane.addKeyListener(insight);
    pane.addFocusListener(insight);

    // Storing the controller under this key makes later motion events take the first branch of
    // eventDispatched instead of attaching again.
    pane.putClientProperty("productivity.smart.higlight", insight);

    InsightController.setCurrent(insight);

    pane.requestDefaultFocus();
  }
}
