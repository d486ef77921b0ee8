/*
 * Extends the Swing bevel border with a second vertical ridge drawn a fixed distance in from the
 * right edge. Both paint overrides first let the superclass draw the normal raised or lowered
 * bevel. They then draw two adjacent one-pixel lines in the outer highlight and outer shadow
 * colors, swapping their order to match the bevel type, and restore the graphics color.
 */
package opentools.insight.help2;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.BevelBorder;

public class DoubleBevelBorder extends BevelBorder {
  private static final int BEVEL_OFFSET = 5;

  public DoubleBevelBorder(int bevelType) {
    super(bevelType);
  }

  public DoubleBevelBorder(int bevelType, Color highlight, Color shadow) {
    super(bevelType, highlight, shadow);
  }

  public DoubleBevelBorder(int bevelType, Color highlightOuter,
                                   Color highlightInner, Color shadowOuter,
                                   Color shadowInner) {
    super(bevelType, highlightOuter, highlightInner,
          shadowOuter, shadowInner);
  }

  protected void paintRaisedBevel(Component c, Graphics g, int x, int y,
                                  int width, int height) {
    super.paintRaisedBevel(c,g,x,y,width,height);
    Color oldc = g.getColor();
    g.setColor(getHighlightOuterColor(c));
    // Positions come from width and height alone and ignore x and y. With width 100 the highlight
    // line is at x=94 and the shadow line at x=93, each running from y=2 to height-3.
    g.drawLine(width - BEVEL_OFFSET - 1, 2, width - BEVEL_OFFSET - 1, height - 3);
    g.setColor(getShadowOuterColor(c));
    g.drawLine(width - BEVEL_OFFSET - 2, 2, width - BEVEL_OFFSET - 2, height - 3);
    g.setColor(oldc);
}

  protected void paintLoweredBevel(Component c, Graphics g, int x, int y,
                                   int width, int height) {
    super.paintLoweredBevel(c,g,x,y,width,height);
    Color oldc = g.getColor();
    g.setColor(getShadowOuterColor(c));
    g.drawLine(width - BEVEL_OFFSET - 1, 2, width - BEVEL_OFFSET - 1, height - 3);
    g.setColor(getHighlightOuterColor(c));
    g.drawLine(width - BEVEL_OFFSET - 2, 2, width - BEVEL_OFFSET - 2, height - 3);
    g.setColor(oldc);
}

}
