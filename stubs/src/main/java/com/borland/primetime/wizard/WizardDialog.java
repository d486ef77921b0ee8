// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.wizard;

import com.borland.primetime.ide.Browser;

public class WizardDialog {
    public WizardDialog(Browser a0, Object a1) {}
    public void show() { }
}
