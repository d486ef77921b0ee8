package opentools.timeout;

import javax.swing.JScrollPane;

/**
 * A scroll pane that is always borderless
 */
public class BorderlessScrollPane extends JScrollPane {
    /**
     * Create an instance of this component.
     */
    public BorderlessScrollPane() {
    }

    /**
     * Overridden so we can manage the border.
     */
    public void updateUI() {
        // The border is cleared after super.updateUI(), because that call reinstalls the
        // look-and-feel default.
        super.updateUI();

        // Remove the border for this scroll pane.
        setBorder(null);
    }
}
