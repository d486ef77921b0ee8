// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.util;

/** An unsynchronized string buffer. */
public class FastStringBuffer {
    private final StringBuilder sb = new StringBuilder();

    public FastStringBuffer() {}
    public FastStringBuffer append(String s) {
        sb.append(s);
        return this;
    }
    public String toString() { return sb.toString(); }
}
