// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.util;

/** Thrown by a listener to stop a closing or a viewer switch. */
public class VetoException extends Exception {
    public VetoException() {}
    public VetoException(String message) { super(message); }
}
