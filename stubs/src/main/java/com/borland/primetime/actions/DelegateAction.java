// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.actions;

import javax.swing.AbstractAction;

public abstract class DelegateAction extends AbstractAction {
}
