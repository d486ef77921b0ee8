/*
 * Installs an ErrorCountingLog as the report target, parses a source whose method body has one
 * syntax error, and checks the counts and the AST of the import.
 */
package opentools.codegen;

import static org.junit.Assert.*;

import com.borland.compiler.frontend.AST;
import com.borland.compiler.frontend.MakeAST;
import com.borland.compiler.frontend.Report;

import org.junit.After;
import org.junit.Test;

/** The parse of a source's imports reports its syntax errors to the log ImportEditor installs. */
public class ErrorCountingLogTest {

    @After
    public void detachLog() {
        // Detaches the log so later parses do not report into it.
        Report.init(null);
    }

    @Test
    public void countsTheSyntaxErrorsOfAParseAndStillFindsTheImports() {
        ErrorCountingLog log = new ErrorCountingLog();
        Report.init(log);
        String src = "package p;\nimport java.util.List;\nclass A { void f() { int x = ; } }\n";
        AST[] asts = new MakeAST().compilationUnit(src.toCharArray(), 0, src.length());
        assertEquals(1, log.nerrors());
        assertEquals(0, log.nwarnings());
        // Two ASTs come back despite the error, and the second spans exactly the import text.
        assertEquals(2, asts.length);
        assertEquals("import java.util.List;", src.substring(asts[1].pos, asts[1].endpos));
    }
}
