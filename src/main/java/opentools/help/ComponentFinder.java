/*
 * Searches a container's component tree depth first for the first component whose class is exactly
 * the given class. Subclasses don't match, and null means nothing matched.
 */
package opentools.help;

import java.awt.Component;
import java.awt.Container;

/** Finds components of specified type
 */
public final class ComponentFinder {
    private final static boolean DEBUG = false;

    public synchronized static Component findChildByClass(Container parentComponent, Class childClazz) {
        Component[] children = parentComponent.getComponents();
        System.currentTimeMillis();
        Component found = null;
        Component child2 = null, childContainer = null;
        for (int i = 0; i < children.length; i++) {
            childContainer = children[i];
            // Each child is tested and then searched below before its next sibling is tried, so a
            // match deep under an earlier child wins over a later direct child.
            if (childContainer.getClass() == childClazz) {
                found = childContainer;
                break;
            } else {
                // Check in deeper nodes
                if (childContainer instanceof Container) {
                    child2 = findChildByClass(((Container)childContainer), childClazz);
                    if (child2 != null) {
                        found = child2;
                        break;
                    }
                }
            }
        }
        return found;
    }

};
