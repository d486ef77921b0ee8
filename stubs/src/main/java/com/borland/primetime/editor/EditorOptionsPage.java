// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.editor;

import com.borland.primetime.help.HelpTopic;
import com.borland.primetime.properties.PropertyGroup;
import com.borland.primetime.properties.PropertyPage;
import com.borland.primetime.properties.PropertyPageFactory;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/** Stand-in wiring: the "Editor" page of the editor options: indents and the registered options. */
class EditorOptionsPage extends PropertyPage {
    private final JSpinner tabSize = new JSpinner(new SpinnerNumberModel(8, 1, 16, 1));
    private final JSpinner blockIndent = new JSpinner(new SpinnerNumberModel(2, 0, 16, 1));
    private final Map<BooleanEditorOption, JCheckBox> boxes = new LinkedHashMap<BooleanEditorOption, JCheckBox>();

    EditorOptionsPage(List<BooleanEditorOption> options) {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        JPanel indents = new JPanel();
        indents.add(new JLabel("Tab size:"));
        indents.add(tabSize);
        indents.add(new JLabel("Block indent:"));
        indents.add(blockIndent);
        add(indents);
        Map<EditorOptionCategory, JPanel> panels = new LinkedHashMap<EditorOptionCategory, JPanel>();
        for (BooleanEditorOption o : options) {
            JPanel panel = panels.get(o.category);
            if (panel == null) {
                panel = new JPanel();
                panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
                panel.setBorder(BorderFactory.createTitledBorder(o.category == null ? "" : o.category.name));
                panels.put(o.category, panel);
                add(panel);
            }
            JCheckBox box = new JCheckBox(o.label);
            boxes.put(o, box);
            panel.add(box);
        }
    }

    public void readProperties() {
        tabSize.setValue(Math.max(1, EditorManager.getTabSize()));
        blockIndent.setValue(Math.max(0, EditorManager.getBlockIndent()));
        for (Map.Entry<BooleanEditorOption, JCheckBox> e : boxes.entrySet()) {
            e.getValue().setSelected(e.getKey().property.getBoolean());
        }
    }

    public void writeProperties() {
        EditorPropertyGroup.TAB_SIZE.setInteger((Integer) tabSize.getValue());
        EditorPropertyGroup.BLOCK_INDENT.setInteger((Integer) blockIndent.getValue());
        for (Map.Entry<BooleanEditorOption, JCheckBox> e : boxes.entrySet()) {
            e.getKey().property.setBoolean(e.getValue().isSelected());
        }
        EditorManager.tabSizeChanged();
    }

    public HelpTopic getHelpTopic() { return null; }

    /** Offers the page for the editor topic. */
    static class Group implements PropertyGroup {
        public void initializeProperties() { }

        public PropertyPageFactory getPageFactory(Object topic) {
            if (topic != EditorManager.EDITOR_TOPIC) return null;
            return new PropertyPageFactory("Editor", "Indents and editor options") {
                public PropertyPage createPropertyPage() {
                    return new EditorOptionsPage(new ArrayList<BooleanEditorOption>(EditorManager.getOptions()));
                }
            };
        }
    }
}
