/*
 * Base painter that stores the text style given to it, leaving painting and colour handling to
 * subclasses; the stored style is not read here.
 */
package opentools.timeout.highlight;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Shape;

import javax.swing.text.JTextComponent;
import javax.swing.text.Style;

public abstract class StylePainter implements StyledPainter {
  protected Style style = null;

  public void setStyle(Style style) {
    this.style = style;
  }

  public Style getStyle() {
    return style;
  }

  public abstract void paint(Graphics g, int offs0, int offs1, Shape bounds,
                             JTextComponent c);

  public abstract void setColor(Color color);
}
