// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.editor;

import javax.swing.JEditorPane;

public class EditorPane extends JEditorPane {
    public void startUndoSegment(int a0) { }
    public void selectCharacters(int a0) { }
    public void endUndoSegment() { }
    public void startUndoGroup() { }
    public void endUndoGroup() { }
    public int getLineNumber(int a0) { return 0; }
    public int getColumnNumber(int a0) { return 0; }
    public int getLineCount() { return 0; }
    public void gotoLine(int a0, boolean a1) { }
    public int calcCaretPosition(int a0, int a1) { return 0; }
    public void insertAt(int a0, String a1) { }
    public void clearHighlight() { }
}
