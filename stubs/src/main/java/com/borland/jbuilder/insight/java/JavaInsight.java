// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder.insight.java;

import com.borland.jbuilder.jot.JotClass;
import com.borland.jbuilder.jot.JotField;
import com.borland.jbuilder.jot.JotMarker;
import com.borland.jbuilder.jot.JotMethod;
import com.borland.jbuilder.jot.JotPackages;
import com.borland.jbuilder.jot.JotParameter;
import com.borland.jbuilder.jot.JotSourceFile;
import com.borland.jbuilder.jot.JotType;
import com.borland.jbuilder.node.JBProject;
import com.borland.primetime.editor.EditorPane;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.insight.Insight;
import com.borland.primetime.node.FileNode;
import com.borland.primetime.viewer.NodeViewMap;
import com.borland.primetime.vfs.Url;
import com.github.javaparser.JavaParser;
import com.github.javaparser.ParseResult;
import com.github.javaparser.ParserConfiguration;
import com.github.javaparser.Position;
import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.ImportDeclaration;
import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.body.CallableDeclaration;
import com.github.javaparser.ast.body.FieldDeclaration;
import com.github.javaparser.ast.body.Parameter;
import com.github.javaparser.ast.body.TypeDeclaration;
import com.github.javaparser.ast.body.VariableDeclarator;
import com.github.javaparser.ast.expr.ArrayAccessExpr;
import com.github.javaparser.ast.expr.CastExpr;
import com.github.javaparser.ast.expr.ClassExpr;
import com.github.javaparser.ast.expr.EnclosedExpr;
import com.github.javaparser.ast.expr.Expression;
import com.github.javaparser.ast.expr.FieldAccessExpr;
import com.github.javaparser.ast.expr.LiteralExpr;
import com.github.javaparser.ast.expr.MethodCallExpr;
import com.github.javaparser.ast.expr.Name;
import com.github.javaparser.ast.expr.NameExpr;
import com.github.javaparser.ast.expr.ObjectCreationExpr;
import com.github.javaparser.ast.expr.SimpleName;
import com.github.javaparser.ast.expr.StringLiteralExpr;
import com.github.javaparser.ast.expr.SuperExpr;
import com.github.javaparser.ast.expr.ThisExpr;
import com.github.javaparser.ast.type.ArrayType;
import com.github.javaparser.ast.type.ClassOrInterfaceType;
import com.github.javaparser.ast.type.Type;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;

/**
 * The host's Java code insight, computed from a javaparser parse of the editor text and the
 * project's class model: the symbol at a position (invokeSymbolInsight), the member popup after a
 * '.' (invoke type 0) and the jump to a symbol's declaration (invoke type 8).
 */
public class JavaInsight extends Insight {
    private static final String HOLE = "__insight__";

    public SymbolContext invokeSymbolInsight(EditorPane pane, int line, int column, int mode, Object data) {
        return symbolAt(pane, offsetOf(pane.getDocument(), line, column));
    }

    public SymbolContext invokeSymbolInsight(EditorPane pane, int mode, Object data) {
        return symbolAt(pane, pane.getCaretPosition());
    }

    /** type 0: member popup when the caret follows a '.'; type 8: go to the declaration at the caret. */
    public void invoke(EditorPane pane, int type, int flags, Object data) {
        if (type == 8) gotoDeclaration(pane);
        else if (type == 0) memberPopup(pane);
    }

    /** 1-based line and column of the editor to a document offset. */
    static int offsetOf(Document d, int line, int column) {
        Element root = d.getDefaultRootElement();
        int l = Math.max(0, Math.min(line - 1, root.getElementCount() - 1));
        Element e = root.getElement(l);
        return Math.max(e.getStartOffset(), Math.min(e.getStartOffset() + column - 1, e.getEndOffset() - 1));
    }

    // ---- one resolution over a parsed text ----

    private static final class Ctx {
        final JotPackages pkgs;
        final CompilationUnit cu;
        final String text;
        final int[] lines;
        final String pkg;

        Ctx(JotPackages pkgs, CompilationUnit cu, String text) {
            this.pkgs = pkgs;
            this.cu = cu;
            this.text = text;
            lines = JotPackages.lineStarts(text);
            pkg = cu.getPackageDeclaration().isPresent() ? cu.getPackageDeclaration().get().getNameAsString() : "";
        }

        int off(Position p) { return lines[p.line - 1] + p.column - 1; }
        boolean contains(Node n, int o) {
            return n.getRange().isPresent() && off(n.getBegin().get()) <= o && o <= off(n.getEnd().get());
        }

