// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder.jot;

import com.borland.primetime.vfs.Url;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.List;

/** Stand-in internals: classes of the class path and the JDK, read by reflection (never initialized). */
final class JotBinary {
    private JotBinary() {}

    /** Qualified name as the model spells it: member classes joined with '.', arrays with "[]". */
    static String typeName(Class<?> c) {
        if (c.isArray()) return typeName(c.getComponentType()) + "[]";
        if (c.isMemberClass()) return typeName(c.getDeclaringClass()) + "." + c.getSimpleName();
        return c.getName();
    }

    static class BinClass implements JotClass {
        final Class<?> c;
        final JotPackages pkgs;
        final BinFile file;
        private final JotSupport.UserData data = new JotSupport.UserData();
        private JotMethod[] methods;
        private JotField[] fields;
        private JotConstructor[] ctors;

        BinClass(Class<?> c, JotPackages pkgs, BinFile file) { this.c = c; this.pkgs = pkgs; this.file = file; }

        JotType ref(Class<?> t) { return new JotSupport.TypeRef(typeName(t), pkgs); }

        public boolean isInterface() { return c.isInterface(); }
        public int getModifiers() { return c.getModifiers(); }
        public String getName() { return typeName(c); }
        public JotType getSuperclass() { return c.getSuperclass() == null ? null : ref(c.getSuperclass()); }
        public JotType[] getInterfaces() {
            Class<?>[] is = c.getInterfaces();
            JotType[] r = new JotType[is.length];
            for (int i = 0; i < is.length; i++) r[i] = ref(is[i]);
            return r;
        }
        public JotMethod[] getDeclaredMethods() {
            if (methods == null) {
                List<JotMethod> r = new ArrayList<JotMethod>();
                try {
                    Method[] ms = c.getDeclaredMethods();
                    for (int i = 0; i < ms.length; i++)
                        if (!ms[i].isSynthetic() && !ms[i].isBridge()) r.add(new BinMethod(this, ms[i]));
                } catch (LinkageError e) {
                    // a type the class names is not on the class path: the class shows no methods
                }
                methods = r.toArray(new JotMethod[r.size()]);
            }
            return methods;
        }
        public JotField[] getDeclaredFields() {
            if (fields == null) {
                List<JotField> r = new ArrayList<JotField>();
                try {
                    Field[] fs = c.getDeclaredFields();
                    for (int i = 0; i < fs.length; i++) if (!fs[i].isSynthetic()) r.add(new BinField(this, fs[i]));
                } catch (LinkageError e) {
                    // as above
                }
                fields = r.toArray(new JotField[r.size()]);
            }
            return fields;
        }
        public JotConstructor[] getDeclaredConstructors() {
            if (ctors == null) {
                List<JotConstructor> r = new ArrayList<JotConstructor>();
                try {
                    Constructor<?>[] cs = c.getDeclaredConstructors();
                    for (int i = 0; i < cs.length; i++) if (!cs[i].isSynthetic()) r.add(new BinCtor(this, cs[i]));
                } catch (LinkageError e) {
                    // as above
                }
                ctors = r.toArray(new JotConstructor[r.size()]);
            }
            return ctors;
        }
        public JotConstructor[] getConstructors() { return JotSupport.publicOnly(getDeclaredConstructors()); }
        public JotFile getFile() { return file; }
        public JotMethod[] getMethods() { return JotSupport.allMethods(this); }
        public Object getUserData(String k) { return data.get(k); }
        public void addUserData(String k, Object v) { data.put(k, v); }
        public String toString() { return getName(); }
    }

    static final class BinInner extends BinClass implements JotInnerClass {
        BinInner(Class<?> c, JotPackages pkgs, BinFile file) { super(c, pkgs, file); }
        public JotClass getOuterClass() { return file.wrap(c.getDeclaringClass()); }
    }

