package opentools.timeout;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.JPopupMenu;

/**
 * This mouse handler allows a component to be resized by dragging its right edge.
 */
public class EdgeResizer extends MouseAdapter implements MouseMotionListener {
    /**
     * The width of the edges that respond.
     */
    private static final int EDGE_WIDTH = 10;

    /**
     * A null target means the event source itself is resized.
     */
    private Component target = null;
    private boolean overEdge = false;
    private Cursor savedCursor = null;
    private boolean dragging = false;
    private int dragOffset = 0;
    private transient Vector listeners;

    public interface ResizeListener {
        public void onResized(EdgeResizer resizer);
    }


    /**
     * Create an instance.
     */
    public EdgeResizer() {
    }

    /**
     * Create an instance.
     */
    public EdgeResizer(Component target) {
        this.target = target;
    }

    public void mouseDragged(MouseEvent e) {
        // If we aren't dragging, then we don't care...
        if (isDragging()) {
            Component resizeTarget = (target == null) ? (Component)e.getSource() : target;

            Dimension d = resizeTarget.getSize();
            // Pointer x plus the offset saved on press keeps the grab point fixed, plus 2 pixels,
            // then clamped to min and max. Width 200 pressed at x = 195 gives an offset of 5;
            // dragging to x = 250 gives 257.
            d.width = Math.max(e.getPoint().x + dragOffset + 2, resizeTarget.getMinimumSize().width);
            d.width = Math.min(d.width, resizeTarget.getMaximumSize().width);

            // Only change the size if it actually needs changing...
            if (d.width != resizeTarget.getSize().width) {
                resizeTarget.setSize(d);
                resizeTarget.validate();
                // Popup menus are also given the new size through setPopupSize.
                if (resizeTarget instanceof JPopupMenu) {
                    // Notify JPopupMenu of size change...
                    ((JPopupMenu)resizeTarget).setPopupSize(d);
                }
                fireResized();
            }
        }
    }

    private boolean isInEdge(Point p, Component component) {
        int w = component.getWidth();
        int h = component.getHeight();
        // The edge is the rightmost EDGE_WIDTH pixels over the full height; for a width of 200
        // that is x = 190..199.
        Rectangle edge = new Rectangle(w - EDGE_WIDTH, 0, EDGE_WIDTH, h);

        return edge.contains(p);
    }

    public void mouseMoved(MouseEvent e) {
        updateCursor(e);
    }

    private void updateCursor(MouseEvent e) {
        Component component = (Component)e.getSource();

        // Are we on an edge?
        if (isInEdge(e.getPoint(), component)) {
            // Yes
            e.consume();

            // If we weren't previously overEdge, then save the current cursor
            if (!isOverEdge()) {
                // Saved only on entering the edge, so further moves do not overwrite it with the
                // resize cursor. While dragging, the cursor stays even off the edge.
                savedCursor = component.getCursor();
                component.setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
                overEdge = true;
            }

        }
        else {
            // No
            // Were we previously over an edge and we aren't dragging
            if (isOverEdge() && !isDragging()) {
                // Yes
                component.setCursor(savedCursor);
                overEdge = false;
            }
        }
    }

    public void mousePressed(MouseEvent e) {
        Component component = (Component)e.getSource();
        if (isInEdge(e.getPoint(), component)) {
            e.consume();
            // The distance from the pointer to the right edge, reused while dragging.
            dragOffset = component.getWidth() - e.getPoint().x;
            setDragging(true);
        }
    }

    public void mouseExited(MouseEvent e) {
        updateCursor(e);
    }

    public void mouseEntered(MouseEvent e) {
        updateCursor(e);
    }

    public void mouseReleased(MouseEvent e) {
        // Release always ends the drag; the cursor is restored on the next move or exit.
        setDragging(false);
    }

    public boolean isOverEdge() {
        return overEdge;
    }

    private void setOverEdge(boolean overEdge) {
        this.overEdge = overEdge;
    }

    private void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    private boolean isDragging() {
        return dragging;
    }

    public Component getTarget() {
        return target;
    }

    public void setTarget(Component target) {
        this.target = target;
    }

    /**
     * Removes a ResizeListener from this edge resizer.
     */
    public synchronized void removeResizeListener(ResizeListener l) {
        // Copy-on-write: the list is replaced, never changed in place, so fireResized can iterate
        // without the lock. Duplicates are ignored on add.
        if ((listeners != null) && listeners.contains(l)) {
            Vector v = (Vector)listeners.clone();
            v.removeElement(l);
            listeners = v;
        }
    }

    /**
     * Adds a ResizeListener to this edge resizer.
     */
    public synchronized void addResizeListener(ResizeListener l) {
        Vector v = (listeners == null) ? new Vector(2) : (Vector)listeners.clone();
        if (!v.contains(l)) {
            v.addElement(l);
            listeners = v;
        }
    }

    /**
     * Notifies all listeners that we changed.
     */
    protected void fireResized() {
        if (listeners != null) {
            // Iterates a snapshot, so listeners added or removed during the callbacks do not
            // affect this pass.
            Vector lsnrs = listeners;
            int cnt = lsnrs.size();
            for (int i = 0; i < cnt; i++) {
                ((ResizeListener)lsnrs.elementAt(i)).onResized(this);
            }
        }
    }
}
