/*
 * Keeps a two-way index between class names and the packages that hold them, so the same simple
 * class name can be looked up across many packages. Each add or remove updates the
 * class-to-package map and the package-to-class map together, so the two stay mirrors of each
 * other. Lookups in getClassNames first try an exact class-name key, then may scan every key for a
 * prefix or substring match, dropping packages that start with any filter prefix.
 */
package opentools.insight.classinsight;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import text.util.StringUtils;

public class ClassNamesCache implements Serializable {
    public static final long serialVersionUID = 1L;

    /**
     * Class name to package name(s); fPackageNames holds the reverse pairs and must be changed in
     * the same steps.
     */
    private ClassNamesHashMap fClassNames       = new ClassNamesHashMap();
    private ClassNamesHashMap fPackageNames     = new ClassNamesHashMap();



    /**
     * No duplicate check: adding the same pair twice stores it twice in both maps, and size counts
     * it twice.
     */
    public void addClassName(String className, String packageName) {
        fClassNames.add(className, packageName);
        fPackageNames.add(packageName, className);
    }

    public void removeClassName(String className, String packageName) {
        // The guard matters because ClassNamesHashMap.remove drops a single-valued key whatever
        // value is passed, which would otherwise remove a class recorded under a different
        // package.
        if(containsClassName(className, packageName)) {
            fClassNames.remove(className, packageName);
            fPackageNames.remove(packageName, className);
        }
    }

    public void removePackageName(String packageName) {
        Object o_obj = fPackageNames.get(packageName);
        if(o_obj != null) {
            if(o_obj instanceof List) {
                List l = (List) o_obj;
                for(Object o : l) {
                    // Each class loses only this package, so the same class name in other packages
                    // keeps its entries.
                    fClassNames.remove(o, packageName);
                }
            } else {
                fClassNames.remove(o_obj, packageName);
            }
            fPackageNames.remove(packageName);
        }
    }

    public boolean containsClassName(String className, String packageName) {
        boolean retValue = false;
        if(fClassNames.containsKey(className)) {
            Object o_obj = fClassNames.get(className);
            if(o_obj instanceof List) {
                List l = (List) o_obj;
                for(Object o : l) {
                    retValue = StringUtils.isEqual(packageName, (String) o);
                    if(retValue) {
                        return retValue;
                    }
                }
            } else {
                String str = (String) o_obj;
                retValue = StringUtils.isEqual(packageName, str);
            }
        }
        return retValue;
    }


    /**
     * Substring matching, case-sensitive, with no package filter.
     */
    public List getClassNames(String name, boolean isAll, int maxSize) {
        return getClassNames(name, isAll, maxSize, false, false, null);
    }

    protected boolean isClassNamesContainsKey(String name) {
        return fClassNames.containsKey(name);
    }

    protected Object getClassNamesObject(String name) {
        return fClassNames.get(name);
    }

    public List getClassNames(String name, boolean isAll, int maxSize, boolean useStartWith, boolean ignoreCase, HashSet packageNamesFilter) {
        List retValue = new ArrayList();
        // Exact-key hits are marked as found and are not limited by maxSize, so the result can
        // hold more than maxSize items.
        if(fClassNames.containsKey(name)) {
            Object is_list = fClassNames.get(name);
            if(is_list instanceof List) {
                List l = (List) is_list;
                fillClassName(retValue, name, l, true, Integer.MAX_VALUE, packageNamesFilter);
            } else {
                fillClassName(retValue, name, (String) is_list, true, packageNamesFilter);
            }
        }
        // The scan runs when there was no exact hit or isAll is false; with isAll true and an
        // exact hit, only the exact results are returned.
        if(retValue.isEmpty() || (!retValue.isEmpty() && !isAll)) {
            int i = 0;
            for(Iterator it = fClassNames.keySet().iterator(); it.hasNext();) {
                String s = (String) it.next();
                boolean isValid = false;
                if(useStartWith) {
                    // Prefix test; it is false when name is longer than s.
                    isValid = s.regionMatches(ignoreCase, 0, name, 0, name.length());
                } else {
                    if(ignoreCase) {
                        isValid = s.toLowerCase().indexOf(name.toLowerCase()) != -1;
                    } else {
                        isValid = s.indexOf(name) != -1;
                    }
                }
                if(isValid) {
                    Object is_list = fClassNames.get(s);
                    if(is_list instanceof List) {
                        List l = (List) is_list;
                        // The list is cut to the room left, but i grows by the full list size,
                        // even for packages the filter drops. With maxSize 10, i at 8 and a key
                        // with 4 packages, at most 2 are added and i becomes 12, which ends the
                        // loop.
                        fillClassName(retValue, s, l, false, Math.min(maxSize - i, l.size()), packageNamesFilter);
                        i += l.size();
                    } else {
                        fillClassName(retValue, s, (String) is_list, false, packageNamesFilter);
                        i++;
                    }
                }
                // Checked after each matching key, so a single-valued key can still be added when
                // one slot is left.
                if(i >= maxSize) {
                    break;
                }
            }
        }
        return retValue;
    }


