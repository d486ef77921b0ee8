/*
 * Walks a BTree by position rather than through its own key iterator. It moves past positions that
 * findPosition reports as not found and returns the tree's current key after each step; remove is
 * unsupported.
 */
package opentools.help.dbinit;

import com.borland.primetime.help.dataset.db.BTree;

import java.util.Iterator;

public class KeyIterator implements Iterator
{

    private BTree tree;
    private int position;
    private int count;

    public KeyIterator(BTree tree) {
        this.tree = tree;
        // The count is read once, so later changes to the tree do not move the end bound.
        this.count = this.tree.getCount();
        this.position = 0;
    }

    public boolean hasNext() {
        return position <= count;
    }

    public Object next() {
        if ( hasNext() ) {
            try {
                if ( !tree.findPosition(position) && hasNext() ) {
                    position++;
                    return next();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            position++ ;
        }
        return tree.getKey();
    }

    /** Forbidden
     */
    public void remove() {
        throw new UnsupportedOperationException("KeyIterator.remove()");
    }
}
