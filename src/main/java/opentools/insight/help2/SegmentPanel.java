package opentools.insight.help2;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.border.AbstractBorder;

/** This is a panel that draws a line beteen itself and the previous segment panel
  if shown.  The line is assumed to be drawn between a left and right
  structure such as the parameter panels in Insight.  \PRIVATE\
 */
public class SegmentPanel extends JPanel {
  static final SegmentBorder BORDER = new SegmentBorder();
  protected boolean attached = false;

  public SegmentPanel() {
    this.setBorder(BORDER);
    // The cast relies on JPanel's default FlowLayout; zero gaps keep children flush, so only the
    // border insets space them.
    FlowLayout layout = (FlowLayout) this.getLayout();
    layout.setHgap(0);
    layout.setVgap(0);
  }

/** Defined by JComponent.  Overriden here to determine if this segment is attached to the previous segment
*/
  public void addNotify() {
    // attached is computed once, when the panel is added to a displayable parent; reordering
    // siblings later does not update it.
    super.addNotify();
    attached = computeAttached();
  }

/** Returns true if the previous component in this parent is a SegmentPanel.  False
    is also returned if this component is not found in its parent.
*/
  protected boolean computeAttached() {
    boolean res = false;
    Component comps[] = getParent().getComponents();
    for(int ithComp = 0; ithComp < comps.length; ithComp++) {
      if(comps[ithComp] == this) {
        // The first child is never attached because it has no previous component.
        if(ithComp > 0
          && (comps[ithComp - 1] instanceof SegmentPanel)) {
          res = true;
        }
        break;
      }
    }
    return res;
  }

/** Defined by JComponent.  Overriden here to ensure background color is correct.
*/
  public void updateUI() {
    super.updateUI();
    this.setBackground(InsightColors.getMemberBackground());
  }

/** This is an internal class that does the painting of the interrupted border
*/
  static class SegmentBorder extends AbstractBorder {
    static final int INSET = 4;

    public void paintBorder(Component c, Graphics g, int x, int y, int width,
                            int height)
    {
      // Only attached panels draw the divider at the left edge: a dark line at x and a light line
      // at x + 1, running from y + 4 down to y + height - 4.
      if(((SegmentPanel)c).attached) {
        Color oldMode = g.getColor();
        Color memBG = InsightColors.getMemberBackground();
        g.setColor(memBG.darker());
        g.drawLine(x, y + INSET, x, y + height - INSET);
        g.setColor(memBG.brighter());
        g.drawLine(x + 1, y + INSET, x + 1, y + height - INSET);
        g.setColor(oldMode);
      }
    }

    public Insets getBorderInsets(Component c) {
      // The left inset is 3 when attached, leaving room for the two-pixel divider plus one pixel,
      // and 1 otherwise. This must match the two-argument form below.
      return new Insets(1, ((SegmentPanel)c).attached ? INSET - 1 : 1, 1, 1);
    }

    public Insets getBorderInsets(Component c, Insets insets) {
      insets.left = ((SegmentPanel)c).attached ? INSET - 1 : 1;
      insets.bottom =1;
      insets.right = 1;
      insets.top = 1;
      return insets;
    }
  }
}
