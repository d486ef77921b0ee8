// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.compiler.frontend;

import com.borland.compiler.interfaces.ErrorInfo;
import com.borland.compiler.interfaces.Log;

/** Where the parser reports problems: the log set by init (none while it is null). */
public class Report {
    private static Log log;

    public static synchronized void init(Log l) { log = l; }

    /** Stand-in wiring: reports a syntax error at source offset pos to the current log. */
    public static synchronized void error(int pos, final String message) {
        if (log != null) {
            log.printError(null, pos, new ErrorInfo() {
                public String toString() { return message; }
            });
        }
    }
}
