/*
 * Moves focus into a stored component when the component it listens to is shown.
 */
package app.ui;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;

public class ShowFocusListener extends ComponentAdapter {
    public ShowFocusListener(Component comp) {
        component = comp;
    }

    public void componentShown(ComponentEvent e) {
        if (!(component instanceof JComponent)) {
            component.requestFocus();
        } else {
            JComponent jc = (JComponent) component;
            // For a JComponent, requestDefaultFocus is tried first, and plain requestFocus is used
            // only when it returns false.
            if (!jc.requestDefaultFocus()) {
                component.requestFocus();
            }
        }
    }

    protected Component component;
}
