// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.actions;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.AWTEvent;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;

/** A flat tool button painting its action's icon; a click inside performs the action. */
public class ActionButton extends JComponent {
    public Object source;
    public Action action;
    public int fixedWidth;
    public int fixedHeight;
    public int popWidth;
    public Icon icon_roll;
    public boolean rollover;
    public boolean mouseDown;
    public boolean popping;
    public static boolean globalMouseDown;
    public static boolean globalPopping;
    private boolean glowStyle;

    public ActionButton(Object source, Action action) {
        this.source = source;
        this.action = action;
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }
    public Action getAction() { return action; }
    public boolean isGlowStyle() { return glowStyle; }
    public void setGlowStyle(boolean glowStyle) { this.glowStyle = glowStyle; }
    public boolean isEnabled() { return super.isEnabled() && (action == null || action.isEnabled()); }
    public void drawBorder(Graphics g, Rectangle r, boolean raised) {
        g.setColor(getBackground() != null ? getBackground() : java.awt.Color.lightGray);
        g.draw3DRect(r.x, r.y, r.width - 1, r.height - 1, raised);
    }
    public void resetState() {
        rollover = mouseDown = popping = false;
        repaint();
    }
    public Dimension getPreferredSize() {
        Icon icon = currentIcon();
        int w = fixedWidth > 0 ? fixedWidth + popWidth : (icon == null ? 16 : icon.getIconWidth()) + 6;
        int h = fixedHeight > 0 ? fixedHeight : (icon == null ? 16 : icon.getIconHeight()) + 6;
        return new Dimension(w, h);
    }

    protected void paintComponent(Graphics g) {
        Icon icon = currentIcon();
        if (icon != null)
            icon.paintIcon(this, g, (getWidth() - popWidth - icon.getIconWidth()) / 2, (getHeight() - icon.getIconHeight()) / 2);
        if (popWidth > 0) {
            int x = getWidth() - popWidth + 1, y = getHeight() / 2 - 1;
            g.setColor(getForeground());
            for (int i = 0; i < 3; i++) g.drawLine(x + i, y + i, x + 4 - i, y + i);
        }
        if (isEnabled() && (rollover || mouseDown || glowStyle))
            drawBorder(g, new Rectangle(0, 0, getWidth(), getHeight()), !mouseDown);
    }

    protected void processMouseEvent(MouseEvent e) {
        switch (e.getID()) {
            case MouseEvent.MOUSE_ENTERED: rollover = true; break;
            case MouseEvent.MOUSE_EXITED: rollover = false; mouseDown = false; break;
            case MouseEvent.MOUSE_PRESSED:
                if (action instanceof UpdateableAction) ((UpdateableAction) action).update(source);
                mouseDown = isEnabled();
                break;
            case MouseEvent.MOUSE_RELEASED:
                boolean fire = mouseDown && contains(e.getPoint()) && isEnabled();
                mouseDown = globalMouseDown = false;
                if (fire && action != null)
                    action.actionPerformed(new ActionEvent(source != null ? source : this, ActionEvent.ACTION_PERFORMED,
                        (String) action.getValue(Action.ACTION_COMMAND_KEY)));
                break;
            default:
        }
        repaint();
        super.processMouseEvent(e);
    }

    private Icon currentIcon() {
        Icon icon = action == null ? null : (Icon) action.getValue(Action.SMALL_ICON);
        return rollover && icon_roll != null ? icon_roll : icon;
    }
}
