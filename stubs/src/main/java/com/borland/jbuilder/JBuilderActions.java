// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder;

import com.borland.jbuilder.ide.PackageBrowserTree;
import com.borland.jbuilder.node.JBProject;
import com.borland.primetime.build.BuildProcess;
import com.borland.primetime.editor.EditorManager;
import com.borland.primetime.editor.EditorPane;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.ide.BrowserAction;
import com.borland.primetime.ide.KeymapManager;
import com.borland.primetime.node.FileNode;
import com.borland.primetime.properties.PropertyManager;
import com.borland.primetime.vfs.Url;
import com.borland.primetime.viewer.AbstractTextNodeViewer;

import java.awt.Dimension;
import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Keymap;

/** The host's own actions, arranged into menus and tool bars by JBuilderMenu and JBuilderToolBar. */
public class JBuilderActions {
    private interface Body { void run(Browser b); }

    /** Asks for a class of the project and opens its source. */
    public static BrowserAction ACTION_SearchBrowseClasses = action("Browse Classes...", 'B', "Open the source of a class", b -> {
        JBProject p = (JBProject) b.getActiveProject();
        String name = PackageBrowserTree.browseClass(p, activeEditor(b), "Browse Classes", null);
        if (name == null) return;
        Url u = p.findPathUrl(p.getPaths().getFullSourcePath(), name.replace('.', '/') + ".java");
        if (u == null) b.getStatusView().setText("No source found for " + name);
        else b.navigateTo(p.getNode(u));
    });
    /** Stand-in wiring: the host's other actions. */
    public static final BrowserAction ACTION_FileOpen = action("Open File...", 'O', "Open a file in the editor", b -> {
        JFileChooser chooser = new JFileChooser(b.getActiveProject() == null ? null : b.getActiveProject().getProjectPath().getFileObject());
        if (chooser.showOpenDialog(b) == JFileChooser.APPROVE_OPTION && b.getActiveProject() instanceof JBProject)
            b.navigateTo(((JBProject) b.getActiveProject()).getNode(new Url(chooser.getSelectedFile())));
    });
    public static final BrowserAction ACTION_FileSaveAll = action("Save All", 'l', "Save every changed file", b -> EditorManager.saveAll());
    public static final BrowserAction ACTION_FileClose = action("Close File", 'C', "Close the active file", b -> {
        if (b.getActiveNode() != null) b.closeNode(b.getActiveNode());
    });
    public static final BrowserAction ACTION_FileExit = action("Exit", 'x', "Close this window", b -> b.closeBrowser());
    public static final Action ACTION_EditCut = named(new DefaultEditorKit.CutAction(), "Cut", 't');
    public static final Action ACTION_EditCopy = named(new DefaultEditorKit.CopyAction(), "Copy", 'C');
    public static final Action ACTION_EditPaste = named(new DefaultEditorKit.PasteAction(), "Paste", 'P');
    public static final BrowserAction ACTION_EditSelectAll = action("Select All", 'A', "Select the whole text", b -> {
        EditorPane e = activeEditor(b);
        if (e != null) e.selectAll();
    });
    public static final BrowserAction ACTION_SearchGotoLine = action("Go to Line...", 'G', "Move to a line of the file", b -> {
        EditorPane e = activeEditor(b);
        String line = e == null ? null : JOptionPane.showInputDialog(b, "Line number (1-" + e.getLineCount() + "):");
        if (line != null)
            try {
                e.gotoLine(Integer.parseInt(line.trim()), true);
            } catch (NumberFormatException ex) {
                b.getStatusView().setText("Not a line number: " + line);
            }
    });
    public static final BrowserAction ACTION_ViewPanes = toggle("Project and Structure Panes", 'P', (b, on) -> b.setPanesVisible(on));
    public static final BrowserAction ACTION_ViewToolBar = toggle("Tool Bar", 'T', (b, on) -> b.setToolBarVisible(on));
    public static final BrowserAction ACTION_ProjectMake = action("Make Project", 'M', "Compile the changed sources of the project", b -> {
        if (b.getActiveProject() != null) BuildProcess.makeProject(b, b.getActiveProject());
    });
    public static final BrowserAction ACTION_ProjectProperties = action("Project Properties...", 'r', "Edit the properties of the project", b -> {
        if (b.getActiveProject() != null)
            PropertyManager.showPropertyDialog(b, "Project Properties: " + b.getActiveProject().getDisplayName(), b.getActiveProject());
    });
    public static final BrowserAction ACTION_ToolsIdeOptions = action("IDE Options...", 'I', "Edit the options of the IDE",
        b -> PropertyManager.showPropertyDialog(b, "IDE Options", null));
    public static final BrowserAction ACTION_ToolsEditorOptions = action("Editor Options...", 'E', "Edit the options of the editor",
        b -> PropertyManager.showPropertyDialog(b, "Editor Options", EditorManager.EDITOR_TOPIC));
    public static final BrowserAction ACTION_HelpKeymap = action("Key Bindings", 'K', "List the keys of the current keymap", b -> {
        Keymap editor = EditorManager.getKeymap();
        StringBuilder sb = new StringBuilder();
        if (editor != null) {
            list(sb, "Editor keymap " + editor.getName(), editor);
            list(sb, "IDE keymap " + editor.getName(), KeymapManager.getKeymap(editor.getName()));
        }
        JTextArea text = new JTextArea(sb.length() == 0 ? "No keymap." : sb.toString());
        text.setEditable(false);
        JScrollPane scroll = new JScrollPane(text);
        scroll.setPreferredSize(new Dimension(520, 400));
        JOptionPane.showMessageDialog(b, scroll, "Key Bindings", JOptionPane.PLAIN_MESSAGE);
    });
    public static final BrowserAction ACTION_HelpAbout = action("About...", 'A', "About this IDE", b -> JOptionPane.showMessageDialog(b,
        "A plain stand-in for the desktop Java IDE (OpenTools API 4.4),\nrunning its plug-ins outside the IDE.", "About", JOptionPane.INFORMATION_MESSAGE));

