// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder.jot.src;

import com.borland.compiler.frontend.AST;
import com.borland.compiler.frontend.MakeAST;

public class JotParser {
    public JotParser(JotScanner a0, MakeAST a1) {}
    public JotParser.SynthAstList compilationUnit() { return null; }
    public static class SynthAstList {
        public AST[] shrink() { return null; }
    }
}
