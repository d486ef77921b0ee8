package opentools.codegen;

import static org.junit.Assert.*;

import com.borland.jbuilder.jot.JotClass;
import com.borland.jbuilder.jot.JotClassSource;
import com.borland.jbuilder.jot.JotField;
import com.borland.jbuilder.jot.JotMethod;
import com.borland.primetime.build.BuildProcess;

import java.util.ArrayList;
import java.util.List;

import opentools.insight.codegen.AccessorGenerator;
import opentools.insight.javadoc.JavaDocGenerator;
import opentools.javadoc.DeclarationFormatter;
import opentools.javadoc.MarkerCache;
import opentools.productivity.ClassInsightSettings;

import org.junit.Rule;
import org.junit.Test;

/**
 * The code-generation jobs on a sample source in the stand-in IDE, begun behind the licence gate:
 * from the parse of the editor at the caret to the code the generators insert.
 */
public class CodeGenerationJobsTest {
    @Rule
    public SampleProject.Folder tmp = new SampleProject.Folder();
    private SampleProject sample;

    private static final String OUTER = "package p;\n\npublic class Outer {\n    private int count;\n\n"
        + "    public void start(String name) {\n        Runnable r = new Runnable() {\n"
        + "            public void run() {\n                System.out.println(name);\n"
        + "            }\n        };\n    }\n}\n";

    private static final String SINK = "package p;\n\npublic class Sink extends java.io.FilterOutputStream {\n"
        + "    private int count;\n\n    public void flush() { }\n}\n";

    /** Context Insight: the classes and methods around the caret, outermost first, one per line. */
    @Test
    public void contextInsightShowsTheEnclosingClassesAndMethods() throws Exception {
        sample = tmp.open("p/Outer.java", OUTER);
        sample.caretAt("System.out");
        MarkerCache cache = sample.parse();
        assertFalse(cache.isModified());
        assertEquals(2, cache.getClasses().size());
        String[] lines = DeclarationFormatter.formatMarkers(cache, false, 2).getText().split("\n");
        assertEquals(4, lines.length);
        assertEquals("public class Outer", lines[0]);
        assertEquals("  public void start(String name)", lines[1]);
        assertTrue(lines[2], lines[2].startsWith("    class ") && lines[2].endsWith(" implements Runnable"));
        assertEquals("      public void run()", lines[3]);
    }

    /** Sink.java open with the caret in its class; returns that class. */
    private JotClassSource openSink() throws Exception {
        sample = tmp.open("p/Sink.java", SINK);
        sample.caretAt("count");
        return sample.classAtCaret();
    }

    /** Inserts the methods (stubs or constructors) into the class as the dialogs do. */
    private boolean insert(JotClassSource sink, List methods) throws Exception {
        return SampleProject.onEdt(() -> StubGenerator.insertMethods(sample.editor, sample.project, sink, methods, false, 0, null, null, true, false, false));
    }

    private List chosen(List methods, String name) {
        List result = new ArrayList();
        for (Object m : methods)
            if (((JotMethod) m).getName().equals(name)) result.add(m);
        return result;
    }

    /** Override Methods: the superclass chain's overridable methods; the chosen one is inserted as a stub. */
    @Test
    public void overrideMethodsInsertsTheChosenStub() throws Exception {
        final JotClassSource sink = openSink();
        List methods = StubGenerator.getOverridableMethods(sink, sample.project.getJotPackages());
        List close = chosen(methods, "close");
        assertEquals(1, close.size());
        assertTrue(chosen(methods, "flush").isEmpty());
        assertTrue(insert(sink, close));
        assertTrue(sample.text(), sample.text().contains("import java.io.IOException;\n"));
        assertTrue(sample.text(), sample.text().contains("    public void flush() { }\n\n"
            + "    public void close() throws IOException\n    {\n        super.close();\n    }\n}"));
    }

    /** Constructors: the superclass constructors the class lacks are inserted, calling super. */
    @Test
    public void constructorsInsertsTheSuperclassConstructors() throws Exception {
        final JotClassSource sink = openSink();
        List ctors = StubGenerator.getUnmatchedConstructors(sink, sample.project.getJotPackages());
        assertTrue(insert(sink, ctors));
        assertTrue(sample.text(), sample.text().contains("import java.io.OutputStream;\n"));
        assertTrue(sample.text(), sample.text().contains("    private int count;\n\n"
            + "    public Sink(OutputStream outputStream)\n    {\n        super(outputStream);\n    }\n"));
    }

