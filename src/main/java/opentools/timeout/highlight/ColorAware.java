/*
 * Lets a painter take the colour to draw with.
 */
package opentools.timeout.highlight;

import java.awt.Color;

public interface ColorAware {
  public void setColor(Color color);
}
