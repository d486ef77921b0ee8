/*
 * Draws list cells as a panel with a title label and a detail label placed side by side by
 * RatioLayout, with a FrameBorder whose color and dash style mark focus and separator rows. For
 * each cell, getListCellRendererComponent stores the value, takes colors from the selection state,
 * and fills the labels through overridable getters that read a HelpItem or fall back to the
 * value's string. Styled fonts are derived from the base font on first use and cached until
 * setBaseFont. EdgeLayout and RatioEdgeLayout are three-child left, centre and right layouts.
 */
package opentools.insight.help2;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

public class PopupListCellRenderer extends JPanel implements ListCellRenderer
{
	/**
	 * Like EdgeLayout, but the left child is capped at leftRatio of the width, and the centre
	 * starts at that ratio point whatever the left child's actual width is.
	 */
	public static class RatioEdgeLayout extends EdgeLayout
	{
		protected float leftRatio = 0.2f;

		public float getLeftRatio()
		{
			return leftRatio;
		}

		public void setLeftRatio(float leftRatio)
		{
			this.leftRatio = leftRatio;
		}

		/**
		 * Example: width 200, gap 0, left preferred 60, right preferred 50: the left child gets
		 * min(60,40)=40 at x=2, the right child 50 at x=148, and the centre x=44 with width
		 * 200-44-50-4=102.
		 */
		public void layoutContainer(Container parent)
		{
			final int MARGIN = 2;
			int xWidth = parent.getWidth() - gap;
			Rectangle rect = new Rectangle(0, 0, 0, 0);

			Component component = parent.getComponent(0);
			rect.width = Math.min(component.getPreferredSize().width, (int) (leftRatio * xWidth));
			rect.height = component.getPreferredSize().height;
			rect.x = MARGIN;
			component.setBounds(rect);
			int leftWidth = rect.width;

			component = parent.getComponent(2);
			rect.width = Math.min(component.getPreferredSize().width, xWidth - leftWidth - MARGIN);
			rect.height = component.getPreferredSize().height;
			rect.x = xWidth - rect.width - MARGIN;
			component.setBounds(rect);
			int rightWidth = rect.width;

			component = parent.getComponent(1);
			rect.x = (int) (leftRatio * xWidth) + 2 * MARGIN;
			rect.width = xWidth - rect.x - rightWidth - 2 * MARGIN;
			rect.height = component.getPreferredSize().height;
			component.setBounds(rect);
		}
	}

	/**
	 * Needs at least three children: index 0 on the left, 2 on the right and 1 in the centre, all
	 * at y=0. gap reduces the usable width.
	 */
	public static class EdgeLayout implements LayoutManager
	{
		protected int gap = 0;

		public void addLayoutComponent(String str, Component comp)
		{
		}

		public void removeLayoutComponent(Component comp)
		{
		}

		/**
		 * Takes the largest child width and height rather than a sum, so the preferred width only
		 * covers the widest child.
		 */
		public Dimension preferredLayoutSize(Container parent)
		{
			Dimension dim = new Dimension(0, 0);

			int count = parent.getComponentCount();

			for (int i = 0; i < count; i++)
			{
				Dimension d = parent.getComponent(i).getPreferredSize();

				if (dim.width < d.getWidth())
					dim.width = (int) d.getWidth();

				if (dim.height < d.getHeight())
					dim.height = (int) d.getHeight();
			}
			return dim;
		}

		public Dimension minimumLayoutSize(Container parent)
		{
			Dimension dim = new Dimension(0, 0);

			int count = parent.getComponentCount();

			for (int i = 0; i < count; i++)
			{
				Dimension d = parent.getComponent(i).getMinimumSize();

				if (dim.width < d.getWidth())
					dim.width = (int) d.getWidth();

				if (dim.height < d.getHeight())
					dim.height = (int) d.getHeight();
			}
			return dim;
		}

		/**
		 * The left child keeps its preferred width, the right child is placed against the right
		 * edge, and the centre fills what is left. Example: width 300, left 80, right 60: left at
		 * x=2, right at x=238, centre at x=82 with width 156.
		 */
		public void layoutContainer(Container parent)
		{
			final int MARGIN = 2;
			int xWidth = parent.getWidth() - gap;
			Rectangle rect = new Rectangle(0, 0, 0, 0);

			Component component = parent.getComponent(0);
			rect.width = Math.min(component.getPreferredSize().width, xWidth);
			rect.height = component.getPreferredSize().height;
			rect.x = MARGIN;
			component.setBounds(rect);
			int leftWidth = rect.width;

			component = parent.getComponent(2);
			rect.width = Math.min(component.getPreferredSize().width, xWidth - leftWidth - MARGIN);
			rect.height = component.getPreferredSize().height;
			rect.x = xWidth - rect.width - MARGIN;
			component.setBounds(rect);
			int rightWidth = rect.width;

			component = parent.getComponent(1);
			// Two margins of 2 separate the centre from its neighbours.
			rect.width = xWidth - leftWidth - rightWidth - 2 * MARGIN;
			rect.height = component.getPreferredSize().height;
			rect.x = leftWidth + MARGIN;
			component.setBounds(rect);
		}

