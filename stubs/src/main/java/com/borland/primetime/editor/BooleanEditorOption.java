// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.editor;

import com.borland.primetime.properties.GlobalBooleanProperty;

/** An on/off editor option, kept as a global "editor" property under its name. */
public class BooleanEditorOption {
    final String name;
    final EditorOptionCategory category;
    final String label;
    final GlobalBooleanProperty property;

    public BooleanEditorOption(String name, EditorOptionCategory category, String label, boolean value) {
        this.name = name;
        this.category = category;
        this.label = label;
        this.property = new GlobalBooleanProperty("editor", name, value);
    }
}
