// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.editor;


public class BooleanEditorOption {
    public BooleanEditorOption(String a0, EditorOptionCategory a1, String a2, boolean a3) {}
}