		public void setGap(int value)
		{
			gap = value;
		}
	}

	/**
	 * The first child gets ratio of the width, the rest share the remainder equally, and all get
	 * the full height.
	 */
	public static class RatioLayout implements LayoutManager
	{
		private float ratio = 0.55f;

		public RatioLayout()
		{
		}

		public RatioLayout(float ratio)
		{
			this.ratio = ratio;
		}

		public void addLayoutComponent(String str, Component comp)
		{
		}

		public void removeLayoutComponent(Component comp)
		{
		}

		/**
		 * Hidden children are skipped when measuring, but layoutContainer still sizes them.
		 */
		public Dimension preferredLayoutSize(Container parent)
		{
			Dimension dim = new Dimension(0, 0);

			int count = parent.getComponentCount();

			for (int i = 0; i < count; i++)
			{
				Component component = parent.getComponent(i);

				if (component.isVisible())
				{
					Dimension d = component.getPreferredSize();

					if (dim.width < d.getWidth())
						dim.width = (int) d.getWidth();

					if (dim.height < d.getHeight())
						dim.height = (int) d.getHeight();
				}
			}
			return dim;
		}

		public Dimension minimumLayoutSize(Container parent)
		{
			Dimension dim = new Dimension(0, 0);

			int count = parent.getComponentCount();

			for (int i = 0; i < count; i++)
			{
				Component component = parent.getComponent(i);

				if (component.isVisible())
				{
					Dimension d = component.getMinimumSize();

					if (dim.width < d.getWidth())
						dim.width = (int) d.getWidth();

					if (dim.height < d.getHeight())
						dim.height = (int) d.getHeight();
				}
			}
			return dim;
		}

		public void layoutContainer(Container parent)
		{
			int componentCount = parent.getComponentCount();
			int xWidth = parent.getWidth();
			int height = parent.getHeight();
			// A single child takes the whole width. With width 200 and ratio 0.55, two children
			// get 110 and 90, and three get 110, 45 and 45.
			int leftWidth = (componentCount == 1) ? xWidth : (int) (ratio * xWidth);
			int rightWidth = (componentCount > 1) ? (xWidth - leftWidth) / (componentCount - 1) : 0;

			int xPos = 0;

			for (int i = 0; i < componentCount; i++)
			{
				Component component = parent.getComponent(i);
				Rectangle rect = component.getBounds();

				if (i == 0)
					rect.width = leftWidth;
				else
					rect.width = rightWidth;

				rect.height = height;
				rect.x = xPos;
				xPos += rect.width;
				component.setBounds(rect);
			}
		}

		public float getRatio()
		{
			return ratio;
		}

		public void setRatio(float ratio)
		{
			this.ratio = ratio;
		}
	}

	protected JLabel titleLabel = new JLabel();
	protected JLabel detailLabel = new JLabel();
	protected RatioLayout layout = new RatioLayout();
	protected FrameBorder border = new FrameBorder();

	/**
	 * Replaced by the line color of the look and feel's focus border when that border is a
	 * LineBorder.
	 */
	protected Color focusColor = Color.yellow;
	/**
	 * Taken from the panel's font at construction; it is the base for all styled fonts.
	 */
	private Font baseFont = getFont();
	/**
	 * Derived fonts cached per style; setBaseFont clears them all.
	 */
	private Font plainFont = null;
	private Font boldFont = null;
	private Font italicFont = null;
	private Font boldItalicFont = null;
	protected HelpItem item = null;
	protected Object value = null;

	/**
	 * The same panel is returned for every cell, so each call must reset every color, font, text
	 * and icon. setValue runs first because all the getters read from it.
	 */
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		// step 1: check out the the value
		setValue(value);

		// step 2: setting the appropriate colors
		if (isSelected)
		{
			setBackground(list.getSelectionBackground());
			titleLabel.setForeground(list.getSelectionForeground());
			detailLabel.setForeground(list.getSelectionForeground());
		}
		else
		{
			setBackground(list.getBackground());
			titleLabel.setForeground(list.getForeground());
			detailLabel.setForeground(list.getForeground());
		}