    static class BinMethod implements JotMethod {
        final BinClass owner;
        final Member m;
        BinMethod(BinClass owner, Member m) { this.owner = owner; this.m = m; }
        public JotClass getDeclaringClass() { return owner; }
        public String getName() { return m instanceof Constructor ? "<init>" : m.getName(); }
        public int getModifiers() {
            return m.getModifiers() & (m instanceof Constructor ? Modifier.constructorModifiers() : Modifier.methodModifiers());
        }
        public JotType getReturnType() {
            return owner.ref(m instanceof Method ? ((Method) m).getReturnType() : void.class);
        }
        public JotType[] getThrowSpecifiers() {
            Class<?>[] es = m instanceof Method ? ((Method) m).getExceptionTypes() : ((Constructor<?>) m).getExceptionTypes();
            JotType[] r = new JotType[es.length];
            for (int i = 0; i < es.length; i++) r[i] = owner.ref(es[i]);
            return r;
        }
        public JotParameter[] getParameters() {
            Parameter[] ps = m instanceof Method ? ((Method) m).getParameters() : ((Constructor<?>) m).getParameters();
            Class<?>[] ts = m instanceof Method ? ((Method) m).getParameterTypes() : ((Constructor<?>) m).getParameterTypes();
            // an inner class constructor has the outer instance as a leading implicit parameter
            int skip = ps.length - ts.length < 0 ? 0 : ps.length - ts.length;
            JotParameter[] r = new JotParameter[ts.length];
            for (int i = 0; i < ts.length; i++) {
                Parameter p = i + skip < ps.length ? ps[i + skip] : null;
                r[i] = new JotSupport.Param(p != null && p.isNamePresent() ? p.getName() : null, owner.ref(ts[i]));
            }
            return r;
        }
        public JotClass[] getParameterTypes() { return JotSupport.parameterTypes(getParameters()); }
        public String toString() { return JotSupport.signature(this); }
    }

    static final class BinCtor extends BinMethod implements JotConstructor {
        BinCtor(BinClass owner, Constructor<?> c) { super(owner, c); }
    }

    static final class BinField implements JotField {
        final BinClass owner;
        final Field f;
        BinField(BinClass owner, Field f) { this.owner = owner; this.f = f; }
        public String getName() { return f.getName(); }
        public JotType getType() { return owner.ref(f.getType()); }
        public JotClass getDeclaringClass() { return owner; }
        public int getModifiers() { return f.getModifiers(); }
        public String toString() { return f.getName(); }
    }

    /** The class file of one top-level class (and its member classes). */
    static final class BinFile implements JotFile {
        final Class<?> top;
        final JotPackages pkgs;
        final Url url;
        private final java.util.Map<Class<?>, BinClass> wrapped = new java.util.HashMap<Class<?>, BinClass>();

        BinFile(Class<?> top, JotPackages pkgs, Url url) { this.top = top; this.pkgs = pkgs; this.url = url; }

        BinClass wrap(Class<?> c) {
            BinClass b = wrapped.get(c);
            if (b == null) {
                b = c.isMemberClass() ? new BinInner(c, pkgs, this) : new BinClass(c, pkgs, this);
                wrapped.put(c, b);
            }
            return b;
        }
        public String getPackage() {
            String n = top.getName();
            int i = n.lastIndexOf('.');
            return i < 0 ? "" : n.substring(0, i);
        }
        public String getName() { return top.getSimpleName() + ".class"; }
        public JotClass[] getClasses() { return new JotClass[] { wrap(top) }; }
        public Url getUrl() { return url; }
        public JotClass getClass(String name) {
            if (name == null) return null;
            return find(top, name.replace('$', '.'));
        }
        private JotClass find(Class<?> c, String name) {
            if (typeName(c).equals(name)) return wrap(c);
            try {
                Class<?>[] in = c.getDeclaredClasses();
                for (int i = 0; i < in.length; i++) {
                    JotClass r = find(in[i], name);
                    if (r != null) return r;
                }
            } catch (LinkageError e) {
                // member classes not readable
            }
            return null;
        }
        public JotPackages getPackageManager() { return pkgs; }
        public String toString() { return getName(); }
    }
}
