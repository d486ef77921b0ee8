/*
 * Builds a project rooted at a temporary folder and writes p/A.java. The file is opened through
 * the project's Java source model, and the file on disk is then compared after an import is added.
 * One case appends after the last import; the other collapses a package's imports into a wildcard.
 */
package opentools.codegen;

import static org.junit.Assert.*;

import com.borland.jbuilder.jot.JotSourceFile;
import com.borland.jbuilder.node.JBProject;
import com.borland.primetime.vfs.Url;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** ImportEditor adds imports to a source file of the project through the Java source model. */
public class ImportEditorJotTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File source(String text) throws Exception {
        File dir = new File(tmp.getRoot(), "src/p");
        dir.mkdirs();
        File f = new File(dir, "A.java");
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    private JotSourceFile open(File f) {
        // A new project on each call, whose Jot packages look the source file up by its Url.
        return new JBProject(tmp.getRoot(), null).getJotPackages().getSourceFile(new Url(f));
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void addsTheImportAfterTheLastOneAndWritesTheFile() throws Exception {
        File f = source("package p;\n\nimport java.util.List;\n\npublic class A {\n}\n");
        // Only one java.util import exists and the package differs, so java.io.File is added right
        // after the last import.
        ImportEditor.addImportToFile(open(f), "java.io", "File", false, 3);
        assertEquals("package p;\n\nimport java.util.List;\nimport java.io.File;\n\npublic class A {\n}\n", read(f));
    }

    @Test
    public void replacesThePackagesImportsByItsWildcardAtTheThreshold() throws Exception {
        File f = source("package p;\n\nimport java.util.List;\nimport java.util.Map;\n\npublic class A {\n}\n");
        // Wildcard allowed and threshold 2: java.util already has two imports, so List and Map are
        // replaced by java.util.*, which also covers Set.
        ImportEditor.addImportToFile(open(f), "java.util", "Set", true, 2);
        assertEquals("package p;\n\nimport java.util.*;\n\npublic class A {\n}\n", read(f));
    }
}