    /**
     * minSize is an upper bound: only the first minSize packages of the list are taken.
     */
    private void fillClassName(List dest, String className, List list, boolean isFound, int minSize, HashSet packageNamesFilter) {
        for(int i = 0; i < list.size(); i++) {
            if(i >= minSize) {
                break;
            }
            String packageName = (String) list.get(i);
            fillClassName(dest, className, packageName, isFound, packageNamesFilter);
        }
    }

    protected void fillClassName(List dest, String className, String packageName, boolean isFound, HashSet packageNamesFilter) {
        if(!isNeedPackageToExclude(packageName, packageNamesFilter)) {
            ClassItem classItem = new ClassItem(className, packageName, isFound);
            // Relies on ClassItem equality to keep a pair from being listed twice, since the exact
            // key is met again during the scan.
            if(!dest.contains(classItem)) {
                dest.add(classItem);
            }
        }
    }

    /**
     * True when the package starts with any filter prefix; a null filter set excludes nothing, and
     * a null package is never excluded.
     */
    protected boolean isNeedPackageToExclude(String packageName, HashSet packageNamesFilter) {
        boolean retValue = false;
        if(packageNamesFilter != null) {
            for(Iterator it = packageNamesFilter.iterator(); it.hasNext();) {
                String filter = (String) it.next();
                if(packageName != null && packageName.startsWith(filter)) {
                    retValue = true;
                    break;
                }
            }
        }
        return retValue;
    }

    public void clear() {
        // Both maps are replaced together so neither can keep pairs the other has lost.
        fClassNames = new ClassNamesHashMap();
        fPackageNames = new ClassNamesHashMap();
    }

    /**
     * Counts every class/package pair, not distinct class names.
     */
    public int size() {
        return fClassNames != null ? fClassNames.size() : 0;
    }
    
    public boolean isEmpty() {
        return fClassNames != null ? fClassNames.isEmpty() : true;
    }


    // Maps a key to a single value, or to a List of values once the key has more than one.
    static class ClassNamesHashMap implements Serializable {
        public static final long serialVersionUID = 1L;

        private HashMap fCache = new HashMap();

        public ClassNamesHashMap() {

        }

        /**
         * The first value is stored bare; a second turns it into an ArrayList of both. For
         * example, adding "Foo"→"a" then "Foo"→"b" leaves Foo holding ["a", "b"].
         */
        public void add(Object key, Object value) {
            Object is_list = fCache.get(key);
            if(fCache.containsKey(key)) {
                List l = null;
                if(is_list instanceof List) {
                    l = (List) is_list;
                } else {
                    l = new ArrayList(5);
                    l.add(is_list);
                    fCache.put(key, l);
                }
                l.add(value);
            } else {
                fCache.put(key, value);
            }
        }

        public void remove(Object key) {
            fCache.remove(key);
        }

        public void remove(Object key, Object value) {
            if(fCache.containsKey(key)) {
                Object is_list = fCache.get(key);
                if(is_list instanceof List) {
                    List l = (List) is_list;
                    // Removes the first equal element only. A list cut down to one element stays a
                    // List, so readers must handle both shapes.
                    l.remove(value);
                    if(l.isEmpty()) {
                        fCache.remove(key);
                    }
                } else {
                    // A single value is dropped without comparing it to the value passed.
                    fCache.remove(key);
                }
            }
        }

        public Set keySet() {
            return fCache.keySet();
        }

        public boolean containsKey(Object key) {
            return fCache.containsKey(key);
        }

        public Object get(Object key) {
            return fCache.get(key);
        }

        public void clear() {
            fCache.clear();
        }

        public int size() {
            int size = 0;
            // Adds list lengths so that size reflects values, not keys.
            for(Iterator it = fCache.values().iterator(); it.hasNext();) {
                Object value = it.next();
                if(value instanceof List) {
                    List l = (List) value;
                    size += l.size();
                } else {
                    size++;
                }
            }
            return size;
        }

        /**
         * Emptied lists are removed with their key, so this agrees with size() being zero.
         */
        public boolean isEmpty() {
            return fCache.isEmpty();
        }

    }



}
