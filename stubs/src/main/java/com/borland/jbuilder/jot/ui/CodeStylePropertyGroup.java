// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder.jot.ui;

import com.borland.primetime.node.Project;

public class CodeStylePropertyGroup {
    public static CodeStylePropertyGroup.SynthProjectProperty BRACE_STYLE;
    public static class SynthProjectProperty {
        public String getValue(Project a0) { return null; }
    }
}
