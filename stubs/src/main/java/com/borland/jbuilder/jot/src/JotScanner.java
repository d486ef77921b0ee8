// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder.jot.src;


/** The characters of a source text (buf[start..start+length)) read by JotParser. */
public class JotScanner {
    final char[] buf;
    final int start;
    final int length;

    public JotScanner(char[] buf, int start, int length) {
        this.buf = buf;
        this.start = start;
        this.length = length;
    }
}
