// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder.jot.src;


public class JotScanner {
    public JotScanner(char[] a0, int a1, int a2) {}
}
