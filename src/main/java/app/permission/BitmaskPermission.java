package app.permission;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.security.InvalidParameterException;
import java.security.Permission;
import java.security.PermissionCollection;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Superclass for permissions that use a bitmask of action values.
 * Each bit in the mask represents a distinct action.
 *
 * Extends <code>java.security.Permission</code> and provides
 * cloneability and ordering via <code>compareTo()</code>.
 *
 * Single-action version generates an InvalidParameterException if more than
 * one action bit is set.
 */
public abstract class BitmaskPermission extends Permission implements Cloneable, Comparable {

  public static final String ACTIONS_PROPERTY = "actions";

  protected int mask = 0;
  private transient Vector listeners;
  static final long serialVersionUID = 1L;

  private static Hashtable registry = new Hashtable();
  /**
   * Set only by parsePermission() while it holds the class lock, and read by the no-arg
   * constructor; it is null at all other times.
   */
  private static String pendingName = null;

  public BitmaskPermission() {
    // The name comes from pendingName, so it is null unless this runs inside parsePermission().
    super(pendingName);
  }

  public BitmaskPermission(java.lang.String name) {
    super(name);
  }

  public BitmaskPermission(java.lang.String name, long actions) {
    super(name);
    setActionBits(actions);
  }

  public BitmaskPermission(java.lang.String name, java.lang.String actions) {
    super(name);
    setActions(actions);
  }

  public BitmaskPermission(java.lang.String name, java.lang.String[] actions) {
    super(name);
    setActionArray(actions);
  }
  
  public Class getPermissionClass() {
    String name = getName();
    // Looked up by this permission's name, which is the key registerPermissionClass() was called
    // with; null when nothing is registered.
    if (registry.containsKey(name)) return (Class)registry.get(name);
    return null;
  }

  protected long actionBits = 0;
  protected boolean singleAction = false; // If true is single-action

  public final static int BIT_ONE = 0x1;
  public final static int BIT_TWO = 0x2;

  /**
   Should return the bit mask for the index into the action name
   list
   * @param index Selected integer index.
   * @return Associated action index value.
   */
  public int actionIndex(int index) {
    return -1;
  }

  /**
   * For permissions with only one action possible. If true, bitmask
   * is limited to values 0 and powers of 2. Thus an action index can
   * be determined.
   * @param isTrue Set whether this permission permits a single action only
   */
  protected void setSingleAction(boolean isTrue) {
    singleAction = isTrue;
  }

  /**
   * Query whether this permission permits a single action only
   */
  public boolean isSingleAction() {
    return singleAction;
  }

  /**
   * Returns the list of action names defined for this permission in
   * parallel to their integer values
   */
  public abstract Object[] getActionNames();
  public abstract Object[] getActionValues();

  /**
   * Returns a scalar representation of the value in the action string
   */
  public final String getActionValue() {
    Object[] names = getActionNames();
    String actions = getActions();
    for (int i = 0; i < names.length; i++) {
      if (actions.equals(names[i])) {
        return getActionValues()[i].toString();
      }
    }
    return null;
  }

  /**
   * Sets the actions as defined by the string of comma-separated 
   * names
   */
  public void setActions(java.lang.String action)
  throws InvalidParameterException {
    setActionBits(parseActions(action));
  }

  /**
   * Sets the mask of action bits
   */
  public void setActionBits(long newActionBits)
  throws InvalidParameterException {
    // Valid bits lie between 0 and 2^n - 1 for n action names: three names allow 0 to 7, and 8 or
    // -1 throws.
    if (getActionNames() == null
    || newActionBits >= (1 << getActionNames().length)
    || newActionBits < 0) {
      throw new InvalidParameterException(new Long(newActionBits).toString());
    }
    // A single-action permission allows at most one set bit: 4 passes, 6 throws.
    if (isSingleAction()) {
      int count = 0;
      for (int i = 0; i < getActionNames().length; i++) {
        int bit = 1 << i;
        if ((newActionBits & bit) == bit) count++;
        if (count > 1) throw new InvalidParameterException(new Long(newActionBits).toString());
      }
    }
    // Listeners are told after the new value is stored, even when it equals the old one.
    long oldActions = actionBits;
    actionBits = newActionBits;
    firePropertyChange(new Long(oldActions), new Long(actionBits));
  }

