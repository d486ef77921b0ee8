// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.compiler.interfaces;


public interface Log {
    int nwarnings();
    int nerrors();
    void printInfo(Storage a0, int a1, ErrorInfo a2);
    void printWarning(Storage a0, int a1, ErrorInfo a2);
    void printError(Storage a0, int a1, ErrorInfo a2);
    void println(String a0);
    void print(String a0);
}
