// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.compiler.frontend;

import com.github.javaparser.JavaParser;
import com.github.javaparser.ParseResult;
import com.github.javaparser.ParserConfiguration;
import com.github.javaparser.Position;
import com.github.javaparser.Problem;
import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.ImportDeclaration;
import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.PackageDeclaration;
import java.util.ArrayList;
import java.util.List;

/** Builds the AST nodes of a source: its package and import declarations, with offsets. */
public class MakeAST {
    public MakeAST() {}

    /**
     * Stand-in wiring (the JotParser hands its text here): the package and import declarations
     * of src[start, start + length) in source order, with offsets into src. Syntax errors go to
     * the Report log; when the whole unit does not parse, the declarations before the first
     * type are parsed on their own, so they are found while the rest is being edited.
     */
    public AST[] compilationUnit(char[] src, int start, int length) {
        String text = new String(src, start, length);
        ParseResult<CompilationUnit> r = parser().parse(text);
        int[] lines = lineStarts(text);
        for (Problem p : r.getProblems()) {
            int at = 0;
            if (p.getLocation().isPresent() && p.getLocation().get().getBegin().getRange().isPresent()) {
                at = offset(lines, p.getLocation().get().getBegin().getRange().get().begin);
            }
            Report.error(start + at, p.getMessage());
        }
        CompilationUnit cu = r.getResult().orElse(null);
        if (cu == null || (cu.getPackageDeclaration().isPresent() == false && cu.getImports().isEmpty()
                && !r.isSuccessful())) {
            cu = parser().parse(text.substring(0, headerEnd(text))).getResult().orElse(null);
        }
        List<AST> list = new ArrayList<AST>();
        if (cu != null) {
            if (cu.getPackageDeclaration().isPresent()) {
                PackageDeclaration pd = cu.getPackageDeclaration().get();
                list.add(node(new Package(), pd, pd.getNameAsString(), lines, start));
            }
            for (ImportDeclaration id : cu.getImports()) {
                String name = id.getNameAsString() + (id.isAsterisk() ? ".*" : "");
                list.add(node(new Import(), id, name, lines, start));
            }
        }
        return list.toArray(new AST[list.size()]);
    }

    private static JavaParser parser() {
        return new JavaParser(new ParserConfiguration().setTabSize(1));
    }

    private static AST node(AST ast, Node n, String name, int[] lines, int start) {
        ast.name = name;
        ast.pos = start + offset(lines, n.getBegin().get());
        ast.endpos = start + offset(lines, n.getEnd().get()) + 1;
        return ast;
    }

    /** The offset where the package/import section ends: before the first other keyword. */
    private static int headerEnd(String t) {
        int i = 0;
        int end = 0;
        while (i < t.length()) {
            char c = t.charAt(i);
            if (t.startsWith("//", i)) {
                int nl = t.indexOf('\n', i);
                i = nl < 0 ? t.length() : nl;
            } else if (t.startsWith("/*", i)) {
                int close = t.indexOf("*/", i + 2);
                i = close < 0 ? t.length() : close + 2;
            } else if (Character.isJavaIdentifierStart(c)) {
                int j = i;
                while (j < t.length() && Character.isJavaIdentifierPart(t.charAt(j))) j++;
                String word = t.substring(i, j);
                if (!word.equals("package") && !word.equals("import")) return end;
                int semi = t.indexOf(';', j);
                if (semi < 0) return end;
                i = end = semi + 1;
            } else if (Character.isWhitespace(c)) {
                i++;
            } else {
                return end;
            }
        }
        return end;
    }

    private static int[] lineStarts(String t) {
        List<Integer> starts = new ArrayList<Integer>();
        starts.add(0);
        for (int i = 0; i < t.length(); i++) {
            char c = t.charAt(i);
            if (c == '\n' || (c == '\r' && (i + 1 == t.length() || t.charAt(i + 1) != '\n'))) {
                starts.add(i + 1);
            }
        }
        int[] a = new int[starts.size()];
        for (int i = 0; i < a.length; i++) a[i] = starts.get(i);
        return a;
    }

    private static int offset(int[] lines, Position p) {
        return lines[Math.min(p.line, lines.length) - 1] + p.column - 1;
    }
}