    private static BrowserAction action(String text, char mnemonic, String longText, final Body body) {
        return new BrowserAction(text, mnemonic, longText, null, null) {
            public void actionPerformed(Browser b) { body.run(b); }
        };
    }

    private interface Toggle { void set(Browser b, boolean on); }

    private static BrowserAction toggle(String text, char mnemonic, final Toggle body) {
        return new BrowserAction(text, mnemonic, "Show or hide the " + text.toLowerCase(), null, null) {
            private boolean on = true;
            public void actionPerformed(Browser b) {
                on = !on;
                putValue(SELECTED_KEY, on);
                body.set(b, on);
            }
        };
    }

    private static Action named(Action a, String text, char mnemonic) {
        a.putValue(Action.NAME, text);
        a.putValue(Action.MNEMONIC_KEY, Integer.valueOf(Character.toUpperCase(mnemonic)));
        return a;
    }

    private static EditorPane activeEditor(Browser b) {
        Object v = b.getActiveViewer(b.getActiveNode());
        return v instanceof AbstractTextNodeViewer ? ((AbstractTextNodeViewer) v).getEditor() : null;
    }

    private static void list(StringBuilder sb, String title, Keymap keymap) {
        sb.append(title).append(":\n");
        KeyStroke[] keys = keymap == null ? null : keymap.getBoundKeyStrokes();
        if (keys == null) return;
        Arrays.sort(keys, Comparator.comparing(KeyStroke::toString));
        for (KeyStroke ks : keys) {
            Action a = keymap.getAction(ks);
            Object name = a == null ? null : a.getValue(Action.NAME);
            sb.append("  ").append(ks.toString().replace("pressed ", "")).append("    ").append(name == null ? a : name).append('\n');
        }
        sb.append('\n');
    }
}
