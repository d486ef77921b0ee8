// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder.jot;

import com.borland.jbuilder.jot.ui.CodeStylePropertyGroup;
import com.borland.primetime.editor.EditorPane;
import com.borland.primetime.viewer.NodeViewMap;
import com.borland.primetime.vfs.Url;
import com.github.javaparser.JavaParser;
import com.github.javaparser.ParseResult;
import com.github.javaparser.ParserConfiguration;
import com.github.javaparser.Position;
import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.ImportDeclaration;
import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.NodeList;
import com.github.javaparser.ast.body.AnnotationDeclaration;
import com.github.javaparser.ast.body.AnnotationMemberDeclaration;
import com.github.javaparser.ast.body.BodyDeclaration;
import com.github.javaparser.ast.body.CallableDeclaration;
import com.github.javaparser.ast.body.ClassOrInterfaceDeclaration;
import com.github.javaparser.ast.body.ConstructorDeclaration;
import com.github.javaparser.ast.body.EnumConstantDeclaration;
import com.github.javaparser.ast.body.EnumDeclaration;
import com.github.javaparser.ast.body.FieldDeclaration;
import com.github.javaparser.ast.body.MethodDeclaration;
import com.github.javaparser.ast.body.Parameter;
import com.github.javaparser.ast.body.RecordDeclaration;
import com.github.javaparser.ast.body.TypeDeclaration;
import com.github.javaparser.ast.body.VariableDeclarator;
import com.github.javaparser.ast.comments.BlockComment;
import com.github.javaparser.ast.comments.Comment;
import com.github.javaparser.ast.comments.JavadocComment;
import com.github.javaparser.ast.expr.ObjectCreationExpr;
import com.github.javaparser.ast.expr.VariableDeclarationExpr;
import com.github.javaparser.ast.nodeTypes.NodeWithTypeParameters;
import com.github.javaparser.ast.stmt.BlockStmt;
import com.github.javaparser.ast.stmt.ExpressionStmt;
import com.github.javaparser.ast.stmt.LocalClassDeclarationStmt;
import com.github.javaparser.ast.stmt.Statement;
import com.github.javaparser.ast.type.ArrayType;
import com.github.javaparser.ast.type.ClassOrInterfaceType;
import com.github.javaparser.ast.type.Type;
import com.github.javaparser.ast.type.TypeParameter;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Stand-in internals: a Java source file parsed with javaparser. Positions are character offsets
 * into the text (the editor document's text when the file is open). Every change edits the text
 * and re-parses it; element objects keep their identity through the change.
 */
final class JotSource {
    private JotSource() {}

    static CompilationUnit parse(String text, String what) {
        ParserConfiguration pc = new ParserConfiguration();
        pc.setLanguageLevel(ParserConfiguration.LanguageLevel.JAVA_21);
        ParseResult<CompilationUnit> r = new JavaParser(pc).parse(text);
        if (!r.isSuccessful() || !r.getResult().isPresent())
            throw new JotParseException(what + ": " + (r.getProblems().isEmpty() ? "cannot parse" : r.getProblem(0).getVerboseMessage()));
        return r.getResult().get();
    }

    static int javaModifiers(NodeList<com.github.javaparser.ast.Modifier> ms) {
        int m = 0;
        for (com.github.javaparser.ast.Modifier mod : ms) {
            switch (mod.getKeyword()) {
                case PUBLIC: m |= Modifier.PUBLIC; break;
                case PROTECTED: m |= Modifier.PROTECTED; break;
                case PRIVATE: m |= Modifier.PRIVATE; break;
                case ABSTRACT: m |= Modifier.ABSTRACT; break;
                case STATIC: m |= Modifier.STATIC; break;
                case FINAL: m |= Modifier.FINAL; break;
                case TRANSIENT: m |= Modifier.TRANSIENT; break;
                case VOLATILE: m |= Modifier.VOLATILE; break;
                case SYNCHRONIZED: m |= Modifier.SYNCHRONIZED; break;
                case NATIVE: m |= Modifier.NATIVE; break;
                case STRICTFP: m |= Modifier.STRICT; break;
                default: break;
            }
        }
        return m;
    }

    /** One element of the source with a start offset (its anchor) kept through edits. */
    abstract static class Elem implements JotSourceElement {
        final SrcFile file;
        final char kind;
        String name;
        int anchor = -1;
        int end;
        Node node;
        Elem parent;

        Elem(SrcFile file, char kind) { this.file = file; this.kind = kind; }

        String key() { return kind + ":" + anchor + ":" + name; }
        /** Offsets of the '{' and '}' of the element's body, -1 when it has none. */
        int open() { return -1; }
        int close() { return end - 1; }
        /** Offset of the first child line (for indenting new children), -1 when empty. */
        int firstChild() { return -1; }

        public int getStartPosition() { return anchor; }
        public int getEndPosition() { return end; }
        public JotSourceElement getParent() { return parent; }
        public JotComment getComment(JotMarker m, boolean before) { return file.commentNear(m, before); }
        public void removeComment(JotComment c) { file.removeComment(c); }
        public void addBlankLine(JotMarker m, boolean before) { file.blankLine(this, m, before); }
        public JotComment addComment(JotMarker m, boolean before, int type, String text) {
            return file.comment(this, m, before, type, text);
        }
        public String toString() { return name != null ? name : String.valueOf(node); }
    }

    /** A top-level class or interface. */
    static class SrcClass extends Elem implements JotClassSource {
        SrcClass outer;
        final List<Elem> members = new ArrayList<Elem>();
        final List<SrcClass> inner = new ArrayList<SrcClass>();
        final JotSupport.UserData data = new JotSupport.UserData();
        String simple;
        int open = -1;
        int anonCount;

        SrcClass(SrcFile file, char kind) { super(file, kind); }

        TypeDeclaration<?> td() { return node instanceof TypeDeclaration ? (TypeDeclaration<?>) node : null; }

        int open() { return open; }
        int firstChild() {
            int best = -1;
            for (Elem e : members) if (best < 0 || e.anchor < best) best = e.anchor;
            return best;
        }

        public JotSourceFile getDeclaringFile() { return file; }
        public JotFile getFile() { return file; }
        public String getName() { return name; }
        public boolean isInterface() {
            Node n = node;
            return n instanceof AnnotationDeclaration
                || n instanceof ClassOrInterfaceDeclaration && ((ClassOrInterfaceDeclaration) n).isInterface();
        }
        public int getModifiers() {
            TypeDeclaration<?> td = td();
            int m = td != null ? javaModifiers(td.getModifiers()) : 0;
            if (isInterface()) m |= Modifier.INTERFACE | Modifier.ABSTRACT;
            if (node instanceof AnnotationDeclaration) m |= 0x2000;
            if (node instanceof EnumDeclaration) m |= 0x4000;
            if (outer != null && outer.isInterface() && td != null) m |= Modifier.PUBLIC | Modifier.STATIC;
            return m;
        }
        JotType base() {
            if (node instanceof ObjectCreationExpr)
                return file.ref(((ObjectCreationExpr) node).getType(), this, node);
            return null;
        }
        public JotType getSuperclass() {
            Node n = node;
            if (n instanceof ClassOrInterfaceDeclaration) {
                ClassOrInterfaceDeclaration c = (ClassOrInterfaceDeclaration) n;
                if (c.isInterface()) return null;
                if (!c.getExtendedTypes().isEmpty()) return file.ref(c.getExtendedTypes(0), this, n);
                return "java.lang.Object".equals(name) ? null : file.named("java.lang.Object");
            }
            if (n instanceof EnumDeclaration) return file.named("java.lang.Enum");
            if (n instanceof RecordDeclaration) return file.named("java.lang.Record");
            if (n instanceof ObjectCreationExpr) {
                JotType b = base();
                return b.getJotClass() != null && b.getJotClass().isInterface() ? file.named("java.lang.Object") : b;
            }
            return null;
        }
        public JotType[] getInterfaces() {
            Node n = node;
            NodeList<ClassOrInterfaceType> l = null;
            if (n instanceof ClassOrInterfaceDeclaration) {
                ClassOrInterfaceDeclaration c = (ClassOrInterfaceDeclaration) n;
                l = c.isInterface() ? c.getExtendedTypes() : c.getImplementedTypes();
            } else if (n instanceof EnumDeclaration) {
                l = ((EnumDeclaration) n).getImplementedTypes();
            } else if (n instanceof RecordDeclaration) {
                l = ((RecordDeclaration) n).getImplementedTypes();
            } else if (n instanceof AnnotationDeclaration) {
                return new JotType[] { file.named("java.lang.annotation.Annotation") };
            } else if (n instanceof ObjectCreationExpr) {
                JotType b = base();
                return b.getJotClass() != null && b.getJotClass().isInterface() ? new JotType[] { b } : JotSupport.NO_TYPES;
            }
            if (l == null) return JotSupport.NO_TYPES;
            JotType[] r = new JotType[l.size()];
            for (int i = 0; i < r.length; i++) r[i] = file.ref(l.get(i), this, n);
            return r;
        }
        <T> List<T> select(Class<T> c, char k) {
            List<T> r = new ArrayList<T>();
            for (Elem e : members) if (e.kind == k) r.add(c.cast(e));
            return r;
        }
        public JotMethod[] getDeclaredMethods() { List<JotMethod> l = select(JotMethod.class, 'm'); return l.toArray(new JotMethod[l.size()]); }
        public JotField[] getDeclaredFields() { List<JotField> l = select(JotField.class, 'f'); return l.toArray(new JotField[l.size()]); }
        public JotConstructor[] getDeclaredConstructors() { List<JotConstructor> l = select(JotConstructor.class, 'k'); return l.toArray(new JotConstructor[l.size()]); }
        public JotConstructor[] getConstructors() { return JotSupport.publicOnly(getDeclaredConstructors()); }
        public JotMethod[] getMethods() { return JotSupport.allMethods(this); }
        public Object getUserData(String k) { return data.get(k); }
        public void addUserData(String k, Object v) { data.put(k, v); }
        /** Stand-in wiring: member, local and anonymous classes declared directly in this class. */
        public JotClass[] getInnerClasses() { return inner.toArray(new JotClass[inner.size()]); }

        List<String> bodyLines(String head) {
            List<String> l = new ArrayList<String>();
            if (file.nextLineBraces()) { l.add(head); l.add("{"); } else l.add(head + " {");
            l.add("}");
            return l;
        }
        public JotMethodSource addMethod(JotMarker target, boolean before, String type, String mname) {
            SrcMethod m = new SrcMethod(file, 'm');
            m.name = mname;
            file.insert(this, target, before, bodyLines(type + " " + mname + "()"), null, m);
            return m;
        }
        public JotMethodSource addConstructor(JotMarker target, boolean before) {
            SrcMethod m = new SrcCtor(file);
            m.name = simple;
            file.insert(this, target, before, bodyLines(simple + "()"), null, m);
            return m;
        }
        public void addInterface(JotMarker target, boolean before, String type) {
            NodeList<ClassOrInterfaceType> l = null;
            String kw = "implements";
            Node n = node;
            if (n instanceof ClassOrInterfaceDeclaration) {
                ClassOrInterfaceDeclaration c = (ClassOrInterfaceDeclaration) n;
                if (c.isInterface()) { l = c.getExtendedTypes(); kw = "extends"; } else l = c.getImplementedTypes();
            } else if (n instanceof EnumDeclaration) l = ((EnumDeclaration) n).getImplementedTypes();
            else if (n instanceof RecordDeclaration) l = ((RecordDeclaration) n).getImplementedTypes();
            if (l == null) return;
            // The target and before arguments are not used. A non-empty list gets ", type" after
            // its last entry. An empty list gets " implements type" (or " extends type" for an
            // interface) at headerEnd. A class that is neither a class, an interface, an enum nor
            // a record, such as an annotation or an anonymous class, is left unchanged.
            if (!l.isEmpty()) file.edit(file.endOf(l.get(l.size() - 1)), 0, ", " + type, this, null);
            else file.edit(headerEnd(), 0, " " + kw + " " + type, this, null);
        }
        /** Offset after the name, type parameters, record components and extends clause. */
        int headerEnd() {
            TypeDeclaration<?> td = td();
            int p = file.endOf(td.getName());
            if (td instanceof NodeWithTypeParameters) {
                NodeList<TypeParameter> tps = ((NodeWithTypeParameters<?>) td).getTypeParameters();
                if (!tps.isEmpty()) p = file.scan(file.endOf(tps.get(tps.size() - 1)), '>') + 1;
            }
            if (td instanceof RecordDeclaration) p = file.matchParen(file.scan(p, '(')) + 1;
            if (td instanceof ClassOrInterfaceDeclaration) {
                NodeList<ClassOrInterfaceType> ex = ((ClassOrInterfaceDeclaration) td).getExtendedTypes();
                if (!ex.isEmpty()) p = file.endOf(ex.get(ex.size() - 1));
            }
            return p;
        }
        public void setSuperclass(String type) {
            if (!(node instanceof ClassOrInterfaceDeclaration) || isInterface()) return;
            NodeList<ClassOrInterfaceType> ex = ((ClassOrInterfaceDeclaration) node).getExtendedTypes();
            if (!ex.isEmpty()) {
                int a = file.startOf(ex.get(0));
                file.edit(a, file.endOf(ex.get(0)) - a, type, this, null);
            } else {
                file.edit(headerEnd(), 0, " extends " + type, this, null);
            }
        }
    }

    static final class SrcInner extends SrcClass implements JotInnerClass {
        SrcInner(SrcFile file) { super(file, 'N'); }
        public JotClass getOuterClass() { return outer; }
    }

    static final class SrcAnon extends SrcClass implements JotAnonymousClass {
        SrcAnon(SrcFile file) { super(file, 'A'); }
        public JotClass getOuterClass() { return outer; }
        public int getModifiers() { return 0; }
    }

    /** A method (kind 'm') or constructor (kind 'k'). */
    static class SrcMethod extends Elem implements JotMethodSource {
        SrcBlock block;

        SrcMethod(SrcFile file, char kind) { super(file, kind); }

        SrcClass owner() { return (SrcClass) parent; }
        CallableDeclaration<?> cd() { return node instanceof CallableDeclaration ? (CallableDeclaration<?>) node : null; }

        public JotClass getDeclaringClass() { return owner(); }
        public String getName() { return name; }
        public int getModifiers() {
            if (node instanceof AnnotationMemberDeclaration) return Modifier.PUBLIC | Modifier.ABSTRACT;
            CallableDeclaration<?> cd = cd();
            int m = javaModifiers(cd.getModifiers());
            if (owner().isInterface() && cd instanceof MethodDeclaration) {
                if (!Modifier.isPrivate(m)) m |= Modifier.PUBLIC;
                if (!((MethodDeclaration) cd).getBody().isPresent() && !Modifier.isStatic(m)) m |= Modifier.ABSTRACT;
            }
            return m;
        }
        public JotType getReturnType() {
            if (node instanceof MethodDeclaration) return file.ref(((MethodDeclaration) node).getType(), owner(), node);
            if (node instanceof AnnotationMemberDeclaration) return file.ref(((AnnotationMemberDeclaration) node).getType(), owner(), node);
            return file.named("void");
        }
        public JotType[] getThrowSpecifiers() {
            CallableDeclaration<?> cd = cd();
            if (cd == null) return JotSupport.NO_TYPES;
            JotType[] r = new JotType[cd.getThrownExceptions().size()];
            for (int i = 0; i < r.length; i++) r[i] = file.ref(cd.getThrownExceptions().get(i), owner(), node);
            return r;
        }
        public JotParameter[] getParameters() {
            CallableDeclaration<?> cd = cd();
            if (cd == null) return new JotParameter[0];
            JotParameter[] r = new JotParameter[cd.getParameters().size()];
            for (int i = 0; i < r.length; i++) {
                Parameter p = cd.getParameters().get(i);
                JotType t = file.ref(p.getType(), owner(), node);
                if (p.isVarArgs()) t = file.named(t.getName() + "[]");
                r[i] = new JotSupport.Param(p.getNameAsString(), t);
            }
            return r;
        }
        public JotClass[] getParameterTypes() { return JotSupport.parameterTypes(getParameters()); }
        public JotCodeBlock getCodeBlock() { return block; }

        int parenOpen() { return file.scan(file.endOf(cd().getName()), '('); }
        public void setModifiers(int mods) {
            CallableDeclaration<?> cd = cd();
            String s = Modifier.toString(mods & (kind == 'k' ? Modifier.constructorModifiers() : Modifier.methodModifiers()));
            NodeList<com.github.javaparser.ast.Modifier> ms = cd.getModifiers();
            if (!ms.isEmpty()) {
                int a = file.startOf(ms.get(0)), b = file.endOf(ms.get(ms.size() - 1));
                if (s.length() == 0) b = file.skipBlanks(b);
                file.edit(a, b - a, s, this, null);
            } else if (s.length() > 0) {
                int a = !cd.getTypeParameters().isEmpty() ? file.scanBack(file.startOf(cd.getTypeParameters().get(0)), '<')
                    : cd instanceof MethodDeclaration ? file.startOf(((MethodDeclaration) cd).getType()) : file.startOf(cd.getName());
                file.edit(a, 0, s + " ", this, null);
            }
        }
        public void addParameter(JotMarker target, boolean before, String type, String pname) {
            int close = file.matchParen(parenOpen());
            // The target and before arguments are not used here, unlike the insert methods of this
            // file that place text at a marker. The new parameter always goes just before the
            // closing parenthesis. It is preceded by ", " only when the method already has
            // parameters, so the parameter list "(int a)" becomes "(int a, String b)".
            file.edit(close, 0, (cd().getParameters().isEmpty() ? "" : ", ") + type + " " + pname, this, null);
        }
        public void setParameterText(String text) {
            int open = parenOpen(), close = file.matchParen(open);
            file.edit(open + 1, close - open - 1, text, this, null);
        }
        public void addThrowSpecifier(JotMarker target, boolean before, String type) {
            NodeList<com.github.javaparser.ast.type.ReferenceType> ts = cd().getThrownExceptions();
            // The target and before arguments are not used here either. An existing throws clause
            // gets ", type" after its last exception. Otherwise " throws type" is inserted right
            // after the parameter list's closing parenthesis.
            if (!ts.isEmpty()) file.edit(file.endOf(ts.get(ts.size() - 1)), 0, ", " + type, this, null);
            else file.edit(file.matchParen(parenOpen()) + 1, 0, " throws " + type, this, null);
        }
    }

    static final class SrcCtor extends SrcMethod implements JotConstructor {
        SrcCtor(SrcFile file) { super(file, 'k'); }
    }

    static final class SrcField extends Elem implements JotField {
        SrcField(SrcFile file) { super(file, 'f'); }
        Node decl;
        SrcClass owner() { return (SrcClass) parent; }
        public JotClass getDeclaringClass() { return owner(); }
        public String getName() { return name; }
        public JotType getType() {
            if (decl instanceof EnumConstantDeclaration) return file.named(owner().getName());
            return file.ref(((VariableDeclarator) decl).getType(), owner(), decl);
        }
        public int getModifiers() {
            if (decl instanceof EnumConstantDeclaration) return Modifier.PUBLIC | Modifier.STATIC | Modifier.FINAL | 0x4000;
            int m = javaModifiers(((FieldDeclaration) node).getModifiers());
            return owner().isInterface() ? m | Modifier.PUBLIC | Modifier.STATIC | Modifier.FINAL : m;
        }
    }

    /** The body of a method or constructor. */
    static final class SrcBlock extends Elem implements JotCodeBlock {
        final List<SrcStmt> statements = new ArrayList<SrcStmt>();
        SrcBlock(SrcFile file) { super(file, 'b'); }
        int open() { return anchor; }
        int firstChild() { return statements.isEmpty() ? -1 : statements.get(0).anchor; }

        public JotStatement[] getStatements() { return statements.toArray(new JotStatement[statements.size()]); }
        SrcStmt add(JotMarker target, boolean before, String text) {
            SrcStmt s = new SrcStmt(file);
            List<String> l = new ArrayList<String>();
            for (String line : text.split("\r?\n", -1)) l.add(line);
            file.insert(this, target, before, l, null, s);
            return s;
        }
        public void addStatement(JotMarker target, boolean before, String text) { add(target, before, text); }
        public void addReturnStatement(JotMarker target, boolean before, String expr) { add(target, before, "return " + expr + ";"); }
        public JotVariableDeclaration addVariableDeclaration(JotMarker target, boolean before, String type, String vname) {
            return add(target, before, type + " " + vname + ";");
        }
        public void addAssignment(JotMarker target, boolean before, String lhs, String rhs) { add(target, before, lhs + " = " + rhs + ";"); }
        public void addMethodCall(JotMarker target, boolean before, String mname, String args) { add(target, before, mname + "(" + args + ");"); }
    }

    static final class SrcStmt extends Elem implements JotStatement, JotVariableDeclaration {
        SrcStmt(SrcFile file) { super(file, 's'); }
        public void setInitializer(String init) {
            if (!(node instanceof ExpressionStmt) || !(((ExpressionStmt) node).getExpression() instanceof VariableDeclarationExpr)) return;
            VariableDeclarator v = ((VariableDeclarationExpr) ((ExpressionStmt) node).getExpression()).getVariable(0);
            if (v.getInitializer().isPresent()) {
                int a = file.startOf(v.getInitializer().get());
                file.edit(a, file.endOf(v.getInitializer().get()) - a, init, this, null);
            } else {
                file.edit(file.endOf(v.getName()), 0, " = " + init, this, null);
            }
        }
    }

    static final class SrcComment extends Elem implements JotComment {
        SrcComment(SrcFile file) { super(file, 'c'); }
        public int getType() { return node instanceof JavadocComment ? 2 : node instanceof BlockComment ? 1 : 0; }
    }

    static final class SrcImport extends Elem implements JotImport {
        SrcImport(SrcFile file) { super(file, 'i'); }
        ImportDeclaration id() { return (ImportDeclaration) node; }
        public String getPackage() {
            if (id().isAsterisk()) return id().getNameAsString();
            return id().getName().getQualifier().map(q -> q.asString()).orElse("");
        }
        public String getClassName() { return id().isAsterisk() ? "*" : id().getName().getIdentifier(); }
    }

    /** One parsed source file. */
    static final class SrcFile implements JotSourceFile {
        final JotPackages pkgs;
        final Url url;
        final File f;
        String text;
        String base;
        CompilationUnit cu;
        String pkg = "";
        String nl = "\n";
        String unit;
        int[] lines;
        List<Elem> all = new ArrayList<Elem>();
        final List<SrcClass> classes = new ArrayList<SrcClass>();
        final List<SrcImport> imports = new ArrayList<SrcImport>();
        final List<SrcComment> comments = new ArrayList<SrcComment>();
        final List<Object[]> ops = new ArrayList<Object[]>();
        final Map<String, String> resolved = new HashMap<String, String>();
        private Map<String, Elem> pool;

        SrcFile(JotPackages pkgs, Url url, File f) {
            this.pkgs = pkgs;
            this.url = url;
            this.f = f;
            reRead();
        }

        EditorPane editor() { return url != null ? NodeViewMap.findEditor(url) : null; }

        Document document() {
            EditorPane ed = editor();
            return ed != null ? ed.getDocument() : null;
        }

        String source() {
            Document d = document();
            try {
                if (d != null) return d.getText(0, d.getLength());
                return new String(Files.readAllBytes(f.toPath()), Charset.defaultCharset());
            } catch (BadLocationException e) {
                throw new JotParseException(e.toString());
            } catch (IOException e) {
                throw new JotParseException("Cannot read " + f + ": " + e.getMessage());
            }
        }

        public void reRead() {
            String t = source();
            text = t;
            base = t;
            ops.clear();
            all = new ArrayList<Elem>();
            build();
        }

        boolean checkReread() {
            if (source().equals(base)) return false;
            reRead();
            return true;
        }

        /** Writes the changed text into the open editor's document, else into the file. */
        void commit() {
            if (text.equals(base)) return;
            EditorPane ed = editor();
            Document d = ed != null ? ed.getDocument() : null;
            try {
                if (d != null) {
                    // one undo takes the whole change back
                    ed.startUndoGroup();
                    try {
                        if (d.getText(0, d.getLength()).equals(base)) {
                            for (Object[] op : ops) {
                                int p = (Integer) op[0], n = (Integer) op[1];
                                if (n > 0) d.remove(p, n);
                                if (((String) op[2]).length() > 0) d.insertString(p, (String) op[2], null);
                            }
                        } else {
                            d.remove(0, d.getLength());
                            d.insertString(0, text, null);
                        }
                    } finally {
                        ed.endUndoGroup();
                    }
                } else {
                    Files.write(f.toPath(), text.getBytes(Charset.defaultCharset()));
                }
            } catch (BadLocationException e) {
                throw new JotParseException(e.toString());
            } catch (IOException e) {
                throw new JotParseException("Cannot write " + f + ": " + e.getMessage());
            }
            base = text;
            ops.clear();
        }

        // ---- parsing and binding ----

        void build() {
            cu = parse(text, getName());
            computeLines();
            pool = new HashMap<String, Elem>();
            for (Elem e : all) if (e.anchor >= 0) pool.put(e.key(), e);
            all = new ArrayList<Elem>();
            classes.clear();
            imports.clear();
            comments.clear();
            resolved.clear();
            pkg = cu.getPackageDeclaration().isPresent() ? cu.getPackageDeclaration().get().getNameAsString() : "";
            for (ImportDeclaration id : cu.getImports()) imports.add((SrcImport) bind(new SrcImport(this), null, id, null));
            for (TypeDeclaration<?> td : cu.getTypes()) classes.add(buildClass(td, null));
            for (Comment c : cu.getAllComments()) comments.add((SrcComment) bind(new SrcComment(this), null, c, null));
            java.util.Collections.sort(comments, (a, b) -> a.anchor - b.anchor);
            unit = null;
            pool = null;
        }

        /** The element of that kind and name already at the node's offset, or the fresh one. */
        Elem bind(Elem fresh, String name, Node n, Elem parent) {
            int a = startOf(n);
            Elem e = pool.remove(fresh.kind + ":" + a + ":" + name);
            if (e == null) e = fresh;
            e.name = name;
            e.anchor = a;
            e.end = endOf(n);
            e.node = n;
            e.parent = parent;
            all.add(e);
            return e;
        }

        SrcClass buildClass(Node n, SrcClass outer) {
            String simple;
            SrcClass c;
            if (n instanceof ObjectCreationExpr) {
                simple = String.valueOf(++outer.anonCount);
                c = (SrcClass) bind(new SrcAnon(this), simple, n, outer);
            } else {
                simple = ((TypeDeclaration<?>) n).getNameAsString();
                String qn = outer != null ? outer.name + "." + simple : pkg.length() > 0 ? pkg + "." + simple : simple;
                c = (SrcClass) bind(outer == null ? new SrcClass(this, 'C') : new SrcInner(this), qn, n, outer);
            }
            c.simple = simple;
            c.outer = outer;
            c.members.clear();
            c.inner.clear();
            c.anonCount = 0;
            if (outer != null) outer.inner.add(c);
            List<? extends Node> body;
            if (n instanceof ObjectCreationExpr) {
                body = ((ObjectCreationExpr) n).getAnonymousClassBody().get();
                int p = ((ObjectCreationExpr) n).getArguments().isEmpty() ? endOf(((ObjectCreationExpr) n).getType())
                    : endOf(((ObjectCreationExpr) n).getArguments().get(((ObjectCreationExpr) n).getArguments().size() - 1));
                c.open = scan(p, '{');
            } else {
                TypeDeclaration<?> td = (TypeDeclaration<?>) n;
                body = td.getMembers();
                c.open = scan(c.headerEnd(), '{');
                if (n instanceof EnumDeclaration) {
                    for (EnumConstantDeclaration ec : ((EnumDeclaration) n).getEntries()) {
                        SrcField fl = (SrcField) bind(new SrcField(this), ec.getNameAsString(), ec, c);
                        fl.decl = ec;
                        c.members.add(fl);
                        walk(ec.getArguments(), c);
                        for (BodyDeclaration<?> b : ec.getClassBody()) walk(b, c);
                    }
                }
            }
            for (Node m : body) {
                if (m instanceof TypeDeclaration) {
                    c.members.add(buildClass(m, c));
                } else if (m instanceof MethodDeclaration || m instanceof ConstructorDeclaration || m instanceof AnnotationMemberDeclaration) {
                    boolean ctor = m instanceof ConstructorDeclaration;
                    String mn = ((com.github.javaparser.ast.nodeTypes.NodeWithSimpleName<?>) m).getNameAsString();
                    SrcMethod me = (SrcMethod) bind(ctor ? new SrcCtor(this) : new SrcMethod(this, 'm'), mn, m, c);
                    me.block = null;
                    BlockStmt b = m instanceof MethodDeclaration ? ((MethodDeclaration) m).getBody().orElse(null)
                        : ctor ? ((ConstructorDeclaration) m).getBody() : null;
                    if (b != null) {
                        SrcBlock sb = (SrcBlock) bind(new SrcBlock(this), null, b, me);
                        sb.statements.clear();
                        for (Statement s : b.getStatements()) sb.statements.add((SrcStmt) bind(new SrcStmt(this), null, s, sb));
                        me.block = sb;
                        walk(b, c);
                    }
                    c.members.add(me);
                } else if (m instanceof FieldDeclaration) {
                    for (VariableDeclarator v : ((FieldDeclaration) m).getVariables()) {
                        SrcField fl = (SrcField) bind(new SrcField(this), v.getNameAsString(), m, c);
                        fl.decl = v;
                        c.members.add(fl);
                    }
                    walk(m, c);
                } else {
                    walk(m, c);
                }
            }
            return c;
        }

        /** Finds the anonymous and local classes of c inside n (not inside nested classes). */
        void walk(Node n, SrcClass c) {
            for (Node k : n.getChildNodes()) {
                if (k instanceof ObjectCreationExpr && ((ObjectCreationExpr) k).getAnonymousClassBody().isPresent()) {
                    for (Node a : ((ObjectCreationExpr) k).getArguments()) walk(a, c);
                    buildClass(k, c);
                } else if (k instanceof LocalClassDeclarationStmt) {
                    buildClass(((LocalClassDeclarationStmt) k).getClassDeclaration(), c);
                } else if (!(k instanceof TypeDeclaration)) {
                    walk(k, c);
                }
            }
        }

        void walk(List<? extends Node> ns, SrcClass c) { for (Node n : ns) walk(n, c); }

        // ---- types ----

        JotType named(String n) { return new JotSupport.TypeRef(n, pkgs); }

        JotType ref(Type t, SrcClass ctx, Node where) { return new JotSupport.TypeRef(typeName(t, ctx, where), pkgs, startOf(t)); }

        String typeName(Type t, SrcClass ctx, Node where) {
            if (t instanceof ArrayType) return typeName(((ArrayType) t).getComponentType(), ctx, where) + "[]";
            if (t instanceof ClassOrInterfaceType) {
                ClassOrInterfaceType ct = (ClassOrInterfaceType) t;
                String n = ct.getNameWithScope();
                if (!ct.getScope().isPresent()) {
                    for (Node w = where; w != null; w = w.getParentNode().orElse(null)) {
                        if (!(w instanceof NodeWithTypeParameters)) continue;
                        for (TypeParameter tp : ((NodeWithTypeParameters<?>) w).getTypeParameters())
                            if (tp.getNameAsString().equals(n))
                                return tp.getTypeBound().isEmpty() ? "java.lang.Object" : typeName(tp.getTypeBound().get(0), ctx, w.getParentNode().orElse(null));
                    }
                }
                return resolve(n, ctx);
            }
            if (t.isPrimitiveType() || t.isVoidType()) return t.asString();
            return "java.lang.Object";
        }

        /** The qualified name for a type name as written in class ctx of this file. */
        String resolve(String n, SrcClass ctx) {
            String key = n + "@" + (ctx != null ? ctx.name : "");
            String r = resolved.get(key);
            if (r == null) {
                r = resolve0(n, ctx);
                resolved.put(key, r);
            }
            return r;
        }

        private String resolve0(String n, SrcClass ctx) {
            int dot = n.indexOf('.');
            String first = dot < 0 ? n : n.substring(0, dot), rest = dot < 0 ? "" : n.substring(dot);
            for (SrcClass c = ctx; c != null; c = c.outer) {
                if (first.equals(c.simple) && !(c instanceof SrcAnon)) return c.name + rest;
                for (SrcClass i : c.inner) if (first.equals(i.simple) && !(i instanceof SrcAnon)) return i.name + rest;
            }
            for (SrcClass c : classes) if (first.equals(c.simple)) return c.name + rest;
            for (SrcImport i : imports)
                if (!i.id().isAsterisk() && !i.id().isStatic() && first.equals(i.getClassName())) return i.id().getNameAsString() + rest;
            String same = pkg.length() > 0 ? pkg + "." + first : first;
            if (pkgs.exists(same)) return same + rest;
            for (SrcImport i : imports)
                if (i.id().isAsterisk() && !i.id().isStatic() && pkgs.exists(i.getPackage() + "." + first)) return i.getPackage() + "." + first + rest;
            if (pkgs.exists("java.lang." + first)) return "java.lang." + n;
            return n;
        }

        // ---- offsets ----

        void computeLines() {
            nl = text.indexOf("\r\n") >= 0 ? "\r\n" : "\n";
            lines = JotPackages.lineStarts(text);
        }

        int offset(Position p) { return lines[p.line - 1] + p.column - 1; }
        int startOf(Node n) { return offset(n.getBegin().get()); }
        int endOf(Node n) { return offset(n.getEnd().get()) + 1; }

        int lineStart(int p) {
            while (p > 0 && text.charAt(p - 1) != '\n' && text.charAt(p - 1) != '\r') p--;
            return p;
        }
        int lineEnd(int p) {
            while (p < text.length() && text.charAt(p) != '\n' && text.charAt(p) != '\r') p++;
            return p;
        }
        String indentAt(int p) {
            int a = lineStart(p), b = a;
            while (b < text.length() && (text.charAt(b) == ' ' || text.charAt(b) == '\t')) b++;
            return text.substring(a, b);
        }
        boolean blank(int a, int b) {
            for (int i = a; i < b; i++) if (!Character.isWhitespace(text.charAt(i))) return false;
            return true;
        }
        int skipBlanks(int p) {
            while (p < text.length() && (text.charAt(p) == ' ' || text.charAt(p) == '\t')) p++;
            return p;
        }
        /** Skips a comment or a string/char literal starting at p; returns p when there is none. */
        int skipToken(int p) {
            char ch = text.charAt(p);
            if (ch == '/' && p + 1 < text.length() && text.charAt(p + 1) == '/') return lineEnd(p);
            if (ch == '/' && p + 1 < text.length() && text.charAt(p + 1) == '*') {
                int e = text.indexOf("*/", p + 2);
                return e < 0 ? text.length() : e + 2;
            }
            if (ch == '"' || ch == '\'') {
                int i = p + 1;
                while (i < text.length() && text.charAt(i) != ch) i += text.charAt(i) == '\\' ? 2 : 1;
                return i + 1;
            }
            return p;
        }
        /** The first ch at or after p outside comments and literals. */
        int scan(int p, char ch) {
            while (p < text.length()) {
                int q = skipToken(p);
                if (q != p) { p = q; continue; }
                if (text.charAt(p) == ch) return p;
                p++;
            }
            return -1;
        }
        int scanBack(int p, char ch) {
            while (p > 0 && text.charAt(p) != ch) p--;
            return p;
        }
        int matchParen(int open) {
            int depth = 0;
            for (int p = open; p < text.length(); ) {
                int q = skipToken(p);
                if (q != p) { p = q; continue; }
                char ch = text.charAt(p);
                if (ch == '(') depth++;
                else if (ch == ')' && --depth == 0) return p;
                p++;
            }
            return -1;
        }

        String unit() {
            if (unit == null) {
                for (SrcClass c : classes) {
                    int m = c.firstChild();
                    String ci = indentAt(c.anchor), mi = m >= 0 ? indentAt(m) : "";
                    if (m >= 0 && mi.startsWith(ci) && mi.length() > ci.length()) { unit = mi.substring(ci.length()); break; }
                }
                if (unit == null) unit = text.indexOf("\n\t") >= 0 ? "\t" : "    ";
            }
            return unit;
        }

        boolean nextLineBraces() {
            return "1".equals(CodeStylePropertyGroup.BRACE_STYLE.getValue(pkgs.project));
        }

        // ---- editing ----

        /** Replaces n chars at p by s; anchors move with the text, owner keeps an anchor at p. */
        void edit(int p, int n, String s, Elem owner, Elem fresh, int freshAt) {
            text = text.substring(0, p) + s + text.substring(p + n);
            ops.add(new Object[] { p, n, s });
            int m = s.length();
            for (Elem e : all) {
                int x = e.anchor;
                if (x < p || x == p && e == owner) continue;
                e.anchor = x < p + n ? -1 : x - n + m;
            }
            if (fresh != null) {
                fresh.anchor = freshAt;
                all.add(fresh);
            }
            build();
            if (fresh != null && fresh.node == null)
                throw new JotParseException(getName() + ": generated code could not be placed");
        }

        void edit(int p, int n, String s, Elem owner, Elem fresh) { edit(p, n, s, owner, fresh, -1); }

        String join(List<String> lines, String ind) {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < lines.size(); i++) {
                if (i > 0) b.append(nl);
                if (lines.get(i).length() > 0) b.append(ind).append(lines.get(i));
            }
            return b.toString();
        }

        /** Inserts whole lines before/after target, or at the start/end of container's body. */
        int insert(Elem container, JotMarker target, boolean before, List<String> ls, Elem owner, Elem fresh) {
            Elem t = target instanceof Elem && ((Elem) target).anchor >= 0 ? (Elem) target : null;
            if (t != null) {
                String ind = indentAt(t.anchor);
                if (before) {
                    int a = lineStart(t.anchor);
                    if (blank(a, t.anchor)) {
                        edit(a, 0, join(ls, ind) + nl, owner, fresh, a + ind.length());
                        return a + ind.length();
                    }
                    int at = t.anchor;
                    edit(at, 0, join(ls, ind).substring(ind.length()) + nl + ind, owner, fresh, at);
                    return at;
                }
                int le = lineEnd(Math.max(t.end - 1, t.anchor));
                edit(le, 0, nl + join(ls, ind), owner, fresh, le + nl.length() + ind.length());
                return le + nl.length() + ind.length();
            }
            int open = container != null ? container.open() : -1;
            if (open < 0) {
                if (before) {
                    edit(0, 0, join(ls, "") + nl, owner, fresh, 0);
                    return 0;
                }
                int p = text.length();
                String pre = p > 0 && !text.endsWith("\n") ? nl : "";
                edit(p, 0, pre + join(ls, "") + nl, owner, fresh, p + pre.length());
                return p + pre.length();
            }
            int close = container.close(), first = container.firstChild();
            String ind = first >= 0 ? indentAt(first) : indentAt(open) + unit();
            if (before && first >= 0) {
                int le = lineEnd(open);
                if (blank(open + 1, le)) {
                    edit(le, 0, nl + join(ls, ind), owner, fresh, le + nl.length() + ind.length());
                    return le + nl.length() + ind.length();
                }
            }
            int a = lineStart(close);
            if (a > open && blank(a, close)) {
                edit(a, 0, join(ls, ind) + nl, owner, fresh, a + ind.length());
                return a + ind.length();
            }
            edit(close, 0, nl + join(ls, ind) + nl + indentAt(open), owner, fresh, close + nl.length() + ind.length());
            return close + nl.length() + ind.length();
        }

        void blankLine(Elem container, JotMarker target, boolean before) {
            Elem t = target instanceof Elem && ((Elem) target).anchor >= 0 ? (Elem) target : null;
            if (t != null) {
                edit(before ? lineStart(t.anchor) : lineEnd(Math.max(t.end - 1, t.anchor)), 0, nl, null, null);
            } else if (container != null && container.open() >= 0) {
                int a = lineStart(container.close());
                edit(before ? lineEnd(container.open()) : a > container.open() ? a : container.close(), 0, nl, null, null);
            }
        }

        JotComment comment(Elem container, JotMarker target, boolean before, int type, String text) {
            List<String> ls = new ArrayList<String>();
            String body = text == null ? "" : text.replaceAll("(\r?\n)+$", "");
            String[] parts = body.split("\r?\n", -1);
            if (type == 0) {
                for (String p : parts) ls.add("// " + p);
            } else if (parts.length == 1 && container instanceof SrcBlock) {
                ls.add((type == 2 ? "/** " : "/* ") + body + " */");
            } else {
                ls.add(type == 2 ? "/**" : "/*");
                for (String p : parts) ls.add(p.trim().length() == 0 ? " *" : " * " + p.replaceFirst("^\\s+", ""));
                ls.add(" */");
            }
            SrcComment c = new SrcComment(this);
            insert(container, target, before, ls, null, c);
            return c;
        }

        JotComment commentNear(JotMarker target, boolean before) {
            if (!(target instanceof Elem) || ((Elem) target).anchor < 0) return null;
            Elem t = (Elem) target;
            SrcComment best = null;
            for (SrcComment c : comments) {
                if (c == t) continue;
                if (before && c.end <= t.anchor && blank(c.end, t.anchor)) best = c;
                if (!before && c.anchor >= t.end && blank(t.end, c.anchor)) return c;
            }
            return best;
        }

        public void removeComment(JotComment jc) {
            if (!(jc instanceof SrcComment) || ((SrcComment) jc).anchor < 0) return;
            removeLines((SrcComment) jc);
        }

        /** Removes an element's text, with its lines when nothing else is on them. */
        void removeLines(Elem e) {
            int a = e.anchor, b = e.end, ls = lineStart(a), le = lineEnd(b - 1);
            if (blank(ls, a) && blank(b, le)) {
                if (le < text.length()) le += text.startsWith("\r\n", le) ? 2 : 1;
                edit(ls, le - ls, "", null, null);
            } else {
                edit(a, b - a, "", null, null);
            }
        }

        // ---- JotSourceFile ----

        public String getPackage() { return pkg; }
        public String getName() { return f != null ? f.getName() : String.valueOf(url); }
        public JotClass[] getClasses() { return classes.toArray(new JotClass[classes.size()]); }
        public Url getUrl() { return url; }
        public JotClass getClass(String n) {
            if (n == null) return null;
            return find(classes, n.replace('$', '.'));
        }
        private JotClass find(List<SrcClass> cs, String n) {
            for (SrcClass c : cs) {
                if (n.equals(c.name) && !(c instanceof SrcAnon)) return c;
                JotClass r = find(c.inner, n);
                if (r != null) return r;
            }
            return null;
        }
        public JotPackages getPackageManager() { return pkgs; }
        public JotImport[] getImports() { return imports.toArray(new JotImport[imports.size()]); }
        public void removeImport(JotImport i) {
            if (i instanceof SrcImport && ((SrcImport) i).anchor >= 0) removeLines((SrcImport) i);
        }
        public void addImport(String n) {
            String line = "import " + n + ";";
            if (!imports.isEmpty()) {
                SrcImport last = imports.get(imports.size() - 1);
                edit(lineEnd(last.end - 1), 0, nl + line, null, null);
            } else if (cu.getPackageDeclaration().isPresent()) {
                // one blank line before and after the import, whatever blank lines were there
                int p = lineEnd(endOf(cu.getPackageDeclaration().get()) - 1), e = p;
                while (text.startsWith(nl, e) && blank(e, lineEnd(e + nl.length()))) e = lineEnd(e + nl.length());
                edit(p, e - p, nl + nl + line + nl, null, null);
            } else {
                edit(0, 0, line + nl + nl, null, null);
            }
        }
        public JotComment getComment(JotMarker m, boolean before) { return commentNear(m, before); }
        public void addBlankLine(JotMarker m, boolean before) { blankLine(null, m, before); }
        public JotComment addComment(JotMarker m, boolean before, int type, String t) { return comment(null, m, before, type, t); }
        public String toString() { return getName(); }
    }
}
