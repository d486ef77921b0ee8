/*
 * Draws a single line under a span in the painter's colour, which starts blue and follows the
 * foreground of any style that is set.
 */
package opentools.timeout.highlight;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.JTextComponent;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

public class UnderlinePainter extends StylePainter {
  private Color color = Color.blue;

  public void paint(Graphics g, int p0, int p1, Shape bounds, JTextComponent c) {
    try {
      // Grab coordinates of region to underline
      Rectangle rStart = c.modelToView(p0);
      Rectangle rEnd = c.modelToView(p1);
      Rectangle r = rStart.union(rEnd);
      int rX = (int)r.getX();
      int rY = (int)r.getY() + (int)r.getHeight() - 1;
      // Holds the end x for drawLine, not a width: for x 10 and width 50 the line ends at 58. The
      // line sits two pixels above the bottom, so y 20 and height 15 give 33.
      int rWidth = (int)r.getWidth() + rX - 2;

      // Do the actual (re)painting
      Color c0 = g.getColor();
      g.setColor(color);
      g.drawLine(rX, rY - 1, rWidth, rY - 1);
      g.setColor(c0);
    }
    catch (Exception ex) {
      ex.printStackTrace(System.out);
    }
  }

  public void setStyle(Style style) {
    super.setStyle(style);
    color = StyleConstants.getForeground(style);
  }

  public Color getColor() {
    return color;
  }

  public void setColor(Color color) {
    this.color = color;
  }

}
