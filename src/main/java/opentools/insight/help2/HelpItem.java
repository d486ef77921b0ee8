/*
 * Describes a help entry by tooltip, text, normal and selected icons, with settable selected and
 * highlighted flags.
 */
package opentools.insight.help2;

import javax.swing.Icon;

public interface HelpItem
{
	public String getTooltip();
	public Icon getIcon();
	public String getText();
	public Icon getSelectedIcon();

	public boolean isSelected();
	public void setSelected( boolean selected );

	public boolean isHighlighted();
	public void setHighlighted( boolean highlighted );
}
