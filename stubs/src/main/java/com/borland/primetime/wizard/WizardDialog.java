// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.wizard;

import com.borland.primetime.ide.Browser;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/** A modal dialog running a one-step wizard: its page, then Finish or Cancel. */
public class WizardDialog {
    /** Stand-in wiring: what a wizard shown by this dialog provides. */
    public interface Step {
        String getTitle();
        /** The page, or null (with the reason reported) when the wizard can't run here. */
        JComponent createPage(Browser browser);
        /** Does the wizard's work; false keeps the dialog open. */
        boolean finish(Browser browser);
    }

    private final Browser browser;
    private final Object wizard;

    public WizardDialog(Browser browser, Object wizard) {
        this.browser = browser;
        this.wizard = wizard;
    }

    public void show() {
        if (!(wizard instanceof Step)) return;
        final Step step = (Step) wizard;
        JComponent page = step.createPage(browser);
        if (page == null) return;
        final JDialog dialog = new JDialog(browser, step.getTitle(), true);
        JButton finish = new JButton("Finish");
        finish.addActionListener(e -> {
            try {
                if (step.finish(browser)) dialog.dispose();
            } catch (RuntimeException ex) {
                JOptionPane.showMessageDialog(dialog, String.valueOf(ex.getMessage()), step.getTitle(), JOptionPane.ERROR_MESSAGE);
            }
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> dialog.dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(finish);
        buttons.add(cancel);
        page.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        dialog.getContentPane().add(page, BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialog.getRootPane().setDefaultButton(finish);
        dialog.pack();
        dialog.setSize(Math.max(dialog.getWidth(), 480), Math.max(dialog.getHeight(), 360));
        dialog.setLocationRelativeTo(browser);
        dialog.setVisible(true);
    }
}
