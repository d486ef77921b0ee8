package opentools.braces;

import static org.junit.Assert.*;

import com.borland.primetime.editor.BooleanEditorOption;
import com.borland.primetime.editor.EditorDocument;
import com.borland.primetime.editor.EditorManager;

import javax.swing.text.JTextComponent;

import opentools.codegen.SampleProject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

/**
 * Smart Braces in an editor of the stand-in IDE, begun behind the licence gate of
 * AbstractBraceAction.actionPerformed: what a typed brace becomes at the caret.
 */
public class SmartBracesTest {
    @Rule
    public SampleProject.Folder tmp = new SampleProject.Folder();
    private SampleProject sample;

    @Before
    public void open() throws Exception {
        sample = tmp.open("p/A.java", "package p;\n\npublic class A {\n"
            + "    void m(int x) \n    void n() {\n        call(\"a(b\", 'c'); // note (\n        /* block ( */ go();\n        s = \"a\\\\\"; f(x);\n    }\n}\n");
    }

    private static void option(String name, boolean on) {
        EditorManager.registerEditorOption(new BooleanEditorOption(name, null, name, on));
    }

    /** The steps actionPerformed takes once the gate and the editor checks have passed. */
    private String type(final AbstractBraceAction action, String before) throws Exception {
        final int offset = sample.caretAt(before);
        final EditorDocument doc = sample.document();
        return SampleProject.onEdt(() -> {
            if (!action.isNotInComment(doc, offset))
                return null;
            AbstractBraceAction.Result result = action.new Result();
            String text = action.buildBraces(action.getVisualColumn(doc, offset), offset, result);
            action.insertText(sample.editor, offset, result.offset, text);
            return text;
        });
    }

    /** Typing '{' after a method header closes the block and indents its body; '(' gets its ')'. */
    @Test
    public void typedBracesAreClosedAndTheBlockIndented() throws Exception {
        option(SmartBraces.COMPLETE_BRACE_OPTION_KEY, true);
        option(SmartBraces.COMPLETE_BRACE_AND_INDENT_KEY, true);
        option(SmartBraces.USUAL_BRACE_KEY, true);
        CurlyBraceAction curly = new CurlyBraceAction("Smart.Braces.CompleteCurlyBrace", SmartBraces.COMPLETE_BRACE_OPTION_KEY, "{\n", "}");
        BraceTemplate brace = new BraceTemplate("Smart.Braces.CompleteBrace", SmartBraces.USUAL_BRACE_KEY, "(", ")");
        type(curly, "\n    void n()");
        assertTrue(sample.text(), sample.text().contains("    void m(int x) {\n      \n    }\n    void n() {"));
        assertEquals(sample.text().indexOf("      \n") + 6, ((JTextComponent) sample.editor).getCaretPosition());
        type(brace, " go();");
        assertTrue(sample.text(), sample.text().contains("/* block ( */() go();"));

        // the editor option turns the completion off
        option(SmartBraces.USUAL_BRACE_KEY, false);
        assertEquals("(", type(brace, "; //"));
    }

    /** Inside comments and string or char literals the typed brace is left to the editor. */
    @Test
    public void notInsideCommentsOrLiterals() throws Exception {
        CurlyBraceAction curly = new CurlyBraceAction("Smart.Braces.CompleteCurlyBrace", SmartBraces.COMPLETE_BRACE_OPTION_KEY, "{\n", "}");
        EditorDocument doc = sample.document();
        String t = sample.text();
        assertFalse(curly.isNotInComment(doc, t.indexOf("(b")));
        assertFalse(curly.isNotInComment(doc, t.indexOf("c')")));
        assertFalse(curly.isNotInComment(doc, t.indexOf("(\n")));
        assertFalse(curly.isNotInComment(doc, t.indexOf("( */")));
        assertTrue(curly.isNotInComment(doc, t.indexOf(" go()")));
        assertTrue(curly.isNotInComment(doc, t.indexOf("; // note")));
        // a literal ending in an escaped backslash is closed by its quote
        assertTrue(curly.isNotInComment(doc, t.indexOf(" f(x)")));
    }
}
