// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.editor;


public class TextUtilities {
    public static int getPreviousWord(EditorPane a0, int a1) { return 0; }
    public static int getWordEnd(EditorPane a0, int a1) { return 0; }
    public static int getTabbedTextPosition(char[] a0, int a1, int a2) { return 0; }
}
