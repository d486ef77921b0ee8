// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder.jot;


public class JotParseException extends RuntimeException {
    /** Stand-in wiring: the parse problem as the message. */
    public JotParseException(String message) { super(message); }
}
