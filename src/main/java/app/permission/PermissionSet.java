package app.permission;

import java.security.InvalidParameterException;
import java.security.Permission;
import java.security.PermissionCollection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Implementation of a PermissionCollection that holds both standard
 * Permission and BitmaskPermission entries. The collection contains a
 * hashmap of the permissions by name and a list of permission
 * collections for the contained permissions.
 */
public class PermissionSet extends PermissionCollection implements Cloneable {

  protected HashMap permissionMap;
  protected ArrayList collections;
  /**
   * Cached sorted view; add() clears it and getSortedPermissions() rebuilds it.
   */
  protected List sortedPermissions = null;
  /**
   * Transient: after deserialization this is null, and add() then attaches no cache.
   */
  protected transient PermissionActionCache actionCache = new PermissionActionCache();

  public final static String ITEM_SEPARATOR = "#";

  static final long serialVersionUID = 1L;

  public PermissionSet() {
    permissionMap = new HashMap();
    collections = new ArrayList();
  }

  /**
   * Adds a permission to the collection
   */
  public void add(Permission argNewPermission) {
    // Adds to a read-only set are silently ignored.
    if (isReadOnly()) return;
    PermissionCollection collection = null;
    BitmaskPermission bmPerm = null;
    if (argNewPermission instanceof BitmaskPermission)
      bmPerm=(BitmaskPermission)argNewPermission;
    // Kind-2 permissions with no registered collection class go into the name map only, not into
    // any collection.
    if (bmPerm != null
    && bmPerm.getCollectionKind() == 2) {
      // Collect bitmask permissions by permission class
      Class permClass = bmPerm.getPermissionClass();
      if (permClass != null) {
        collection = getCollectionFor(permClass);
        // If no such collection stored yet, add it!
        if (collection == null) {
          collection = bmPerm.newPermissionCollection();
          collections.add(collection);
        }
        collection.add(bmPerm);
      }
    }
    else {
      collection = argNewPermission.newPermissionCollection();
      if (collection != null) {
        // One collection per collection class, reused by every later permission of that kind.
        PermissionCollection stored = getCollectionFor(collection.getClass());
        if (stored != null) {
          collection = stored;
        }
        else collections.add(collection);
        collection.add(argNewPermission);
      }
    }
    // Keyed by name, so a later permission with the same name replaces the earlier one in the map.
    permissionMap.put(argNewPermission.getName(), argNewPermission);
    if (sortedPermissions != null) {
      // Rebuilt on the next call to getSortedPermissions()
      sortedPermissions = null;
    }
    if (actionCache != null
    && argNewPermission instanceof BitmaskPermission) {
      ((BitmaskPermission)argNewPermission).addActionListener(actionCache);
    }
  }

  protected PermissionCollection getCollectionFor(Class argCollectionClass) {
    PermissionCollection result = null;
    for (int i = 0; i < collections.size(); i++) {
      // An exact class match is required; subclasses of the class are not matched.
      if (collections.get(i).getClass() == argCollectionClass) {
        result = (PermissionCollection)collections.get(i);
        break;
      }
    }
    return result;
  }

  /**
   * Returns an enumeration containing each element.
   */
  public Enumeration elements() {
    return java.util.Collections.enumeration(permissionMap.values());
  }

  /**
   * Returns all permissions in the set, in their natural order.
   */
  public List getSortedPermissions() {
    if (sortedPermissions == null) {
      List sorted = new ArrayList(permissionMap.values());
      // Uses compareTo(), so every stored permission must be Comparable or the sort throws.
      Collections.sort(sorted);
      sortedPermissions = Collections.unmodifiableList(sorted);
    }
    return sortedPermissions;
  }

  /**
   * Returns true if at least one permission in the collection
   * implies the one supplied.
   */
  public boolean implies(Permission argTestPermission) {
    // A stored collection of the matching class decides alone, with no fallback to the entries
    // below.
    PermissionCollection collection = argTestPermission.newPermissionCollection();
    if (collection != null) {
      PermissionCollection stored = getCollectionFor(collection.getClass());
      if (stored != null) {
        return stored.implies(argTestPermission);
      }
    }

    if (permissionMap.containsKey(argTestPermission.getName())) {
      return ((Permission) permissionMap.get(argTestPermission.getName())).implies(argTestPermission);
    }
    for (Enumeration items = elements(); items.hasMoreElements();) {
      if (((Permission) items.nextElement()).implies(argTestPermission))
        return true;
    }
    return false;
  }

