/*
 * Paints a solid line of a chosen color and thickness on any mix of a component's four sides,
 * picked by a bit mask, and reports insets for exactly the sides it paints.
 */
package opentools.timeout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * This border is like a LineBorder except the user may selectively turn off the
 * border lines on a per-side basis.
 */
public class SideLineBorder extends AbstractBorder {
    /**
     * Each flag is a single bit meant to be combined with |; for example LEFT | TOP is 5. Only
     * BOTTOM is set by default.
     */
    public static final int LEFT = 0x1;
    public static final int RIGHT = 0x2;
    public static final int TOP = 0x4;
    public static final int BOTTOM = 0x8;

    protected Color lineColor = Color.black;
    protected int thickness = 1;
    protected int sides = BOTTOM;

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Color oldColor = g.getColor();

        g.setColor(lineColor);

        // Each pass draws one pixel further inward: with thickness 3 and BOTTOM on a border at y 0
        // with height 20, rows 19, 18 and 17 are drawn. A thickness of 0 or less draws nothing.
        for (int i = 0; i < thickness; i++) {
            if ((sides & LEFT) == LEFT) {
                g.drawLine(x + i, y, x + i, y + height);
            }
            if ((sides & RIGHT) == RIGHT) {
                g.drawLine(x - i + width - 1, y, x - i + width - 1, y + height);
            }
            if ((sides & TOP) == TOP) {
                g.drawLine(x, y + i, x + width, y + i);
            }
            if ((sides & BOTTOM) == BOTTOM) {
                g.drawLine(x, y - i + height - 1, x + width, y - i + height - 1);
            }
        }

        // The graphics color is restored so that later painting with the same Graphics is
        // unaffected.
        g.setColor(oldColor);
    }

    public Insets getBorderInsets(Component c) {
        return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    public Insets getBorderInsets(Component c, Insets insets) {
        // Each enabled side reports an inset equal to the thickness.
        insets.left = ((sides & LEFT) == LEFT) ? thickness : 0;
        insets.top = ((sides & TOP) == TOP) ? thickness : 0;
        insets.right = ((sides & RIGHT) == RIGHT) ? thickness : 0;
        insets.bottom = ((sides & BOTTOM) == BOTTOM) ? thickness : 0;

        return insets;
    }

    public Color getLineColor() {
        return lineColor;
    }

    public void setLineColor(Color lineColor) {
        this.lineColor = lineColor;
    }

    public void setThickness(int thickness) {
        this.thickness = thickness;
    }

    public int getSides() {
        return sides;
    }

    public void setSides(int sides) {
        this.sides = sides;
    }
}
