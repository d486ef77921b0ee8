/*
 * Panel with an icon on the left and a centred italic text label, framed by a DoubleBevelBorder;
 * the hint is the icon's tooltip.
 */
package opentools.insight.help2;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class IconTextPanel extends JPanel
{
	BorderLayout layout = new BorderLayout();
	JLabel iconLabel = new JLabel();
	StyledLabel textLabel = new StyledLabel();

	public IconTextPanel()
	{
		// Any exception from initLayout is printed rather than thrown, so a layout failure does
		// not stop construction.
		try
		{
			initLayout();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}

	public void updateUI(){
		super.updateUI();
		// Darker than the member background, and reapplied on each updateUI.
		setBackground( InsightColors.getMemberBackground().darker());
	}

	private void initLayout() throws Exception
	{
		setLayout(layout);
		add(iconLabel, BorderLayout.WEST);
		add(textLabel, BorderLayout.CENTER);

		setOpaque(true);
		textLabel.setHorizontalAlignment(SwingConstants.CENTER);
		textLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		// a space actually creates a place holder
		textLabel.setText(" ");
		setBorder( new DoubleBevelBorder( 0 ));
		// setCustomFont does not reapply the font, so it must come before setFontStyle, whose
		// change from unset to ITALIC runs applyFont on the Label.font base.
		textLabel.setCustomFont( false );
		textLabel.setFontStyle( Font.ITALIC );
	}

	public void setText( String text )
	{
		// if the text is null set it to space to avoid a place holder vanishing
		textLabel.setText( text != null ? text : " " );
	}

	public String getText()
	{
		return textLabel.getText();
	}

	public void setIcon( Icon icon )
	{
		iconLabel.setIcon( icon );
	}

	public Icon getIcon()
	{
		return iconLabel.getIcon();
	}

	public String getHint()
	{
		return iconLabel.getToolTipText();
	}

	public void setHint( String hint )
	{
		iconLabel.setToolTipText( hint );
	}

}
