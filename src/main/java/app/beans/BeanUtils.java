/*
 * Reads and writes JavaBean properties and calls methods by name through reflection. Property
 * access looks up a descriptor by name in the Introspector's BeanInfo for the object's runtime
 * class, takes its read or write method and invokes it. Every failure there is printed and then
 * rethrown as IllegalStateException. The method-invocation half maps each argument to a parameter
 * type, scans the class's public methods for the first compatible signature and invokes it. The
 * wrapper Class objects it compares against are cached in static fields on first use.
 */
package app.beans;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class BeanUtils {
    /**
     * Appends, after the class's own descriptors, those of each interface clSource declares, so a
     * property defined by both can appear more than once.
     */
    public static List getProperties(Class clSource) {
        return collectProperties(clSource, null);
    }

    /**
     * Same list as getProperties, in the same order, copied into a typed array.
     */
    public static PropertyDescriptor[] getPropertyArray(Class clSource) {
        List linfo = getProperties(clSource);
        PropertyDescriptor[] rslt = new PropertyDescriptor[linfo.size()];
        rslt = (PropertyDescriptor[]) linfo.toArray(rslt);
        return rslt;
    }

    /**
     * hsClass holds the names of interfaces already visited across the whole recursion and is
     * created lazily, so an interface reached through two paths is added once. Only interfaces
     * declared directly by clSource are followed, not those of its superclasses. Any exception is
     * printed and the list built so far is returned, or null if introspecting clSource itself
     * failed.
     */
    private static List collectProperties(Class clSource, HashSet hsClass) {
        List linfo = null;

        try {
            BeanInfo binfo = Introspector.getBeanInfo(clSource);
            linfo = new ArrayList(Arrays.asList(binfo.getPropertyDescriptors()));
            Class[] ifaces = clSource.getInterfaces();
            if (ifaces.length > 0) {
                if (hsClass == null) hsClass = new HashSet();
                for (int i = 0; i < ifaces.length; i++) {
                    if (!hsClass.contains(ifaces[i].getName())) {
                        hsClass.add(ifaces[i].getName());
                        linfo.addAll(collectProperties(ifaces[i], hsClass));
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return linfo;
    }

    /**
     * An unknown name raises IllegalArgumentException from findReadMethod; a known but write-only
     * property has no read method and raises IllegalStateException here.
     */
    public static Object getProperty(Object oSource, String sProp) {
        BeanInfo binfo = getBeanInfo(oSource);

        Method m = findReadMethod(binfo, sProp);
        if (m == null)
            throw new IllegalStateException("Read method not found: " + sProp);

        return invokeGetter(m, oSource);
    }


    /**
     * Delegates to setProperties with one-element arrays, so the same lookup rules and exceptions
     * apply.
     */
    public static void setProperty(Object oDest, String sProp, Object oVal) {
        setProperties(oDest, new String[]{sProp}, new Object[]{oVal});
    }

    /**
     * Introspects the runtime class of oSource, so a subclass instance exposes its extra
     * properties too.
     */
    public static BeanInfo getBeanInfo(Object oSource) {
        BeanInfo binfo = null;
        try {
            binfo = Introspector.getBeanInfo(oSource.getClass());
        } catch (IntrospectionException ex) {
            ex.printStackTrace();
            throw new IllegalStateException("Can't obtain bean information");
        }
        return binfo;
    }

    /**
     * Only a missing name throws; a property that exists but is read-only returns null, which
     * callers turn into their own error. The first descriptor whose name matches exactly, case
     * included, wins.
     */
    public static Method findWriteMethod(BeanInfo beanInfo, String sProp) {
        Method m = null;
        boolean bFound = false;
        PropertyDescriptor[] props = beanInfo.getPropertyDescriptors();
        for (int j = 0; j < props.length; j++) {
            PropertyDescriptor prop = props[j];
            if (prop.getName().equals(sProp)) {
                m = prop.getWriteMethod();
                bFound = true;
                break;
            }
        }
        if (!bFound)
            throw new IllegalArgumentException("Property not found: " + sProp);
        return m;
    }

    /**
     * Same search as findWriteMethod but for the getter, so a write-only property yields null.
     */
    public static Method findReadMethod(BeanInfo beanInfo, String sProp) {
        Method m = null;
        boolean bFound = false;
        PropertyDescriptor[] props = beanInfo.getPropertyDescriptors();
        for (int j = 0; j < props.length; j++) {
            PropertyDescriptor prop = props[j];
            if (prop.getName().equals(sProp)) {
                bFound = true;
                m = prop.getReadMethod();
                break;
            }
        }

        if (!bFound)
            throw new IllegalArgumentException("Property not found: " + sProp);
        return m;
    }

    /**
     * The null argument array means no arguments. Any failure, including an exception thrown by
     * the getter itself, becomes IllegalStateException carrying only the method name.
     */
    public static Object invokeGetter(Method m, Object oSource) {
        Object oRet = null;
        try {
            oRet = m.invoke(oSource, null);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new IllegalStateException("Error while method invocation: " + m.getName());
        }
        return oRet;
    }

    /**
     * oParam is passed as the single argument; reflection unboxes a wrapper for a primitive
     * parameter.
     */
    public static void invokeSetter(Method m, Object oSource, Object oParam) {
        try {
            m.invoke(oSource, new Object[]{oParam});
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new IllegalStateException("Error while method invocation: " + m.getName());
        }
    }


    /**
     * BeanInfo is fetched once and the properties are written in array order, so if one fails the
     * ones before it stay written.
     */
    public static void setProperties(Object oDest, String[] saProps, Object[] oaVal) {
        if (saProps.length != oaVal.length)
            throw new IllegalArgumentException("Property names and values sizes mismatch");
        BeanInfo binfo = getBeanInfo(oDest);
        for (int i = 0; i < saProps.length; i++) {
            Method m = findWriteMethod(binfo, saProps[i]);
            if (m == null)
                throw new IllegalStateException("Write method not found: " + saProps[i]);
            invokeSetter(m, oDest, oaVal[i]);
        }

    }
//
//  Method invocation section
//

    public static Method findMethod(Class clSource, String sMethod, Object[] oaParams) {
        // Integer, Long and Boolean arguments are typed as int, long and boolean, and
        // isAssignableFrom on a primitive matches only that same primitive. So new Object[]{new
        // Integer(5)} finds foo(int) but not foo(Integer) or foo(Object). Other wrappers keep
        // their own class.
        Method m = null;
        try {
            // A null argument array is treated as no arguments.
            if (oaParams == null) oaParams = new Class[0];
            Class[] clAParams = new Class[oaParams.length];


            for (int i = 0; i < oaParams.length; i++) {
                if (oaParams[i] != null) {
                    if (oaParams[i].getClass() == (integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass))
                        clAParams[i] = Integer.TYPE;
                    else if (oaParams[i].getClass() == (longClass == null ? (longClass = loadClass("java.lang.Long")) : longClass))
                        clAParams[i] = Long.TYPE;
                    else if (oaParams[i].getClass() == (booleanClass == null ? (booleanClass = loadClass("java.lang.Boolean")) : booleanClass))
                        clAParams[i] = Boolean.TYPE;
                    else
                        clAParams[i] = oaParams[i].getClass();
                } else {
                    // A null argument is typed as Object, so it matches only parameters declared
                    // exactly as Object.
                    clAParams[i] = (objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass);
                }
            }

            // getMethods lists public methods, inherited ones included, in no specified order. The
            // first method matching name, count and types is returned, or null if none does.
            Method[] ma = clSource.getMethods();
            for (int i = 0; i < ma.length; i++) {
                Method mx = ma[i];
                if (mx.getName().equals(sMethod)) {
                    Class[] clTypes = mx.getParameterTypes();
                    if (clTypes.length == clAParams.length) {
                        boolean bMatch = true;
                        for (int j = 0; j < clTypes.length; j++) {
                            if (!clTypes[j].isAssignableFrom(clAParams[j])) {
                                bMatch = false;
                                break;
                            }
                        }
                        if (bMatch) {
                            m = mx;
                            break;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return m;
    }


    /**
     * Returns null when no method matches, when the method returns null or is void, and when any
     * exception occurs, which is only printed; callers cannot tell these cases apart.
     */
    public static Object invokeMethod(Object oSource, String sMethod, Object[] oaParams) {
        Object oRet = null;

        try {
            Method m = findMethod(oSource.getClass(), sMethod, oaParams);
            if (m != null) oRet = m.invoke(oSource, oaParams);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return oRet;
    }

    /**
     * True when both are the same reference, including both null; false when exactly one is null;
     * otherwise compares lengths.
     */
    static boolean sameLength(Class[] a1, Object[] a2) {
        if (a1 == a2) return true;
        if ((a1 == null) || (a2 == null)) return false;
        return (a1.length == a2.length);
    }

    /**
     * A missing class becomes NoClassDefFoundError with the original message.
     */
    static Class loadClass(String sName) {
        Class ret = null;
        try {
            ret = Class.forName(sName);
        } catch (ClassNotFoundException klassCastEx) {
            throw new NoClassDefFoundError(klassCastEx.getMessage());
        }
        return ret;
    }

    /**
     * Loaded lazily by findMethod on first use and reused afterwards.
     */
    static Class longClass;
    static Class integerClass;
    static Class booleanClass;
    static Class objectClass;
}
