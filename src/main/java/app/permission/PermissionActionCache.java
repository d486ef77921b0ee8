package app.permission;

import java.beans.PropertyChangeListener;
import java.util.HashMap;

/**
 * Provides a means of storing and restoring all the action strings
 * for bitmask-type permissions in a permission collection.
 */
public class PermissionActionCache implements PropertyChangeListener {

    /**
   * Storage that associates permission hashcodes with their 
   * tagged permissions
   */
    protected HashMap sourcesByHash = null;
  
  /**
   * Creates an empty cache.
   */
  public PermissionActionCache() {
        // Keys are permission hash codes, which depend on class and name only, so any permission
        // with the same class and name maps to the same entry.
        sourcesByHash = new HashMap(0);
    }
  /**
   * Checks if the cache contains data about permissions
   * @return True if permissions are found in the cache
   */
  public final boolean hasEntries() {
        return !sourcesByHash.isEmpty();
    }

  /**
   * Register and organize permissions that report changes
   * @param argEvent The event object that identifies the source and the changed action
   */
  public final void propertyChange(java.beans.PropertyChangeEvent argEvent) {
        Object origin = argEvent.getSource();
        if (origin instanceof BitmaskPermission) {
            // The latest changed permission for each class and name replaces any earlier one. The
            // object itself is stored, so restoring reads its actions at restore time.
            sourcesByHash.put(new Integer(origin.hashCode()), origin);
        }
    }

    /**
     * Permissions in the given collection will have their actions set
     * from the record stored in the cache.
     * @param argPerms The collection whose permissions should be modified.
     */
  public final void restoreActions(PermissionSet argPerms) {
            // Uses the sorted view, so every permission in the set must be Comparable.
            for (java.util.Iterator iter = argPerms.getSortedPermissions().iterator(); iter.hasNext();) {
            Object next = iter.next();
            if (next instanceof BitmaskPermission) {
                BitmaskPermission toEdit = (BitmaskPermission) next;
                Integer key = new Integer(toEdit.hashCode());
                if (sourcesByHash.containsKey(key)) {
                    BitmaskPermission source = (BitmaskPermission) sourcesByHash.get(key);
                    // setActions() fires a change event. If this cache listens to toEdit, toEdit
                    // then replaces source as the stored entry.
                    toEdit.setActions(source.getActions());
                }
            }
        }
    }

  /**
   * Discards all entries currently in the cache.
   */
  public final void clear() {
        sourcesByHash.clear();
    }
}
