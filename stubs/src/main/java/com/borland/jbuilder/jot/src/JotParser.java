// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder.jot.src;

import com.borland.compiler.frontend.AST;
import com.borland.compiler.frontend.MakeAST;

/**
 * Parses a compilation unit into the package and import declarations the AST builder makes of
 * it (with their offsets); syntax errors go to the compiler's Report log.
 */
public class JotParser {
    private final JotScanner scanner;
    private final MakeAST make;

    public JotParser(JotScanner scanner, MakeAST make) {
        this.scanner = scanner;
        this.make = make;
    }

    public JotParser.SynthAstList compilationUnit() {
        return new SynthAstList(make.compilationUnit(scanner.buf, scanner.start, scanner.length));
    }

    public static class SynthAstList {
        private final AST[] asts;
        SynthAstList(AST[] asts) { this.asts = asts; }
        public AST[] shrink() { return asts.clone(); }
    }
}
