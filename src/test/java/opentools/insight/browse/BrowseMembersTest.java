package opentools.insight.browse;

import static org.junit.Assert.*;

import com.borland.jbuilder.jot.JotClass;
import com.borland.jbuilder.jot.JotSourceFile;

import javax.swing.JList;
import javax.swing.text.JTextComponent;

import opentools.codegen.SampleProject;
import opentools.insight.ContextSwitcher;
import opentools.javadoc.MarkerCache;

import org.junit.Rule;
import org.junit.Test;

/**
 * Browse Members on a sample source in the stand-in IDE, begun behind the licence check of the
 * context discovery: the class context comes from the parse of the editor at the caret.
 */
public class BrowseMembersTest {
    @Rule
    public SampleProject.Folder tmp = new SampleProject.Folder();
    private SampleProject sample;

    /** The context the switcher would offer after discovery: the innermost class of the parse. */
    static class ParsedContext extends ContextSwitcher {
        private final MarkerCache parse;

        ParsedContext(BrowseMembersAction action, MarkerCache parse) {
            super(action.panel);
            this.parse = parse;
        }

        public JotClass getCurrentContext() { return parse.getLastClass(); }
        public boolean hasNoContexts() { return false; }
        public JotSourceFile getSourceFile() { return parse.getSourceFile(); }
        public String getSourceName() { return parse.getName(); }
    }

    /** Lists the members of the class at the caret, filters them as one types and jumps to the chosen one. */
    @Test
    public void listsFiltersAndJumpsToAMember() throws Exception {
        sample = tmp.open("p/Shape.java", "package p;\n\npublic class Shape {\n"
            + "    private int width;\n    private int height;\n\n    public Shape() { }\n\n"
            + "    public int area() {\n        return width * height;\n    }\n\n"
            + "    public void widen(int by) {\n        width += by;\n    }\n\n    static class Corner { }\n}\n");
        sample.caretAt("return width");
        final MarkerCache parse = sample.parse();
        final String[] shown = new String[3];
        final int[] caret = new int[1];
        SampleProject.onEdt(() -> {
            final ParsedContext[] context = new ParsedContext[1];
            BrowseMembersAction action = new BrowseMembersAction("Browse.Members", "Productivity!") {
                public ContextSwitcher getItemSource() { return context[0]; }
            };
            context[0] = new ParsedContext(action, parse);
            action.editor = sample.editor;
            // what the context listener does once discovery has found the class
            action.collectMembers();
            assertTrue(action.computeResults());
            JList list = action.panel.getList();
            shown[0] = names(action, list);
            action.panel.getInputField().setText("wi");
            action.updateResults();
            shown[1] = names(action, list);
            list.setSelectedIndex(1);
            action.acceptWithModifiers(0);
            caret[0] = ((JTextComponent) sample.editor).getCaretPosition();
        });
        assertEquals("Shape Corner area height widen width", shown[0]);
        assertEquals("widen width", shown[1]);
        assertEquals(sample.text().indexOf("private int width") + 1, caret[0]);
    }

    private static String names(BrowseMembersAction action, JList list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getModel().getSize(); i++)
            b.append(i > 0 ? " " : "").append(action.displayName(list.getModel().getElementAt(i)));
        return b.toString();
    }
}
