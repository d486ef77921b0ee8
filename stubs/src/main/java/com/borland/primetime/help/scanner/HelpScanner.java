// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.help.scanner;


public class HelpScanner {
    public HelpScanner(String a0, String a1, Object a2, boolean a3, boolean a4) {}
}
