/*
 * Key listener that BaseDialog attaches to its focusable components: Escape, when the dialog
 * allows it, records RESULT_CANCEL and hides the dialog.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EscapeKeyListener extends KeyAdapter {
    EscapeKeyListener(BaseDialog baseDialog) {
        this.dialog = baseDialog;
    }

    public void keyPressed(KeyEvent e) {
        if ((e.getKeyCode() == KeyEvent.VK_ESCAPE) && dialog.isEscapeEnabled()) {
            dialog.setResult(BaseDialog.RESULT_CANCEL);
            dialog.setVisible(false);
        }
    }

    private final BaseDialog dialog;
}
