// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.insight;

import com.borland.primetime.editor.EditorPane;

/**
 * Code insight of one kind of file, invoked on an editor. The base class knows no language, so
 * invoking it shows nothing; JavaInsight overrides invoke for Java files.
 */
public class Insight {
    public void invoke(EditorPane pane, int type, int flags, Object data) { }
}