  /**
   * Sets the actions as defined by the array of action names. This
   * method is not called when actions are set via
   * <code>setActions()</code> or <code>setActionBits()</code>.
   */
  public void setActionArray(java.lang.Object[] actions)
  throws InvalidParameterException {
    setActionBits(actionsToBits(actions));
  }

  protected long parseActions(java.lang.String actions)
  throws InvalidParameterException {
    // A null string means no actions, giving 0.
    if (actions == null) return 0;
    // Split on commas only, with no trimming, so "read, write" yields " write", which matches no
    // name and throws.
    StringTokenizer st = new StringTokenizer(actions, ",");
    Object[] actNames = new Object[st.countTokens()];
    int i = 0;
    while (st.hasMoreElements()) {
      actNames[i++] = st.nextElement();
    }
    return actionsToBits(actNames);
  }

  protected long actionsToBits(java.lang.Object[] actions)
  throws InvalidParameterException {
    Object[] allActions = getActionNames();
    if (allActions == null) {
      throw new InvalidParameterException();
    }
    long newActionSet = 0;
    if (actions != null) {
      // Check each action to see if it is valid
      for (int a = 0; a < actions.length; a++) {
        // An unknown name throws. A repeated name also throws, because its bit is already set and
        // the set does not change.
        long actionBefore = newActionSet;
        for (int i = 0; i < allActions.length; i++) {
          if (actions[a].equals(allActions[i])) {
            newActionSet |= (1 << i);
          }
        }
        if (actionBefore == newActionSet) throw new InvalidParameterException(actions[a].toString());
      }
    }
    return newActionSet;
  }

  public boolean implies(java.security.Permission p) {
    if (p == this) return true;
    if (p == null
    || !(p instanceof BitmaskPermission)
    || !getName().equals(p.getName())) return false;
    // Only single-action permissions with the same name compare bits, and they compare them as
    // numbers: bits 4 imply bits 2 and 1. Multi-action permissions imply only themselves.
    if (isSingleAction()) return getActionBits() >= ((BitmaskPermission)p).getActionBits();
    return false;
  }

  public int hashCode() {
    // The hash uses class and name but not action bits. PermissionActionCache relies on this to
    // match a permission to its earlier copy after its actions change.
    return getClass().getName().hashCode() + getName().hashCode();
  }

  public boolean equals(java.lang.Object obj) {
    if (obj == this) return true;
    if (obj == null
    || obj.getClass() != getClass()) return false;
    // Equality compares class and action bits; names are not compared.
    return getActionBits() == ((BitmaskPermission)obj).getActionBits();
  }

  public java.lang.String getActions() {
    Object[] allActions = getActionNames();
    StringBuffer result = new StringBuffer();
    if (allActions != null) {
      for (int i = 0; i < allActions.length; i++) {
        // Output order follows getActionNames(), not the order the actions were given in: bits 5
        // over names {a,b,c} give "a,c".
        long actionBit = 1 << i;
        if ((actionBits & actionBit) == actionBit) {
          if (result.length() > 0) result.append(",");
          result.append(allActions[i].toString());
        }
      }
    }
    return result.toString();
  }

  public long getActionBits() {
    return actionBits;
  }

  /**
   * Returns 2, which makes <code>PermissionSet</code> store this
   * permission in the collection registered for its name.
   */
  public int getCollectionKind() {
    // Kind 2 makes PermissionSet store this permission in the collection registered for its name.
    return 2;
  }

  public java.security.PermissionCollection newPermissionCollection() {
    return createPermissionCollection(getName());
  }

  /**
   * Returns a copy of this object.
   */
  public Object clone() {
    try {
      // The copy holds the same listener Vector reference. Adding or removing a listener replaces
      // the Vector, so later changes on one object do not reach the other.
      return super.clone();
    }
    catch (Exception e) {
      return null;
    }
  }

