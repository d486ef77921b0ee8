package opentools.timeout;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * This UI draws an underline under the label
 */
class UnderlineLabelUI extends BasicLabelUI {
    // The gap between the baseline of the text and the underline
    public static final int UNDERLINE_GAP = 2;

    /**
     * Static scratch objects are reused by every paint call on every label, so painting must stay
     * on one thread.
     */
    private static Insets viewInsets = new Insets(0, 0, 0, 0);
    private static Rectangle textRect = new Rectangle();
    private static Rectangle iconRect = new Rectangle();
    private static Rectangle viewRect = new Rectangle();

    public void paint(Graphics g, JComponent c) {
        // Draw the label normally.
        super.paint(g, c);

        // The cast requires this UI to be installed only on HoverLabel. HTML-rendered text is
        // never underlined.
        HoverLabel label = (HoverLabel)c;
        String text = label.getText();

        // If we aren't in the hovered state, then get outta here!
        if (!label.isHovered() || text == null || c.getClientProperty(
            BasicHTML.propertyKey) != null) {
            return;
        }

        Icon icon = (label.isEnabled()) ? label.getIcon() :
            label.getDisabledIcon();

        FontMetrics fm = g.getFontMetrics();
        viewInsets = c.getInsets(viewInsets);

        // Despite the names, textRect is passed as layoutCL's available view bounds, and viewRect
        // receives the computed text bounds.
        textRect.x = viewInsets.left;
        textRect.y = viewInsets.top;
        textRect.width = c.getWidth() - (viewInsets.left + viewInsets.right);
        textRect.height = c.getHeight() - (viewInsets.top +
                                           viewInsets.bottom);

        iconRect.x = iconRect.y = iconRect.width = iconRect.height = 0;
        viewRect.x = viewRect.y = viewRect.width = viewRect.height = 0;

        // This magic layout function comes from BasicLabelUI!
        // All we want from it is the text view rect.
        layoutCL(label, fm, text, icon, textRect, iconRect, viewRect);

        int x1 = viewRect.x;
        // Adding the ascent puts y1 on the text baseline. For example, a top of 3 and an ascent of
        // 12 give an underline at y = 17.
        int y1 = viewRect.y + fm.getAscent();

        g.setColor(label.getHoverColor());
        g.drawLine(x1, y1 + UNDERLINE_GAP, x1 + viewRect.width, y1 + UNDERLINE_GAP);
    }
}