		// An unfocused cell gets a border in the list background color, so the border does not
		// show.
		if (cellHasFocus)
			border.setColor(focusColor);
		else
			border.setColor(list.getBackground());

		detailLabel.setFont(getBaseFont());
		// Separator rows get a solid border, drawn in the list foreground when the cell is
		// unfocused.
		if (isSeparator())
		{
			border.setDashed(false);

			if (!cellHasFocus)
				border.setColor(list.getForeground());
		}
		else
			border.setDashed(true);

		titleLabel.setText(getTitle());
		titleLabel.setIcon(getIcon());
		// The title is bold only for selected items.
		titleLabel.setFont(deriveStyledFont(isBold() ? Font.BOLD : Font.PLAIN));

		detailLabel.setText(getDetail());
		detailLabel.setIcon(getDetailIcon());

		return this;
	}

	public String valueToString(Object value)
	{
		return (value != null) ? value.toString() : null;
	}

	public Font getBaseFont()
	{
		return baseFont;
	}

	/**
	 * The cache must be cleared, or the derived fonts would keep the old base font.
	 */
	public void setBaseFont(Font baseFont)
	{
		this.baseFont = baseFont;
		plainFont = null;
		boldFont = null;
		italicFont = null;
		boldItalicFont = null;
	}

	/**
	 * Each of the four styles is derived once and then reused; any other style value returns the
	 * base font uncached.
	 */
	protected Font deriveStyledFont(int style)
	{
		Font font = getBaseFont();

		switch (style)
		{
			case Font.PLAIN:
				if (plainFont == null)
					plainFont = font.deriveFont(style);
				font = plainFont;
				break;

			case Font.BOLD:
				if (boldFont == null)
					boldFont = font.deriveFont(style);
				font = boldFont;
				break;

			case Font.ITALIC:
				if (italicFont == null)
					italicFont = font.deriveFont(style);
				font = italicFont;
				break;

			case (Font.BOLD | Font.ITALIC):
				if (boldItalicFont == null)
					boldItalicFont = font.deriveFont(style);
				font = boldItalicFont;
				break;
		}
		return font;
	}

	/**
	 * Exceptions are printed, so a failed setup leaves a panel without its labels or layout.
	 */
	public PopupListCellRenderer()
	{
		try
		{
			focusColor = lookupFocusColor();
			initComponents();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Keeps the current color when no LineBorder is installed for focused cells.
	 */
	private Color lookupFocusColor()
	{
		Border b = UIManager.getBorder("List.focusCellHighlightBorder");

		return b instanceof LineBorder ? ((LineBorder) b).getLineColor() : focusColor;
	}

	/**
	 * Reads the focus color again whenever the look and feel changes.
	 */
	public void updateUI()
	{
		super.updateUI();
		focusColor = lookupFocusColor();
	}

	private void initComponents() throws Exception
	{
		setLayout(layout);
		add(titleLabel, null);
		add(detailLabel, null);
		setBorder(border);
	}

	/**
	 * item is non-null only for HelpItem values, and the getters use that to choose their result.
	 */
	protected void setValue(Object value)
	{
		this.value = value;

		if (this.value instanceof HelpItem)
			item = (HelpItem) this.value;
		else
			item = null;
	}

	/**
	 * Non-item values show their toString with no icon, detail or styling.
	 */
	public String getTitle()
	{
		return item != null ? item.getTooltip() : value.toString();
	}

	public Icon getIcon()
	{
		return item != null ? item.getIcon() : null;
	}

	public String getDetail()
	{
		return item != null ? item.getText() : null;
	}

	public Icon getDetailIcon()
	{
		return item != null ? item.getSelectedIcon() : null;
	}

	public boolean isBold()
	{
		return item != null ? item.isSelected() : false;
	}

	public boolean isSeparator()
	{
		return item != null ? item.isHighlighted() : false;
	}

	/**
	 * Gives 0 unless the list has more rows than it shows. Otherwise it returns the fixed cell
	 * width minus the viewport width: 300 and 284 give 16. The list's parent's parent must be a
	 * JScrollPane.
	 */
	protected int computeScrollOffset(JList list)
	{
		int offset = 0;

		if (list.getVisibleRowCount() < list.getModel().getSize())
			offset = list.getFixedCellWidth() - ((JScrollPane) list.getParent().getParent()).getViewport().getWidth();

		return offset;
	}
}
