/*
 * Edits the text of an editor pane directly rather than a file, and checks the resulting text.
 */
package opentools.codegen;

import static org.junit.Assert.*;

import com.borland.primetime.editor.EditorManager;
import com.borland.primetime.editor.EditorPane;

import org.junit.Test;

/** Adding an import to the source in an editor, as Class Insight does for a chosen class. */
public class ImportEditorTest {

    private static EditorPane editor(String text) {
        EditorPane pane = EditorManager.createEditor(null);
        pane.setText(text);
        return pane;
    }

    @Test
    public void insertsAfterTheLastImportWhileTheBodyDoesNotParse() {
        // The class body does not parse, yet the import still goes after the last existing one.
        EditorPane pane = editor("package p;\n\nimport java.util.List;\n\nclass A { Map m = ; }\n");
        assertTrue(ImportEditor.insertImport(pane, "java.util", "Map", false, 5));
        assertEquals("package p;\n\nimport java.util.List;\nimport java.util.Map;\n\nclass A { Map m = ; }\n",
            pane.getText());
    }

    @Test
    public void managedImportsOfAPackageBecomeOneWildcard() {
        EditorPane pane = editor("package p;\n\nimport java.io.File;\nimport java.util.List;\nimport java.util.Set;\n\nclass A { }\n");
        // Only java.util's imports collapse into the wildcard; java.io.File keeps its own line.
        assertTrue(ImportEditor.insertImport(pane, "java.util", "Map", true, 2));
        assertEquals("package p;\n\nimport java.io.File;\nimport java.util.*;\n\nclass A { }\n", pane.getText());
    }
}
