// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.editor;

import com.borland.jbuilder.editor.JavaScanner;
import javax.swing.text.Element;
import javax.swing.text.PlainDocument;
import javax.swing.text.Style;

public class EditorDocument extends PlainDocument {
    public void setStyleMap(BasicStyleMap a0) { }
    public BasicStyleMap getStyleMap() { return null; }
    public void setScanner(JavaScanner a0) { }
    public static abstract class StyledLeafElement implements Element {
        public Style getStyle(int a0) { return null; }
        public boolean isWhitespace(int a0) { return false; }
    }
}
