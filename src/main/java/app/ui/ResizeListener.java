/*
 * Forwards the dialog's resize events to BaseDialog.onResized, which ignores events from any other
 * source.
 */
package app.ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ResizeListener extends ComponentAdapter {
    ResizeListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    public void componentResized(ComponentEvent e) {
        dialog.onResized(e);
    }

    private final BaseDialog dialog;
}
