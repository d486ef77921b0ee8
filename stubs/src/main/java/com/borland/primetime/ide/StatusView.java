// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.ide;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/** The status line of a {@link Browser}: a message, or the hint text while there is none. */
public class StatusView {
    private final JLabel label = new JLabel(" ");
    private String text;
    private Color color;
    private String hint;
    private Color hintColor;

    /** Stand-in wiring: made by the Browser. */
    StatusView() {
        label.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
    }
    /** Stand-in wiring: the line's component. */
    public JLabel getComponent() { return label; }
    /** Stand-in wiring: the message shown now. */
    public String getShownText() { return label.getText(); }

    public void setText(String text) { setText(text, null); }
    public void setText(String text, Color color) {
        this.text = text;
        this.color = color;
        show();
    }
    public void setHintText(String hint, boolean showNow) { setHintText(hint, null, showNow); }
    public void setHintText(String hint, Color color, boolean showNow) {
        this.hint = hint;
        this.hintColor = color;
        if (showNow) text = null;
        show();
    }

    private void show() {
        boolean message = text != null && text.length() > 0;
        String s = message ? text : hint;
        Color c = message ? color : hintColor;
        label.setText(s == null || s.length() == 0 ? " " : s);
        label.setForeground(c != null ? c : javax.swing.UIManager.getColor("Label.foreground"));
    }
}
