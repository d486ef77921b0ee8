// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.actions;

import java.awt.Graphics;
import java.awt.Rectangle;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;

public class ActionButton extends JComponent {
    public ActionButton(Object a0, Action a1) {}
    public Object source;
    public Action action;
    public int fixedWidth;
    public int fixedHeight;
    public int popWidth;
    public Icon icon_roll;
    public boolean rollover;
    public boolean mouseDown;
    public boolean popping;
    public boolean globalMouseDown;
    public boolean globalPopping;
    public Action getAction() { return null; }
    public boolean isGlowStyle() { return false; }
    public void setGlowStyle(boolean a0) { }
    public void drawBorder(Graphics a0, Rectangle a1, boolean a2) { }
    public void resetState() { }
}
