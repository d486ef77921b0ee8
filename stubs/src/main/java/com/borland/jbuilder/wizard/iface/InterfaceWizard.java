// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder.wizard.iface;

import com.borland.jbuilder.jot.JotClass;
import com.borland.jbuilder.jot.JotMethod;
import com.borland.jbuilder.jot.JotType;
import com.borland.jbuilder.node.JBProject;
import com.borland.jbuilder.wizard.method.MethodWizard;
import com.borland.primetime.editor.EditorPane;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.wizard.WizardDialog;

import java.awt.BorderLayout;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;

/** Implement Interface: adds an interface (by full name) and stubs of its methods to the class in the editor. */
public class InterfaceWizard implements WizardDialog.Step {
    private final JTextField name = new JTextField(30);
    private EditorPane editor;
    private JotClass target;

    public InterfaceWizard() {}

    public String getTitle() { return "Implement Interface"; }

    public JComponent createPage(Browser browser) {
        editor = MethodWizard.activeEditor(browser);
        target = editor == null ? null : MethodWizard.classAtCaret(browser, editor);
        if (target == null || target.isInterface()) {
            JOptionPane.showMessageDialog(browser, "Open a Java file with a class first.", getTitle(), JOptionPane.INFORMATION_MESSAGE);
            return null;
        }
        JPanel page = new JPanel(new BorderLayout(4, 4));
        page.add(new JLabel("Interface for " + target.getName() + " to implement (full name, e.g. java.lang.Runnable):"), BorderLayout.NORTH);
        page.add(name, BorderLayout.CENTER);
        return page;
    }

    public boolean finish(Browser browser) {
        String full = name.getText().trim();
        JotClass iface = full.length() == 0 ? null : ((JBProject) browser.getActiveProject()).getJotPackages().getClass(full, 0);
        if (iface == null || !iface.isInterface()) throw new IllegalArgumentException("Not an interface: " + full);
        String simple = full.substring(full.lastIndexOf('.') + 1);
        List<JotMethod> stubs = new ArrayList<JotMethod>();
        Set<String> seen = new HashSet<String>();
        for (JotMethod m : target.getDeclaredMethods()) seen.add(m.getName() + m.getParameters().length);
        collect(iface, stubs, seen);
        MethodWizard.insertMembers(editor, target, stubs, false);
        String text = editor.getText();
        int[] h = MethodWizard.header(text, target);
        int brace = text.indexOf('{', h[1]);
        String clause = text.substring(h[1], brace);
        try {
            int at = h[1] + clause.replaceAll("\\s+$", "").length();
            editor.getDocument().insertString(at, (clause.contains("implements") ? ", " : " implements ") + simple, null);
            String pkg = full.lastIndexOf('.') < 0 ? "" : full.substring(0, full.lastIndexOf('.'));
            if (!pkg.equals("java.lang") && !pkg.equals(target.getFile().getPackage()) && !text.contains("import " + full + ";")) {
                int pos = text.startsWith("package") ? text.indexOf('\n') + 1 : 0;
                editor.getDocument().insertString(pos, (pos > 0 ? "\n" : "") + "import " + full + ";\n", null);
            }
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    private static void collect(JotClass iface, List<JotMethod> stubs, Set<String> seen) {
        for (JotMethod m : iface.getDeclaredMethods())
            if (!Modifier.isStatic(m.getModifiers()) && seen.add(m.getName() + m.getParameters().length)) stubs.add(m);
        for (JotType t : iface.getInterfaces())
            if (t.getJotClass() != null) collect(t.getJotClass(), stubs, seen);
    }
}
