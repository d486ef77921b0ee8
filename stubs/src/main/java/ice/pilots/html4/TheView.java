// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package ice.pilots.html4;

import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.JEditorPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.View;

/** The laid-out page of a pilot. */
public class TheView {
    private final JEditorPane pane;

    TheView(JEditorPane pane) {
        this.pane = pane;
    }

    /**
     * Sets bounds to the box around the node's content, laid out at the pane's width (or its
     * preferred width before it is shown); an empty node gives an empty box.
     */
    public void findBoundingBox(DNode node, Rectangle bounds) {
        bounds.setBounds(0, 0, 0, 0);
        Element e = node.element();
        View root = pane.getUI().getRootView(pane);
        int width = pane.getWidth() > 0 ? pane.getWidth() : pane.getPreferredSize().width;
        root.setSize(width, Integer.MAX_VALUE);
        Rectangle alloc = new Rectangle(0, 0, width, (int) root.getPreferredSpan(View.Y_AXIS));
        try {
            int end = Math.max(e.getStartOffset(), e.getEndOffset() - 1);
            Shape s = root.modelToView(e.getStartOffset(), Position.Bias.Forward, end, Position.Bias.Backward, alloc);
            if (s != null) {
                bounds.setBounds(s.getBounds());
            }
        } catch (BadLocationException ex) {
            // the node left the document: no box
        }
    }
}
