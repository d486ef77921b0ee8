// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder.wizard.method;

import com.borland.jbuilder.jot.JotClass;
import com.borland.jbuilder.jot.JotFile;
import com.borland.jbuilder.jot.JotMethod;
import com.borland.jbuilder.jot.JotParameter;
import com.borland.jbuilder.jot.JotType;
import com.borland.jbuilder.node.JBProject;
import com.borland.primetime.editor.EditorPane;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.node.FileNode;
import com.borland.primetime.viewer.AbstractTextNodeViewer;
import com.borland.primetime.wizard.WizardDialog;

import java.awt.BorderLayout;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.BadLocationException;

/** Override Methods: adds overrides of inherited methods, chosen from a list, to the class in the editor. */
public class MethodWizard implements WizardDialog.Step {
    private EditorPane editor;
    private JotClass target;
    private JList<String> list;
    private final Map<String, JotMethod> methods = new LinkedHashMap<String, JotMethod>();

    public MethodWizard() {}

    public String getTitle() { return "Override Methods"; }

    public JComponent createPage(Browser browser) {
        editor = activeEditor(browser);
        target = editor == null ? null : classAtCaret(browser, editor);
        if (target == null) {
            JOptionPane.showMessageDialog(browser, "Open a Java file with a class first.", getTitle(), JOptionPane.INFORMATION_MESSAGE);
            return null;
        }
        Set<String> declared = signatures(target.getDeclaredMethods());
        JotType sup = target.getSuperclass();
        for (JotClass c = sup == null ? null : sup.getJotClass(); c != null; c = c.getSuperclass() == null ? null : c.getSuperclass().getJotClass())
            for (JotMethod m : c.getDeclaredMethods()) {
                int mod = m.getModifiers();
                String sig = signature(m);
                if (Modifier.isPrivate(mod) || Modifier.isStatic(mod) || Modifier.isFinal(mod) || declared.contains(sig) || methods.containsKey(sig)) continue;
                methods.put(sig, m);
            }
        list = new JList<String>(methods.keySet().toArray(new String[0]));
        JPanel page = new JPanel(new BorderLayout(4, 4));
        page.add(new JLabel("Methods of the superclasses of " + target.getName() + " to override:"), BorderLayout.NORTH);
        page.add(new JScrollPane(list), BorderLayout.CENTER);
        return page;
    }

    public boolean finish(Browser browser) {
        List<JotMethod> chosen = new ArrayList<JotMethod>();
        for (String s : list.getSelectedValuesList()) chosen.add(methods.get(s));
        if (chosen.isEmpty()) return false;
        insertMembers(editor, target, chosen, true);
        return true;
    }

    /** Stand-in wiring: the editor of the browser's active text viewer, or null. */
    public static EditorPane activeEditor(Browser browser) {
        Object v = browser == null ? null : browser.getActiveViewer(browser.getActiveNode());
        return v instanceof AbstractTextNodeViewer ? ((AbstractTextNodeViewer) v).getEditor() : null;
    }

    /** Stand-in wiring: the top-level class declared last before the caret (else the first one). */
    public static JotClass classAtCaret(Browser browser, EditorPane editor) {
        if (!(browser.getActiveNode() instanceof FileNode) || !(browser.getActiveProject() instanceof JBProject)) return null;
        JotFile file = ((JBProject) browser.getActiveProject()).getJotPackages().getFile(((FileNode) browser.getActiveNode()).getUrl());
        JotClass[] classes = file == null ? null : file.getClasses();
        if (classes == null || classes.length == 0) return null;
        String text = editor.getText();
        int caret = editor.getCaretPosition();
        JotClass best = classes[0];
        int bestPos = -1;
        for (JotClass c : classes) {
            int[] h = header(text, c);
            int pos = h == null ? -1 : h[0];
            if (pos >= 0 && pos <= caret && pos > bestPos) {
                best = c;
                bestPos = pos;
            }
        }
        return best;
    }