        /** The innermost node containing offset o. */
        Node at(Node n, int o) {
            for (Node k : n.getChildNodes()) if (contains(k, o)) return at(k, o);
            // a declared variable's type is its child but is written before it, outside its range
            for (Node k : n.getChildNodes())
                if (k instanceof VariableDeclarator && contains(((VariableDeclarator) k).getType(), o)) return at(((VariableDeclarator) k).getType(), o);
            return n;
        }

        JotClass cls(String name) {
            try {
                return name == null ? null : pkgs.getClass(name, 0);
            } catch (RuntimeException e) {
                return null;
            }
        }

        /** A type declared in this text by its qualified name. */
        TypeDeclaration<?> declared(String name) {
            for (TypeDeclaration<?> t : cu.findAll(TypeDeclaration.class)) if (nameOf(t).equals(name)) return t;
            return null;
        }

        boolean exists(String name) { return cls(name) != null; }

        /** Qualified name of a type declaration. */
        String nameOf(TypeDeclaration<?> td) {
            Node p = td.getParentNode().orElse(null);
            while (p != null && !(p instanceof TypeDeclaration)) p = p.getParentNode().orElse(null);
            String outer = p != null ? nameOf((TypeDeclaration<?>) p) : pkg;
            return outer.length() > 0 ? outer + "." + td.getNameAsString() : td.getNameAsString();
        }

        TypeDeclaration<?> enclosingType(Node n) {
            for (Node p = n; p != null; p = p.getParentNode().orElse(null))
                if (p instanceof TypeDeclaration) return (TypeDeclaration<?>) p;
            return null;
        }

        /** Qualified name for a type name written at node where. */
        String resolve(String n, Node where) {
            int dot = n.indexOf('.');
            String first = dot < 0 ? n : n.substring(0, dot), rest = dot < 0 ? "" : n.substring(dot);
            for (TypeDeclaration<?> t = enclosingType(where); t != null; t = enclosingType(t.getParentNode().orElse(null))) {
                if (t.getNameAsString().equals(first)) return nameOf(t) + rest;
                for (Node m : t.getMembers())
                    if (m instanceof TypeDeclaration && ((TypeDeclaration<?>) m).getNameAsString().equals(first))
                        return nameOf((TypeDeclaration<?>) m) + rest;
            }
            for (TypeDeclaration<?> t : cu.getTypes()) if (t.getNameAsString().equals(first)) return nameOf(t) + rest;
            for (ImportDeclaration i : cu.getImports())
                if (!i.isAsterisk() && !i.isStatic() && i.getName().getIdentifier().equals(first)) return i.getNameAsString() + rest;
            String same = pkg.length() > 0 ? pkg + "." + first : first;
            if (exists(same)) return same + rest;
            for (ImportDeclaration i : cu.getImports())
                if (i.isAsterisk() && !i.isStatic() && exists(i.getNameAsString() + "." + first)) return i.getNameAsString() + "." + first + rest;
            if (exists("java.lang." + first)) return "java.lang." + n;
            return exists(n) ? n : null;
        }

        String typeName(Type t, Node where) {
            if (t instanceof ArrayType) {
                String c = typeName(((ArrayType) t).getComponentType(), where);
                return c == null ? null : c + "[]";
            }
            if (t instanceof ClassOrInterfaceType) {
                String r = resolve(((ClassOrInterfaceType) t).getNameWithScope(), where);
                return r != null ? r : "java.lang.Object";
            }
            return t.asString();
        }

        /** The declaration of a local variable or parameter visible at where, or null. */
        Node local(String name, Node where) {
            int o = off(where.getBegin().get());
            Node best = null;
            for (Node p = where; p != null && !(p instanceof TypeDeclaration); p = p.getParentNode().orElse(null)) {
                for (VariableDeclarator v : p.findAll(VariableDeclarator.class))
                    if (v.getNameAsString().equals(name) && !(v.getParentNode().orElse(null) instanceof FieldDeclaration)
                        && off(v.getBegin().get()) < o && (best == null || off(v.getBegin().get()) > off(best.getBegin().get())))
                        best = v;
                if (p instanceof CallableDeclaration)
                    for (Parameter q : ((CallableDeclaration<?>) p).getParameters())
                        if (q.getNameAsString().equals(name) && best == null) best = q;
                if (best != null) return best;
            }
            return null;
        }