  /**
   * Returns a copy of this set.
   */
  public Object clone() {
    PermissionSet result = null;
    Object[] parms = {};
    Class[] parmTypes = new Class[0];

    try {
      result = new PermissionSet();
      for (Enumeration e = elements(); e.hasMoreElements();) {
        Permission item = (Permission)e.nextElement();
        // Only bitmask permissions are copied; others are reported and dropped. The copy gets a
        // fresh action cache and is not read-only.
        if (item instanceof BitmaskPermission) result.add((BitmaskPermission)((BitmaskPermission)item).clone());
        else System.err.println("Couldn't be cloned: "+ item.toString());
      }
    }
    catch (Throwable e) {
      e.printStackTrace(System.err);
      result = null;
    }
    return result;
  }

  /**
   * Returns true if the first argument fully includes the second
   * argument.
   */
  public static boolean includesAll(PermissionCollection permissions, PermissionCollection subset) {
    boolean result = true;
    // An empty subset is always included.
    for (java.util.Enumeration e = subset.elements(); e.hasMoreElements();) {
      if (!permissions.implies((Permission)e.nextElement())) {
        result = false;
        break;
      }
    }
    return result;
  }

  public int size() {
    return permissionMap.size();
  }

  /**
   * Returns the current action cache used to store action strings.
   */
  public final PermissionActionCache getActionCache() {
    return actionCache;
  }

  /**
   * Set the action cache used by the set, which may be null.
   * @param argCache The cache to be used
   */
  public final void setActionCache(PermissionActionCache argCache) {
    // Remove current cache as listener
    if (actionCache != null) {
      // The old cache is detached first so it stops recording changes once replaced.
      for (Enumeration e=elements(); e.hasMoreElements();) {
        Object perm = e.nextElement();
        if (perm instanceof BitmaskPermission) {
          ((BitmaskPermission)perm).removeActionListener(actionCache);
        }
      }
    }
    actionCache = argCache;
    // Add the new cache
    if (actionCache != null) {
      for (java.util.Enumeration e=elements(); e.hasMoreElements();) {
        Object perm = e.nextElement();
        if (perm instanceof BitmaskPermission) {
          ((BitmaskPermission)perm).addActionListener(actionCache);
        }
      }
    }
  }

  /**
   * Parses a string passed in.
   */
  public static PermissionSet parseCollection(String argSerialized) throws InvalidParameterException {
    PermissionSet pSet = null;
    if (argSerialized == null) {
      throw new InvalidParameterException(argSerialized);
    }
    // Format: the set's class name, then permission strings, all separated by "#".
    StringTokenizer tokens = new StringTokenizer(argSerialized, ITEM_SEPARATOR);
    if (tokens.countTokens() < 1) {
      throw new InvalidParameterException(argSerialized);
    }
    try {
      String className = tokens.nextToken();
      Class pClass = Class.forName (className, false, PermissionSet.class.getClassLoader());
      if (!PermissionSet.class.isAssignableFrom(pClass))
        throw new InvalidParameterException(className);
      pSet = (PermissionSet) pClass.newInstance ();
      while (tokens.hasMoreTokens())
        pSet.add (BitmaskPermission.parsePermission(tokens.nextToken()));
    }
    catch (Throwable e) {
      e.printStackTrace (System.err);
      throw new InvalidParameterException(argSerialized);
    }
    return pSet;
  }

  /**
   * Serializes the given set.
   * @param set The set to be serialized
   * @return String representing the set.
   */
  public static String serialize (PermissionSet set) {
    StringBuffer result = new StringBuffer ();
    result.append (set.getClass().getName());
    for (java.util.Enumeration permissions = set.elements(); permissions.hasMoreElements();) {
      // Always true after the class name, so every permission string is preceded by "#".
      if (result.length() > 0) result.append(ITEM_SEPARATOR);
      result.append(permissions.nextElement().toString());
    }
    return result.toString();
  }
}
