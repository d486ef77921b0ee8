package opentools.insight.help2;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;
import javax.swing.plaf.basic.BasicGraphicsUtils;

/**
 * draws a rectangular border around the object
 * support different thickness and dash style
 */
class FrameBorder extends AbstractBorder
{
	/**
	 * Extra horizontal space, added outside the lines on the left and right sides only.
	 */
	private static final int PADDING = 4;
	protected Color color = null;
	protected int thickness = 1;
	protected boolean dashed = true;

	/**
	 * paint a border at specified bounds
	 * @param c
	 * @param g
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	public void paintBorder( Component c, Graphics g, int x, int y, int width, int height )
	{
		Color cSave = g.getColor();
			g.setColor(color);

			// Each pass draws a one-pixel rectangle inset by i on every side. Width 20 and
			// thickness 2 give widths 19 and 17. The -1 is there because drawRect covers width+1
			// pixels.
			for (int i=0; i<thickness; i++)
				if ( !dashed )
					g.drawRect( x + i, y + i, width - i - i - 1, height - i - i - 1 );
				else
					BasicGraphicsUtils.drawDashedRect( g, x+i, y+i, width - i - i - 1, height - i - i - 1 );

		// Restores the caller's colour so later painting is not tinted.
		g.setColor( cSave );
	}

	/**
	 * reurns the amount of space the border occupies
	 * @param c
	 * @return
	 */
	public Insets getBorderInsets( Component c )
	{
		// Thickness 1 gives top and bottom 1, and left and right 5.
		return new Insets( thickness,thickness + PADDING,thickness,thickness + PADDING);
	}

	/**
	 * Fills the caller's Insets instead of allocating. It must report the same values as the
	 * one-argument version.
	 */
	public Insets getBorderInsets(Component c, Insets insets)
	{
		insets.left = insets.right = thickness + PADDING;
		insets.top = insets.bottom = thickness;
		return insets;
	}

	/**
	 * returns the color of the line
	 * @return
	 */
	public Color getColor()
	{
		return color;
	}

	/**
	 * sets the color of the line
	 * @param color
	 */
	public void setColor( Color color )
	{
		this.color = color;
	}

	/**
	 * sets the line thickness
	 * @param thickness
	 */
	public void setThickness( int thickness )
	{
		this.thickness = thickness;
	}

	/**
	 * Returns the dashed flag.
	 * @return boolean
	 */
	public boolean isDashed()
	{
		return dashed;
	}

	/**
	 * Sets the dashed flag.
	 * @param shouldFill the flag to set
	 */
	public void setDashed( boolean shouldFill )
	{
		this.dashed = shouldFill;
	}
}
