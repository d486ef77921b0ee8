package opentools.timeout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * The ShadowBorder is a rectangular border with a drop shadow.
 */
public class ShadowBorder extends AbstractBorder {
    protected Color shadowColor = Color.black;
    protected int thickness = 1;
    protected boolean shadow = true;
    protected int shadowSize = 6;

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Color oldColor = g.getColor();

        // Draw a box around the border area. Subtract one from each
        // dimension since this is a zero based system.
        g.setColor(shadowColor);
        // The box leaves shadowSize pixels free at right and bottom. For example, 100x50 with a
        // size of 6 gives a 93x43 outline.
        g.drawRect(x, y, width - 1 - (shadow ? shadowSize : 0), height - 1 -
                   (shadow ? shadowSize : 0));

        // Offset the shadow to the lower right.
        if (shadow && shadowSize > 0) {
            // Right and bottom strips in a translucent shadow color
            g.setColor(new Color(shadowColor.getRed(), shadowColor.getGreen(),
                                 shadowColor.getBlue(), 64));
            // Strips use shadowColor at alpha 64. For width 100 and size 6, the right strip covers
            // x 94..99 from y = 6 down.
            g.fillRect(x + width - shadowSize, y + shadowSize, shadowSize, height -
                       shadowSize);
            // The bottom strip starts shadowSize in from the left, giving the offset look.
            g.fillRect(x + shadowSize, y + height - shadowSize, width - 2 * shadowSize, shadowSize);
        }
        g.setColor(oldColor);
    }

    public Insets getBorderInsets(Component c) {
        return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    public Insets getBorderInsets(Component c, Insets insets) {
        // Thickness on left and top; right and bottom add shadowSize. Thickness 1 and size 6 give
        // 1, 1, 7, 7.
        insets.left = insets.top = thickness;
        insets.right = insets.bottom = (shadow) ? shadowSize + thickness :
            thickness;

        return insets;
    }

    public int getShadowSize() {
        return shadowSize;
    }

    public void setShadowSize(int sz) {
        shadowSize = sz;
    }

    public Color getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(Color c) {
        shadowColor = c;
    }

    public void setThickness(int thickness) {
        this.thickness = thickness;
    }

    public boolean isShadow() {
        return shadow;
    }

    public void setShadow(boolean shadow) {
        this.shadow = shadow;
    }
}
