// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.insight;

import com.borland.primetime.editor.EditorPane;

public class Insight {
    public void invoke(EditorPane a0, int a1, int a2, Object a3) { }
}
