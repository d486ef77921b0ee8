// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder.jot;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Stand-in internals shared by the source and the class-file model: type references and inheritance. */
final class JotSupport {
    private JotSupport() {}

    static final JotMethod[] NO_METHODS = new JotMethod[0];
    static final JotField[] NO_FIELDS = new JotField[0];
    static final JotConstructor[] NO_CTORS = new JotConstructor[0];
    static final JotType[] NO_TYPES = new JotType[0];

    static boolean isPrimitive(String n) {
        return "int".equals(n) || "long".equals(n) || "boolean".equals(n) || "char".equals(n) || "byte".equals(n)
            || "short".equals(n) || "float".equals(n) || "double".equals(n) || "void".equals(n);
    }

    /**
     * A type by its qualified (erased) name, e.g. "java.lang.String", "int[]". It is also a JotClass
     * (used for getParameterTypes) that looks the class up only when more than its name is asked for,
     * and a marker of where a source writes it.
     */
    static final class TypeRef implements JotType, JotClass, JotMarker {
        final String name;
        final JotPackages pkgs;
        final int pos;
        private JotClass cls;
        private boolean looked;

        TypeRef(String name, JotPackages pkgs) { this(name, pkgs, 0); }
        /** pos: where the type is written in the source (0 when it is not from a source). */
        TypeRef(String name, JotPackages pkgs, int pos) { this.name = name; this.pkgs = pkgs; this.pos = pos; }

        public String getName() { return name; }
        public int getStartPosition() { return pos; }
        public JotClass getJotClass() {
            if (!looked) {
                looked = true;
                if (pkgs != null && !isPrimitive(name) && !name.endsWith("]"))
                    cls = pkgs.getClass(name, 0);
            }
            return cls;
        }
        public boolean isInterface() { JotClass c = getJotClass(); return c != null && c.isInterface(); }
        public int getModifiers() { JotClass c = getJotClass(); return c != null ? c.getModifiers() : Modifier.PUBLIC; }
        public JotType getSuperclass() { JotClass c = getJotClass(); return c != null ? c.getSuperclass() : null; }
        public JotType[] getInterfaces() { JotClass c = getJotClass(); return c != null ? c.getInterfaces() : NO_TYPES; }
        public JotMethod[] getDeclaredMethods() { JotClass c = getJotClass(); return c != null ? c.getDeclaredMethods() : NO_METHODS; }
        public JotField[] getDeclaredFields() { JotClass c = getJotClass(); return c != null ? c.getDeclaredFields() : NO_FIELDS; }
        public JotConstructor[] getDeclaredConstructors() { JotClass c = getJotClass(); return c != null ? c.getDeclaredConstructors() : NO_CTORS; }
        public JotConstructor[] getConstructors() { JotClass c = getJotClass(); return c != null ? c.getConstructors() : NO_CTORS; }
        public JotFile getFile() { JotClass c = getJotClass(); return c != null ? c.getFile() : null; }
        public JotMethod[] getMethods() { JotClass c = getJotClass(); return c != null ? c.getMethods() : NO_METHODS; }
        public Object getUserData(String k) { JotClass c = getJotClass(); return c != null ? c.getUserData(k) : null; }
        public void addUserData(String k, Object v) { JotClass c = getJotClass(); if (c != null) c.addUserData(k, v); }
        public String toString() { return name; }
        /** Two references to the same type are equal, wherever they are written. */
        public boolean equals(Object o) { return o instanceof TypeRef && name.equals(((TypeRef) o).name); }
        public int hashCode() { return name.hashCode(); }
    }

    static final class Param implements JotParameter {
        final String name;
        final JotType type;
        Param(String name, JotType type) { this.name = name; this.type = type; }
        public String getName() { return name; }
        public JotType getType() { return type; }
        public String toString() { return type.getName() + (name != null ? " " + name : ""); }
    }

    static JotClass[] parameterTypes(JotParameter[] ps) {
        JotClass[] r = new JotClass[ps.length];
        for (int i = 0; i < ps.length; i++) {
            JotType t = ps[i].getType();
            r[i] = t instanceof JotClass ? (JotClass) t : new TypeRef(t.getName(), null);
        }
        return r;
    }

    static String signature(JotMethod m) {
        StringBuilder b = new StringBuilder(m.getName()).append('(');
        JotParameter[] ps = m.getParameters();
        for (int i = 0; i < ps.length; i++) b.append(i > 0 ? "," : "").append(ps[i].getType().getName());
        return b.append(')').toString();
    }

    /** The declared methods of c, then the non-private ones inherited from superclasses and interfaces. */
    static JotMethod[] allMethods(JotClass c) {
        List<JotMethod> out = new ArrayList<JotMethod>();
        Set<String> seen = new HashSet<String>();
        Set<String> visited = new HashSet<String>();
        collect(c, true, out, seen, visited);
        return out.toArray(new JotMethod[out.size()]);
    }

    private static void collect(JotClass c, boolean own, List<JotMethod> out, Set<String> seen, Set<String> visited) {
        if (c == null || !visited.add(c.getName())) return;
        JotMethod[] ms = c.getDeclaredMethods();
        for (int i = 0; i < ms.length; i++) {
            if (!own && Modifier.isPrivate(ms[i].getModifiers())) continue;
            if (seen.add(signature(ms[i]))) out.add(ms[i]);
        }
        JotType s = c.getSuperclass();
        if (s != null) collect(s.getJotClass(), false, out, seen, visited);
        JotType[] is = c.getInterfaces();
        for (int i = 0; i < is.length; i++) collect(is[i].getJotClass(), false, out, seen, visited);
    }

    static JotConstructor[] publicOnly(JotConstructor[] cs) {
        List<JotConstructor> r = new ArrayList<JotConstructor>();
        for (int i = 0; i < cs.length; i++) if (Modifier.isPublic(cs[i].getModifiers())) r.add(cs[i]);
        return r.toArray(new JotConstructor[r.size()]);
    }

    /** User data of one class object (JotClass.getUserData/addUserData). */
    static final class UserData {
        private Map<String, Object> map;
        Object get(String k) { return map == null ? null : map.get(k); }
        void put(String k, Object v) { if (map == null) map = new HashMap<String, Object>(); map.put(k, v); }
    }
}