        /** The (qualified) type of an expression, or null. */
        String typeOf(Expression e) {
            if (e instanceof EnclosedExpr) return typeOf(((EnclosedExpr) e).getInner());
            if (e instanceof CastExpr) return typeName(((CastExpr) e).getType(), e);
            if (e instanceof StringLiteralExpr) return "java.lang.String";
            if (e instanceof ClassExpr) return "java.lang.Class";
            if (e instanceof ObjectCreationExpr) return typeName(((ObjectCreationExpr) e).getType(), e);
            if (e instanceof ThisExpr) return thisClass(e);
            if (e instanceof SuperExpr) {
                JotClass c = cls(thisClass(e));
                JotType s = c != null ? c.getSuperclass() : null;
                return s != null ? s.getName() : null;
            }
            if (e instanceof ArrayAccessExpr) {
                String t = typeOf(((ArrayAccessExpr) e).getName());
                return t != null && t.endsWith("[]") ? t.substring(0, t.length() - 2) : null;
            }
            if (e instanceof NameExpr) {
                String n = ((NameExpr) e).getNameAsString();
                Node l = local(n, e);
                if (l instanceof VariableDeclarator) return typeName(((VariableDeclarator) l).getType(), l);
                if (l instanceof Parameter) return typeName(((Parameter) l).getType(), l) + (((Parameter) l).isVarArgs() ? "[]" : "");
                JotField f = field(thisClass(e), n);
                if (f != null) return f.getType().getName();
                return null;
            }
            if (e instanceof FieldAccessExpr) {
                FieldAccessExpr fa = (FieldAccessExpr) e;
                String owner = ownerOf(fa.getScope());
                if (owner == null) return classNamed(fa.toString(), fa);
                if (owner.endsWith("[]") && fa.getNameAsString().equals("length")) return "int";
                JotField f = field(owner, fa.getNameAsString());
                return f != null ? f.getType().getName() : classNamed(fa.toString(), fa);
            }
            if (e instanceof MethodCallExpr) {
                JotMethod m = method((MethodCallExpr) e);
                return m != null && m.getReturnType() != null ? m.getReturnType().getName() : null;
            }
            if (e instanceof LiteralExpr) {
                String s = e.getClass().getSimpleName();
                return s.startsWith("Integer") ? "int" : s.startsWith("Long") ? "long" : s.startsWith("Double") ? "double"
                    : s.startsWith("Boolean") ? "boolean" : s.startsWith("Char") ? "char" : null;
            }
            return null;
        }

        /** The type an expression denotes as a scope: its value's type, or the class it names. */
        String ownerOf(Expression scope) {
            String t = typeOf(scope);
            return t != null ? t : classNamed(scope.toString(), scope);
        }

        String classNamed(String n, Node where) {
            return resolve(n, where);
        }

        String thisClass(Node n) {
            TypeDeclaration<?> t = enclosingType(n);
            return t != null ? nameOf(t) : null;
        }

        JotField field(String owner, String name) {
            TypeDeclaration<?> td = declared(owner);
            if (td != null && cls(owner) == null) {
                // this text does not parse as the class model: take the type of the field from it
                for (FieldDeclaration f : td.getFields())
                    for (VariableDeclarator v : f.getVariables())
                        if (v.getNameAsString().equals(name)) return new TextField(v, typeName(v.getType(), v), owner);
                return null;
            }
            Set<String> seen = new HashSet<String>();
            for (JotClass c = cls(owner); c != null && seen.add(c.getName()); ) {
                for (JotField f : c.getDeclaredFields()) if (f.getName().equals(name)) return f;
                for (JotType i : c.getInterfaces()) {
                    JotField f = i.getJotClass() != null ? field(i.getName(), name) : null;
                    if (f != null) return f;
                }
                c = c.getSuperclass() != null ? c.getSuperclass().getJotClass() : null;
            }
            return null;
        }

        JotMethod method(MethodCallExpr mc) {
            if (mc.getScope().isPresent()) return method(cls(ownerOf(mc.getScope().get())), mc);
            // no scope: the class around the call and its supertypes, then the enclosing classes outward
            for (TypeDeclaration<?> t = enclosingType(mc); t != null; t = enclosingType(t.getParentNode().orElse(null))) {
                JotMethod m = method(cls(nameOf(t)), mc);
                if (m != null) return m;
            }
            return null;
        }

        JotMethod method(JotClass c, MethodCallExpr mc) {
            if (c == null) return null;
            JotMethod byName = null;
            for (JotMethod m : c.getMethods()) {
                if (!m.getName().equals(mc.getNameAsString())) continue;
                if (m.getParameters().length == mc.getArguments().size()) return m;
                if (byName == null) byName = m;
            }
            return byName;
        }
    }

