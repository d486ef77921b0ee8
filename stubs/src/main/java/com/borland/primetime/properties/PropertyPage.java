// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.properties;

import com.borland.primetime.help.HelpTopic;
import javax.swing.JPanel;

public abstract class PropertyPage extends JPanel {
    public PropertyPage() {}
    public abstract void writeProperties();
    public abstract void readProperties();
    public abstract HelpTopic getHelpTopic();
    public boolean isPageValid() { return false; }
    public void reportValidationError(PropertyPage a0, String a1) { }
}
