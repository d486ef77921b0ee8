// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder.node.java;

import com.borland.primetime.editor.EditorPane;
import com.borland.primetime.node.FileNode;
import com.borland.primetime.node.TextStructure;
import com.borland.primetime.viewer.NodeViewMap;
import com.github.javaparser.JavaParser;
import com.github.javaparser.ParseResult;
import com.github.javaparser.ParserConfiguration;
import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.ImportDeclaration;
import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.body.BodyDeclaration;
import com.github.javaparser.ast.body.CallableDeclaration;
import com.github.javaparser.ast.body.ClassOrInterfaceDeclaration;
import com.github.javaparser.ast.body.FieldDeclaration;
import com.github.javaparser.ast.body.TypeDeclaration;
import com.github.javaparser.ast.body.VariableDeclarator;
import java.nio.charset.Charset;
import java.nio.file.Files;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.Document;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/** The structure (package, imports, classes and their members) of a Java file, parsed anew on getTree(). */
public class JavaStructure extends TextStructure {
    private final FileNode node;
    private final JTree tree = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode()));
    private int[] lines;

    /** Stand-in wiring: the structure of one open Java file. */
    public JavaStructure(FileNode node) {
        this.node = node;
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        tree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                Object o = e.getPath() != null ? ((DefaultMutableTreeNode) e.getPath().getLastPathComponent()).getUserObject() : null;
                EditorPane ed = NodeViewMap.findEditor(JavaStructure.this.node.getUrl());
                if (o instanceof JavaStructureElement && ed != null && ((JavaStructureElement) o).offset <= ed.getDocument().getLength())
                    ed.setCaretPosition(((JavaStructureElement) o).offset);
            }
        });
    }

    public JTree getTree() {
        String text = text();
        if (text != null) {
            ParserConfiguration pc = new ParserConfiguration();
            pc.setLanguageLevel(ParserConfiguration.LanguageLevel.JAVA_21);
            ParseResult<CompilationUnit> r = new JavaParser(pc).parse(text);
            if (r.getResult().isPresent()) tree.setModel(new DefaultTreeModel(build(r.getResult().get(), text)));
        }
        for (int i = 0; i < tree.getRowCount(); i++) tree.expandRow(i);
        return tree;
    }

    private String text() {
        try {
            EditorPane ed = NodeViewMap.findEditor(node.getUrl());
            if (ed != null) {
                Document d = ed.getDocument();
                return d.getText(0, d.getLength());
            }
            return new String(Files.readAllBytes(node.getUrl().getFileObject().toPath()), Charset.defaultCharset());
        } catch (Exception e) {
            return null;
        }
    }

    private DefaultMutableTreeNode build(CompilationUnit cu, String text) {
        lines = new int[text.length() + 2];
        int n = 0;
        lines[n++] = 0;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch == '\r' && i + 1 < text.length() && text.charAt(i + 1) == '\n') i++;
            if (ch == '\n' || ch == '\r') lines[n++] = i + 1;
        }
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(node.getUrl().getName());
        if (cu.getPackageDeclaration().isPresent())
            root.add(leaf(4, cu.getPackageDeclaration().get().getNameAsString(), cu.getPackageDeclaration().get()));
        if (!cu.getImports().isEmpty()) {
            DefaultMutableTreeNode imports = leaf(3, "Imports", cu.getImports().get(0));
            for (ImportDeclaration i : cu.getImports())
                imports.add(leaf(3, (i.isStatic() ? "static " : "") + i.getNameAsString() + (i.isAsterisk() ? ".*" : ""), i));
            root.add(imports);
        }
        for (TypeDeclaration<?> t : cu.getTypes()) root.add(type(t));
        return root;
    }

    private DefaultMutableTreeNode type(TypeDeclaration<?> t) {
        boolean iface = t instanceof ClassOrInterfaceDeclaration && ((ClassOrInterfaceDeclaration) t).isInterface();
        DefaultMutableTreeNode r = leaf(0, t.getNameAsString() + (iface ? " (interface)" : ""), t);
        for (BodyDeclaration<?> m : t.getMembers()) {
            if (m instanceof TypeDeclaration) {
                r.add(type((TypeDeclaration<?>) m));
            } else if (m instanceof CallableDeclaration) {
                r.add(leaf(1, ((CallableDeclaration<?>) m).getDeclarationAsString(false, false, false), m));
            } else if (m instanceof FieldDeclaration) {
                for (VariableDeclarator v : ((FieldDeclaration) m).getVariables())
                    r.add(leaf(2, v.getNameAsString() + " : " + v.getTypeAsString(), m));
            }
        }
        return r;
    }

    private DefaultMutableTreeNode leaf(int type, String text, Node n) {
        int line = n.getBegin().get().line, column = n.getBegin().get().column;
        return new DefaultMutableTreeNode(new JavaStructureElement(type, text, line, column, lines[line - 1] + column - 1));
    }
}