    /** A field read from the editor text alone. */
    private static final class TextField implements JotField {
        final VariableDeclarator v;
        final String type, owner;
        TextField(VariableDeclarator v, String type, String owner) { this.v = v; this.type = type; this.owner = owner; }
        public String getName() { return v.getNameAsString(); }
        public JotType getType() {
            return new JotType() {
                public String getName() { return type; }
                public JotClass getJotClass() { return null; }
            };
        }
        public JotClass getDeclaringClass() { return null; }
        public int getModifiers() { return 0; }
    }

    static SymbolContext fill(SymbolContext s, JotMethod m) {
        s.className = m.getDeclaringClass().getName();
        s.selectMemberName = m.getName();
        s.selectMemberClass = m.getReturnType() != null ? m.getReturnType().getName() : null;
        JotParameter[] ps = m.getParameters();
        s.selectParameters = new String[ps.length];
        for (int i = 0; i < ps.length; i++) s.selectParameters[i] = ps[i].getType().getName();
        return s;
    }

    static JotPackages packagesOf(EditorPane pane) {
        FileNode node = NodeViewMap.getNode(pane);
        if (node != null && node.getProject() instanceof JBProject) return ((JBProject) node.getProject()).getJotPackages();
        return new JotPackages(null);
    }

    static Ctx parse(EditorPane pane, String text, boolean strict) {
        ParserConfiguration pc = new ParserConfiguration();
        pc.setLanguageLevel(ParserConfiguration.LanguageLevel.JAVA_21);
        ParseResult<CompilationUnit> r = new JavaParser(pc).parse(text);
        return (r.isSuccessful() || !strict) && r.getResult().isPresent() ? new Ctx(packagesOf(pane), r.getResult().get(), text) : null;
    }

    /** The symbol at offset o of the editor text; fields stay null where nothing is found. */
    static SymbolContext symbolAt(EditorPane pane, int o) {
        SymbolContext s = new SymbolContext();
        try {
            Document d = pane.getDocument();
            Ctx c = parse(pane, d.getText(0, d.getLength()), false);
            if (c == null) return s;
            Node n = c.at(c.cu, o);
            if (n instanceof Name) {
                s.className = c.exists(((Name) n).asString()) ? ((Name) n).asString() : null;
                return s;
            }
            if (!(n instanceof SimpleName)) return s;
            Node p = n.getParentNode().orElse(null);
            String id = ((SimpleName) n).getIdentifier();
            if (p instanceof MethodCallExpr) {
                JotMethod m = c.method((MethodCallExpr) p);
                if (m != null) return fill(s, m);
            } else if (p instanceof CallableDeclaration) {
                JotClass owner = c.cls(c.thisClass(p));
                if (owner != null)
                    for (JotMethod m : owner.getMethods())
                        if (m instanceof JotMarker && ((JotMarker) m).getStartPosition() == c.off(p.getBegin().get())) return fill(s, m);
                s.className = c.thisClass(p);
                s.selectMemberName = id;
            } else if (p instanceof TypeDeclaration) {
                s.className = c.nameOf((TypeDeclaration<?>) p);
            } else if (p instanceof ClassOrInterfaceType) {
                s.className = c.typeName((ClassOrInterfaceType) p, p);
            } else if (p instanceof VariableDeclarator || p instanceof Parameter) {
                Type t = p instanceof VariableDeclarator ? ((VariableDeclarator) p).getType() : ((Parameter) p).getType();
                if (p.getParentNode().orElse(null) instanceof FieldDeclaration) {
                    s.className = c.thisClass(p);
                    s.selectMemberName = id;
                    s.selectMemberClass = c.typeName(t, p);
                } else {
                    s.className = c.typeName(t, p);
                }
            } else if (p instanceof NameExpr || p instanceof FieldAccessExpr) {
                Expression e = (Expression) p;
                String owner = p instanceof FieldAccessExpr ? c.ownerOf(((FieldAccessExpr) p).getScope()) : null;
                if (p instanceof NameExpr && c.local(id, p) != null) {
                    s.className = c.typeOf(e);
                    return s;
                }
                JotField f = c.field(p instanceof NameExpr ? c.thisClass(p) : owner, id);
                if (f != null) {
                    s.className = f.getDeclaringClass() != null ? f.getDeclaringClass().getName() : c.thisClass(p);
                    s.selectMemberName = id;
                    s.selectMemberClass = f.getType().getName();
                } else {
                    s.className = c.classNamed(p.toString(), p);
                    if (s.className == null && owner != null && owner.endsWith("[]") && id.equals("length")) {
                        s.className = owner;
                        s.selectMemberName = id;
                        s.selectMemberClass = "int";
                    }
                }
            }
        } catch (BadLocationException e) {
            // nothing at that position
        } catch (RuntimeException e) {
            // an unexpected construct: nothing found
        }
        return s;
    }

