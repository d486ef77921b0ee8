// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder.insight.java;

import javax.swing.JWindow;

public class MemberPopup extends JWindow {
}
