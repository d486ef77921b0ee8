// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder.insight.java;

import com.borland.primetime.editor.EditorPane;
import com.borland.primetime.insight.Insight;

public class JavaInsight extends Insight {
    public SymbolContext invokeSymbolInsight(EditorPane a0, int a1, int a2, int a3, Object a4) { return null; }
    public SymbolContext invokeSymbolInsight(EditorPane a0, int a1, Object a2) { return null; }
}