    // ---- type 8: go to declaration ----

    void gotoDeclaration(EditorPane pane) {
        SymbolContext s = symbolAt(pane, pane.getCaretPosition());
        if (s.className == null) return;
        JotPackages pkgs = packagesOf(pane);
        String cn = s.className.endsWith("[]") ? s.className.substring(0, s.className.length() - 2) : s.className;
        Url url = pkgs.getUrl(cn, 2);
        Browser b = Browser.getActiveBrowser();
        FileNode here = NodeViewMap.getNode(pane);
        if (url == null || b == null || here == null || !(here.getProject() instanceof JBProject)) return;
        int pos = -1;
        JotSourceFile sf = pkgs.getSourceFile(url);
        JotClass c = sf != null ? sf.getClass(cn) : null;
        if (c instanceof JotMarker) pos = ((JotMarker) c).getStartPosition();
        if (c != null && s.selectMemberName != null) {
            for (JotMethod m : c.getDeclaredMethods())
                if (m.getName().equals(s.selectMemberName) && m instanceof JotMarker) { pos = ((JotMarker) m).getStartPosition(); break; }
            for (JotField f : c.getDeclaredFields())
                if (f.getName().equals(s.selectMemberName) && f instanceof JotMarker) pos = ((JotMarker) f).getStartPosition();
        }
        b.navigateTo(((JBProject) here.getProject()).getNode(url));
        EditorPane target = NodeViewMap.findEditor(url);
        if (target != null && pos >= 0 && pos <= target.getDocument().getLength()) target.setCaretPosition(pos);
    }

    // ---- type 0: member popup ----

    void memberPopup(EditorPane pane) {
        try {
            int caret = pane.getCaretPosition();
            Document d = pane.getDocument();
            String text = d.getText(0, d.getLength());
            int dot = caret;
            while (dot > 0 && Character.isJavaIdentifierPart(text.charAt(dot - 1))) dot--;
            if (dot == 0 || text.charAt(dot - 1) != '.') return;
            Ctx c = null;
            Node p = null;
            for (String fill : new String[] { HOLE + "();", HOLE + "()", HOLE + " " }) {
                c = parse(pane, text.substring(0, dot) + fill + text.substring(caret), true);
                p = c != null ? c.at(c.cu, dot).getParentNode().orElse(null) : null;
                if (p instanceof FieldAccessExpr || p instanceof MethodCallExpr) break;
            }
            String owner = null;
            if (p instanceof FieldAccessExpr) owner = c.ownerOf(((FieldAccessExpr) p).getScope());
            else if (p instanceof MethodCallExpr && ((MethodCallExpr) p).getScope().isPresent())
                owner = c.ownerOf(((MethodCallExpr) p).getScope().get());
            JotClass cls = c.cls(owner);
            if (cls == null) return;
            List<MemberItem> items = new ArrayList<MemberItem>();
            Set<String> seen = new HashSet<String>();
            for (JotClass k = cls; k != null && seen.add(k.getName()); k = k.getSuperclass() != null ? k.getSuperclass().getJotClass() : null)
                for (JotField f : k.getDeclaredFields())
                    if (!java.lang.reflect.Modifier.isPrivate(f.getModifiers()) || k == cls)
                        items.add(new MemberItem(4, f.getName(), f.getType().getName(), k.getName(), null));
            for (JotMethod m : cls.getMethods()) {
                JotParameter[] ps = m.getParameters();
                String[] types = new String[ps.length];
                for (int i = 0; i < ps.length; i++) types[i] = ps[i].getType().getName();
                items.add(new MemberItem(8, m.getName(), m.getReturnType() != null ? m.getReturnType().getName() : null,
                    m.getDeclaringClass().getName(), new String[][] { types }));
            }
            java.util.Collections.sort(items, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
            Rectangle r = pane.modelToView(caret);
            Point at = new Point(r != null ? r.x : 0, r != null ? r.y + r.height : 0);
            SwingUtilities.convertPointToScreen(at, pane);
            Window w = Browser.getActiveBrowser() != null ? Browser.getActiveBrowser() : SwingUtilities.getWindowAncestor(pane);
            MemberPopup popup = new MemberPopup(w, pane, dot, items.toArray(new MemberItem[items.size()]), at);
            popup.setVisible(true);
        } catch (BadLocationException e) {
            // caret outside the text
        } catch (RuntimeException e) {
            // an unexpected construct: no popup
        }
    }
}