    /** Constructors of a project's own superclass: refused before Make compiled it, inserted after. */
    @Test
    public void constructorsOfAProjectClassAreInsertedAfterMake() throws Exception {
        sample = tmp.open("p/Base.java", "package p;\n\npublic class Base {\n    public Base() { }\n    public Base(String s, int n) { }\n}\n",
            "p/Derived.java", "package p;\n\npublic class Derived extends Base {\n    int count;\n}\n");
        sample.caretAt("count");
        JotClassSource derived = sample.classAtCaret();
        assertFalse(insert(derived, StubGenerator.getUnmatchedConstructors(derived, sample.project.getJotPackages())));
        assertEquals(0, BuildProcess.makeProject(null, sample.project).getErrorCount());
        derived = sample.classAtCaret();
        assertTrue(insert(derived, StubGenerator.getUnmatchedConstructors(derived, sample.project.getJotPackages())));
        assertTrue(sample.text(), sample.text().contains("super(s, n);"));
    }

    /** Stubs of abstract methods inserted through a hook get a body and so lose the abstract modifier. */
    @Test
    public void hookedStubsOfAbstractMethodsAreNotAbstract() throws Exception {
        final JotClassSource sink = openSink();
        final JotClass runnable = sample.project.getJotPackages().getClass("java.lang.Runnable", 0);
        assertTrue(SampleProject.onEdt(() -> StubGenerator.insertMethodsWithHook(sample.editor, sample.project, sink,
            java.util.Arrays.asList(runnable.getDeclaredMethods()), false, 0, null, null, true, false, false,
            new StubGenerator.DefaultStubHooks() {
                public boolean writeBody(JotMethod target, List parNameList) { return false; }
            }, false)));
        assertTrue(sample.text(), sample.text().contains("    public void run()\n    {\n"));
    }

    /** Getters/Setters offer a field only while its accessor is missing: an existing one of the same type counts. */
    @Test
    public void existingAccessorsOfTheFieldTypeAreSeen() throws Exception {
        sample = tmp.open("p/Person.java", "package p;\n\npublic class Person {\n    private String name;\n    private int age;\n\n"
            + "    public void setName(String name) { }\n    public int getAge() { return age; }\n}\n");
        sample.caretAt("age;");
        JotClassSource person = sample.classAtCaret();
        JotField[] fields = person.getDeclaredFields();
        assertEquals(AccessorGenerator.SETTER, AccessorGenerator.getAccessorFlags(fields[0], person.getDeclaredMethods(), "", ""));
        assertEquals(AccessorGenerator.GETTER, AccessorGenerator.getAccessorFlags(fields[1], person.getDeclaredMethods(), "", ""));
    }

    /** Getters/Setters: for a chosen field a getter and a setter are inserted, with JavaDoc when the project asks. */
    @Test
    public void gettersAndSettersAreInsertedForTheChosenField() throws Exception {
        final JotClassSource sink = openSink();
        final JotField count = sink.getDeclaredFields()[0];
        ClassInsightSettings.setJdGenerate(sample.project, true);
        SampleProject.onEdt(() -> {
            AccessorGenerator.generateAccessors(count, sample.project, AccessorGenerator.BOTH, sink.getDeclaredMethods(),
                null, null, null, null, true, true, null, false, true, null);
            sink.getDeclaringFile().getPackageManager().commit(sink.getDeclaringFile());
        });
        assertTrue(sample.text(), sample.text().contains("     * @return value of count field\n     */\n"
            + "    public int getCount()\n    {\n        return count;\n    }\n"));
        assertTrue(sample.text(), sample.text().contains("    public void setCount(int countValue)\n    {\n        this.count = countValue;\n    }\n"));
    }

    /** Easy JavaDoc: a comment for the method at the caret with its parameters, result, exceptions and the chosen tags. */
    @Test
    public void easyJavaDocDocumentsTheMethodAtTheCaret() throws Exception {
        sample = tmp.open("p/Calc.java", "package p;\n\npublic class Calc {\n"
            + "    public int divide(int a, int b) throws ArithmeticException {\n        return a / b;\n    }\n}\n");
        ClassInsightSettings.setJdGenerateMAuthor(sample.project, true);
        ClassInsightSettings.setJdGenerateMSince(sample.project, true);
        ClassInsightSettings.setJdGenerateMDeprecated(sample.project, true);
        sample.caretAt("return");
        final MarkerCache cache = sample.parse();
        SampleProject.onEdt(() -> {
            JavaDocGenerator.insertComment(cache.getSourceFile(), cache.getLastMarker(), sample.project, false);
            cache.getSourceFile().getPackageManager().commit(cache.getSourceFile());
        });
        assertTrue(sample.text(), sample.text().contains("public class Calc {\n    /**\n"));
        assertTrue(sample.text(), sample.text().contains("     * @param a\n     * @param b\n     * @throws ArithmeticException\n"
            + "     * @author \n     * @deprecated \n     * @since \n     */\n    public int divide("));
        assertTrue(sample.text(), sample.text().contains("     * @return "));
    }
}