  public int getMask() {
    return mask;
  }

  public void setMask(int newMask) {
    mask = newMask;
  }
  
    /**
     * Compares this object to the one handed in based on mask value.
     */
  public int compareTo(Object obj) {
    int result = 1;
    if (obj instanceof BitmaskPermission) {
      BitmaskPermission other = (BitmaskPermission)obj;
      // Ordered by mask first, then by name. Action bits are not used. Anything that is not a
      // BitmaskPermission compares as greater (1).
      result = mask - other.getMask();
      if (result == 0
      && getName() != null
      && other.getName() != null) {
        result = getName().compareTo(other.getName());
      }
    }
    return result;
  }

  public synchronized void removeActionListener(PropertyChangeListener listener) {
    if ( listeners == null
    || !listeners.contains(listener) )
      return;
    // Copy-on-write: firePropertyChange() loops over the old Vector without locking, so it must
    // never see that Vector change.
    Vector v = (Vector) listeners.clone();
    v.removeElement(listener);
    listeners = v;
  }

  public synchronized void addActionListener(PropertyChangeListener listener) {
    Vector v =
    listeners == null ? new Vector(2) : (Vector) listeners.clone();
    if ( !v.contains(listener) ) {
      v.addElement(listener);
      listeners = v;
    }
  }

  protected void firePropertyChange(Object oldVal, Object newVal) {
    if ( listeners == null ) return;
    PropertyChangeEvent event =
    new PropertyChangeEvent(
    this, ACTIONS_PROPERTY, oldVal, newVal);
    // Local snapshot: listeners added or removed during delivery do not affect this round.
    Vector targets = listeners;
    int cnt = targets.size();
    for ( int i = 0; i < cnt; i++ ) {
      ((PropertyChangeListener) targets.elementAt(i))
      .propertyChange(event);
    }
  }

  /**
   * Registers a class for use as a permission collection.
   * @param permClassName Permission class descriptor
   * @param collectionClass Permission collection reference
   */
  public static void registerPermissionClass(String permClassName, Class collectionClass) {
    registry.put(permClassName, collectionClass);
  }

  public static PermissionCollection createPermissionCollection(String className) {
    PermissionCollection result = null;
    try {
      if (registry.containsKey(className)) {
        Class c = (Class)registry.get(className);
        // The registered class needs a public no-arg constructor. Any failure is printed and gives
        // null.
        result = (PermissionCollection)c.newInstance();
      }
    }
    catch (Exception e) {
      e.printStackTrace(System.err);
    }
    return result;
  }

  public static synchronized BitmaskPermission parsePermission(String toParse)
  throws InvalidParameterException {
    BitmaskPermission result = null;
    if (toParse == null) throw new InvalidParameterException(toParse);
    // Expected form "ClassName(name actions)", e.g. "app.X(foo read,write)". Actions may not
    // contain spaces, and tokens after the third are ignored.
    StringTokenizer st = new StringTokenizer(toParse, "() ");
    if (st.countTokens() < 2) throw new InvalidParameterException(toParse);
    try {
      String className = st.nextToken();
      // The class is loaded without being initialized and must be a BitmaskPermission subclass.
      Class clazz = Class.forName(className, false, BitmaskPermission.class.getClassLoader());
      if (!BitmaskPermission.class.isAssignableFrom(clazz))
        throw new InvalidParameterException(className);
      // Must be set before newInstance(), because the no-arg constructor reads it.
      pendingName = st.nextToken();
      result = (BitmaskPermission)clazz.newInstance();
      if (st.hasMoreTokens())
        result.setActions(st.nextToken());
    }
    catch (InvalidParameterException e) {
      throw e;
    }
    catch (Throwable e) {
      e.printStackTrace(System.err);
      throw new InvalidParameterException(toParse);
    }
    finally {
      // Cleared so later direct no-arg construction gets a null name.
      pendingName = null;
    }
    return result;
  }
}
