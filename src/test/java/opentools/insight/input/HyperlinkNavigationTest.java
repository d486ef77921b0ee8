/*
 * Opens a small Java file in a sample project and wires an InsightController with JavaInsight and
 * a ControlClickHandler whose target records the text of each range it receives. Clicks are built
 * as button-1 presses at an offset found by searching the source, then passed straight to the
 * controller's mousePressed on the event thread. Other tests ask JavaInsight directly for the
 * symbol at an offset, check what NavigationHandler fills into its parameter panel, and check
 * which modifier sets the Alt and Control handlers accept. close resets the current controller and
 * the Meta setting, which are both static, so they do not carry over into other tests.
 */
package opentools.insight.input;

import static org.junit.Assert.*;

import com.borland.jbuilder.insight.java.JavaInsight;
import com.borland.jbuilder.insight.java.SymbolContext;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import opentools.codegen.SampleProject;
import opentools.codegen.TextSpan;
import opentools.productivity.ClassInsightSettings;
import opentools.timeout.highlight.HighlightTarget;
import opentools.timeout.highlight.InsightController;
import opentools.timeout.highlight.InsightEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

/**
 * Hyperlink navigation in an editor of the stand-in IDE, up to the licence gate of
 * NavigationHandler.onEvent: which modifier clicks reach the navigation target.
 */
public class HyperlinkNavigationTest {
    @Rule
    public SampleProject.Folder tmp = new SampleProject.Folder();
    private SampleProject sample;
    private InsightController controller;
    /**
     * The text of each range the target received, in order; its toString gives the "[size]" form
     * the assertions compare.
     */
    private final List<String> navigated = new ArrayList<String>();

    @Before
    public void open() throws Exception {
        // The source has "size" as a field, in a comment, in a string and in plain uses, and add
        // is called both inside Nav and from the inner class Lid. Each test can therefore aim at
        // one case by searching for a short snippet.
        sample = tmp.open("p/Nav.java", "package p;\n\npublic class Nav {\n"
            + "    int size = 42; // size note\n    String s = \"size\";\n\n"
            + "    int twice() {\n        return size + size;\n    }\n"
            + "    int add(int a, String b) {\n        return a + add(1, \"b\");\n    }\n"
            + "    class Lid {\n        int weight() {\n            Nav n = new Nav();\n            return add(2, \"lid\");\n        }\n    }\n}\n");
        SampleProject.onEdt(() -> {
            controller = new InsightController(sample.editor);
            controller.setInsight(new JavaInsight());
            ControlClickHandler handler = new ControlClickHandler();
            handler.setTarget(new HighlightTarget() {
                // apply does nothing here: only the ranges passed to onEvent are recorded.
                public void apply(InsightController c, TextSpan range, boolean highlight) { }
                public void onEvent(InsightEvent ie) { navigated.add(ie.getRange().text); }
            });
            controller.addListener(handler);
            InsightController.setCurrent(controller);
        });
    }

    @After
    public void close() throws Exception {
        InsightController.setCurrent(null);
        ClassInsightSettings.setUseImportOptions(false);
    }

    /**
     * Presses button 1 one pixel into the character that comes one past the first occurrence of
     * before, with the given modifiers plus BUTTON1_DOWN_MASK. For "size + size" that is the "i"
     * of the first size. Because the first occurrence is used, before must be distinct enough to
     * pick the intended spot.
     */
    private void click(String before, final int modifiers) throws Exception {
        final int offset = sample.text().indexOf(before) + 1;
        SampleProject.onEdt(() -> {
            try {
                Rectangle r = sample.editor.modelToView(offset);
                controller.mousePressed(new MouseEvent((Component) sample.editor, MouseEvent.MOUSE_PRESSED,
                    System.currentTimeMillis(), modifiers | InputEvent.BUTTON1_DOWN_MASK, r.x + 1, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** Ctrl+click on a symbol reaches the navigation target; comments, literals and keywords do not. */
    @Test
    public void controlClickOnASymbolNavigates() throws Exception {
        click("size + size", InputEvent.CTRL_DOWN_MASK);
        assertEquals("[size]", navigated.toString());
        // None of the next five clicks adds a range: not the comment, the string, the literal 42
        // or the keyword, and not Ctrl+Alt or no modifier on the symbol itself.
        click("size note", InputEvent.CTRL_DOWN_MASK);
        click("size\";", InputEvent.CTRL_DOWN_MASK);
        click("42", InputEvent.CTRL_DOWN_MASK);
        click("return", InputEvent.CTRL_DOWN_MASK);
        click("size + size", InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK);
        click("size + size", 0);
        assertEquals("[size]", navigated.toString());
    }

    /**
     * Ctrl+hover: the parameter info panel is filled from the symbol under the mouse (the class,
     * the member and its parameters); the licence gate then keeps it from showing.
     */
    @Test
    public void hoverFillsTheParameterInfo() throws Exception {
        // The offset falls inside "add" in "a + add(1, \"b\")", which is the call to add(int a,
        // String b).
        SymbolContext symbol = symbolAt("add(1");
        // The handler is built apart from the controller; only the symbol context feeds its panel.
        NavigationHandler handler = new NavigationHandler(NavigationHandler.NAVIGATE_FEATURE);
        assertFalse(handler.fillParameterPanel(symbol));
        assertEquals(3, handler.paramPanel.getVisibleRowCount());
    }

    /**
     * Asks JavaInsight for the symbol at the line and column one past the first occurrence of
     * before; the call runs on the event thread and its result comes back through onEdt.
     */
    private SymbolContext symbolAt(String before) throws Exception {
        final int offset = sample.text().indexOf(before) + 1;
        return SampleProject.onEdt(() -> ((JavaInsight) controller.getInsight()).invokeSymbolInsight(
            sample.editor, sample.editor.getLineNumber(offset), sample.editor.getColumnNumber(offset), 1, null));
    }

    /** An unqualified call in an inner class finds the enclosing class's method; a local variable's type is a class. */
    @Test
    public void innerClassCallsAndLocalVariableTypesResolve() throws Exception {
        // The unqualified add(2, "lid") inside Lid resolves to the member of the enclosing class
        // p.Nav.
        SymbolContext call = symbolAt("add(2");
        assertEquals("p.Nav", call.className);
        assertEquals("add", call.selectMemberName);
        // The type of the local variable in "Nav n" resolves to p.Nav.
        assertEquals("p.Nav", symbolAt("Nav n").className);
    }

    /** With the Meta setting, Alt+Meta belongs to neither the Alt handler nor the Meta handler. */
    @Test
    public void altHandlerHonoursTheMetaSetting() throws Exception {
        // A static setting; close sets it back to false.
        ClassInsightSettings.setUseImportOptions(true);
        // These events are only passed to matchesMouse and are never dispatched.
        MouseEvent altMeta = new MouseEvent((Component) sample.editor, MouseEvent.MOUSE_PRESSED, 0L,
            InputEvent.ALT_DOWN_MASK | InputEvent.META_DOWN_MASK, 1, 1, 1, false, MouseEvent.BUTTON1);
        MouseEvent altCtrl = new MouseEvent((Component) sample.editor, MouseEvent.MOUSE_PRESSED, 0L,
            InputEvent.ALT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK, 1, 1, 1, false, MouseEvent.BUTTON1);
        assertFalse(new AltClickHandler().matchesMouse(altMeta));
        assertFalse(new ControlClickHandler().matchesMouse(altMeta));
        // With the setting on, Alt+Ctrl still belongs to the Alt handler.
        assertTrue(new AltClickHandler().matchesMouse(altCtrl));
    }
}
