// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder.jot.ui;

import com.borland.jbuilder.node.JBProject;
import com.borland.primetime.node.Project;

/** The project's code style: BRACE_STYLE "1" puts an opening brace on the next line, "0" at the end of the line. */
public class CodeStylePropertyGroup {
    public static CodeStylePropertyGroup.SynthProjectProperty BRACE_STYLE = new SynthProjectProperty("codestyle", "brace.style", "1");

    public static class SynthProjectProperty {
        private final String category, name, dflt;

        SynthProjectProperty(String category, String name, String dflt) {
            this.category = category;
            this.name = name;
            this.dflt = dflt;
        }

        public String getValue(Project project) {
            String v = project instanceof JBProject ? ((JBProject) project).getProperty(category, name, dflt) : null;
            return v != null ? v : dflt;
        }
    }
}
