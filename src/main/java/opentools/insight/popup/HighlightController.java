/*
 * Follows clicks on highlighted parts of a context insight hint, using the segment list, editor
 * pane and popup last passed to setContext. onEvent maps the clicked range's start offset to a
 * hint segment, hides the popup if it is showing and defers navigation to a later turn of the
 * event queue. jumpToJotObject then acts on the segment's marker object in the editor pane, either
 * moving the caret to the segment offset or running Java insight at that offset. Each entry point
 * checks the action permission first and returns silently when it is not granted.
 */
package opentools.insight.popup;

import com.borland.jbuilder.insight.java.JavaInsight;
import com.borland.jbuilder.jot.JotMarker;
import com.borland.jbuilder.jot.JotType;
import com.borland.jbuilder.node.JavaFileNode;
import com.borland.primetime.editor.EditorPane;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.insight.Insight;
import com.borland.primetime.node.Node;
import com.borland.primetime.viewer.TextNodeViewer;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import opentools.codegen.TextSpan;
import opentools.javadoc.DeclarationFormatter.SegmentList;
import opentools.javadoc.DeclarationFormatter.TextSegment;
import opentools.insight.help2.InsightPopup;
import opentools.insight.input.NavigationHandler;
import opentools.productivity.ProductivityActions;
import opentools.timeout.highlight.InsightController;
import opentools.timeout.highlight.InsightEvent;

/**
 * Handles clicks on highlighted references in the context insight hint and
 * navigates to the referenced declaration.
 *
 */
public class HighlightController extends NavigationHandler
{
    /* Privates */
    protected SegmentList result = null;
    /**
     * These fields are filled only by setContext, and onEvent and jumpToJotObject use them without
     * a null check, so setContext must run before any hint event arrives.
     */
    protected EditorPane pane = null;
    protected InsightPopup popup = null;

    /**
     * HintPopup creates this controller only when the register permission for this ID is granted.
     */
    public static final String HIGHLIGHT_ACTION_ID = "Context.Insight.Higlight";
    public static final String HIGHLIGHT_KEY = "Productivity." +
        HIGHLIGHT_ACTION_ID;


    /**
     * Create the controller for the context insight highlight action.
     */
    public HighlightController()
    {
        super(HIGHLIGHT_ACTION_ID);
    }

    /**
     * HintPopup.setHintContent calls this with each new hint, so segment offsets here always refer
     * to the text currently in the hint pane.
     */
    public void setContext(SegmentList aResult,
                                    EditorPane aPane, InsightPopup aPopup) {
      result = aResult;
      pane = aPane;
      popup = aPopup;
    }

    /**
     * Navigates to the hint segment under the event's range.
     */
    public void onEvent(InsightEvent evt)
    {
      // The permission is tested on every event rather than once at construction.
      if( !ProductivityActions.actionList.implies(getPermission()) )
      {
        return;
      }

        final TextSpan r = evt.getRange();

        // Determine the fragment that was clicked by walking the segments
        TextSegment segment = result.segmentAt(r.startOffset);
        // The range start is an offset into the hint text; segmentAt maps it to the segment
        // carrying the referenced object and its editor offset. A segment without a marker is
        // plain text and the click is ignored.
        final Object marker = segment.marker;
        final int offset = segment.offset;

        if (marker != null)
        {
          // The popup is hidden before navigation is queued, so the deferred jump runs after the
          // hide has been processed.
          if (popup.getShowing()) {
                popup.hide();
          }

          // Post an event on the AWT queue to allow the popup to disappear
          SwingUtilities.invokeLater(new Runnable()
          {
              public void run()
              {
                // marker and offset were copied into finals, so the deferred run uses this click's
                // segment even if setContext replaces result in the meantime.
                jumpToJotObject(marker, offset);
              }
          });
        }

    }

    protected void jumpToJotObject(Object jot, int offset)
    {
      // Checked again because this runs later on the event queue.
      if (!ProductivityActions.actionList.implies(getPermission())) {
        return;
      }

        /* If jot is a JotType then display the class inside jbuilder
         * if it is a JotMarker then move caret to it
         */
        if (jot instanceof JotType)
        {
            // The target is the browser's active node, not the hint, so the Java insight used is
            // that of the Java file currently open.
            Browser browser = Browser.getActiveBrowser();
            Node node = browser.getActiveNode();
            if (node instanceof JavaFileNode)
            {
              TextNodeViewer viewer = (TextNodeViewer)browser.getViewerOfType(node, TextNodeViewer.class);
              final Insight insight = viewer.getInsight((JavaFileNode)node);

                if (insight instanceof JavaInsight)
                {

                    JavaInsight jboi = (JavaInsight) insight;
                       // Only an object that is both a type and a marker reaches the insight call
                       // below.
                       if (jot instanceof JotMarker) {
                          final int markerLineNumber = pane.
                              getLineNumber(offset);
                          final int markerOffset = pane.getColumnNumber(offset);


                          // Move the caret and invoke insight
                          final int caretPosition = ( (javax.swing.text.JTextComponent) pane).
                              getCaretPosition();

                          // The caret position is captured now so the deferred run can put it back
                          // after insight has run at the marker offset.
                          final EditorPane editor = pane;
                          javax.swing.SwingUtilities.invokeLater( new Runnable() {
                            public void run() {
                                if( !ProductivityActions.actionList.implies(getPermission()) )
                                {
                                    return;
                                }
                              try {

                                // The caret is moved to the marker offset so insight resolves the
                                // symbol there, then restored; an exception from any of these
                                // calls ends the run silently, leaving the caret where it was at
                                // that moment.
                                pane.setCaretPosition(offset);
                                insight.invoke( editor,
                                            8, 0,
                                            null);
                                pane.setCaretPosition(caretPosition);
                              }catch (Exception e) {}
                            }
                          });

                       }
                }
            }
        } else if (jot instanceof JotMarker)
        {
            ( (JTextComponent) pane).setCaretPosition(offset);
        }
    }

    /**
     * These overrides answer the NavigationHandler queries for the hint pane: hovering is accepted
     * from any controller, activation from none.
     */
    protected boolean canHover(InsightController source)
    {
        return true;
    }

    protected boolean isActivatable(InsightController source)
    {
        return false;
    }

}