    /** Stand-in wiring: inserts a stub per method before the closing brace of the class's body. */
    public static void insertMembers(EditorPane editor, JotClass target, List<JotMethod> chosen, boolean callSuper) {
        String text = editor.getText();
        int[] h = header(text, target);
        int close = h == null ? -1 : closingBrace(text, text.indexOf('{', h[1]));
        if (close < 0) throw new IllegalStateException("Can't find the body of class " + target.getName());
        StringBuilder sb = new StringBuilder();
        for (JotMethod m : chosen) sb.append('\n').append(stub(m, callSuper && !Modifier.isAbstract(m.getModifiers())));
        try {
            editor.getDocument().insertString(close, sb.toString(), null);
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String stub(JotMethod m, boolean callSuper) {
        StringBuilder sb = new StringBuilder("    ");
        int mod = m.getModifiers();
        sb.append(Modifier.isProtected(mod) ? "protected " : "public ");
        String ret = type(m.getReturnType());
        sb.append(ret).append(' ').append(m.getName()).append('(');
        StringBuilder args = new StringBuilder();
        JotParameter[] params = m.getParameters();
        for (int i = 0; i < params.length; i++) {
            String name = params[i].getName() == null || params[i].getName().length() == 0 ? "arg" + i : params[i].getName();
            sb.append(i > 0 ? ", " : "").append(type(params[i].getType())).append(' ').append(name);
            args.append(i > 0 ? ", " : "").append(name);
        }
        sb.append(')');
        JotType[] thrown = m.getThrowSpecifiers();
        for (int i = 0; thrown != null && i < thrown.length; i++) sb.append(i == 0 ? " throws " : ", ").append(type(thrown[i]));
        sb.append(" {\n        ");
        String call = "super." + m.getName() + "(" + args + ")";
        if (callSuper) sb.append("void".equals(ret) ? call + ";" : "return " + call + ";");
        else sb.append("void".equals(ret) ? "// TODO" : "return " + defaultValue(ret) + ";");
        return sb.append("\n    }\n").toString();
    }

    private static String defaultValue(String type) {
        if (type.equals("boolean")) return "false";
        if (type.equals("char")) return "'\\0'";
        if (type.equals("long")) return "0L";
        if (type.equals("float")) return "0f";
        if (type.equals("double")) return "0d";
        return type.equals("int") || type.equals("short") || type.equals("byte") ? "0" : "null";
    }

    private static String type(JotType t) {
        String n = t == null ? "void" : t.getName();
        return n.startsWith("java.lang.") && n.indexOf('.', 10) < 0 ? n.substring(10) : n;
    }

    private static String signature(JotMethod m) {
        StringBuilder sb = new StringBuilder(m.getName()).append('(');
        JotParameter[] params = m.getParameters();
        for (int i = 0; i < params.length; i++) sb.append(i > 0 ? ", " : "").append(type(params[i].getType()));
        return sb.append(')').toString();
    }

    private static Set<String> signatures(JotMethod[] ms) {
        Set<String> s = new HashSet<String>();
        for (JotMethod m : ms) s.add(signature(m));
        return s;
    }

    /** Stand-in wiring: start and end offsets of "class Name" (or interface/enum) in the text; null if absent. */
    public static int[] header(String text, JotClass c) {
        String simple = c.getName().substring(c.getName().lastIndexOf('.') + 1);
        Matcher m = Pattern.compile("\\b(class|interface|enum)\\s+" + Pattern.quote(simple) + "\\b").matcher(text);
        return m.find() ? new int[] {m.start(), m.end()} : null;
    }

    /** The offset of the brace closing the one at open, skipping comments and literals; -1 if none. */
    private static int closingBrace(String s, int open) {
        if (open < 0) return -1;
        int depth = 0;
        for (int i = open; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '/' && s.startsWith("//", i)) {
                int eol = s.indexOf('\n', i);
                i = eol < 0 ? s.length() : eol;
            } else if (c == '/' && s.startsWith("/*", i)) {
                int end = s.indexOf("*/", i + 2);
                i = end < 0 ? s.length() : end + 1;
            } else if (c == '"' || c == '\'') {
                for (i++; i < s.length() && s.charAt(i) != c; i++) if (s.charAt(i) == '\\') i++;
            } else if (c == '{') depth++;
            else if (c == '}' && --depth == 0) return i;
        }
        return -1;
    }
}
