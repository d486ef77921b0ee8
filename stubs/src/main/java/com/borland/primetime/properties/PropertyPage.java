// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.properties;

import com.borland.primetime.help.HelpTopic;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/** One page of an options dialog: reads its values when shown, writes them back on OK. */
public abstract class PropertyPage extends JPanel {
    public PropertyPage() {}
    public abstract void writeProperties();
    public abstract void readProperties();
    public abstract HelpTopic getHelpTopic();
    public boolean isPageValid() { return true; }
    public void reportValidationError(PropertyPage page, String message) {
        JOptionPane.showMessageDialog(page, message, "Invalid value", JOptionPane.ERROR_MESSAGE);
    }
}
