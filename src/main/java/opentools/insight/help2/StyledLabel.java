/*
 * Label that takes its colour and font from InsightColors, or from the look-and-feel Label
 * defaults when the custom flags are off, and derives an optional style and size from that base
 * font. The size and style setters reapply the font only when the value changes; the custom flags
 * are only stored and take effect at the next apply.
 */
package opentools.insight.help2;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.UIManager;

public class StyledLabel extends JLabel
{
	public static final int UNSET_FONT_STYLE = -1;
	public static final int UNSET_FONT_SIZE = -1;
	private boolean customFont = true;
	private boolean customColor = true;
	private int fontStyle = UNSET_FONT_STYLE;
	private int fontSize = UNSET_FONT_SIZE;
	/**
	 * JLabel's constructor calls updateUI before the field initializers run, while fontStyle is
	 * still 0 and customFont is false; this flag skips that call, and the constructor applies
	 * colour and font itself.
	 */
	private boolean initialized;

	public StyledLabel()
	{
		applyColor();
		applyFont();
	}

	public void updateUI()
	{
		super.updateUI();
		if ( initialized )
		{
			applyColor();
			applyFont();
		}
		initialized = true;
	}

	protected void applyColor(){
		if ( isCustomColor() )
			setForeground( InsightColors.getMemberForeground() );
		else
			setForeground( UIManager.getColor("Label.foreground") );
	}

	protected void applyFont(){
		Font font = isCustomFont() ? InsightColors.getMemberFont() : null;
		// base font!
		if ( font == null )
			font = UIManager.getFont("Label.font");

		// Example: a 12-point plain base with style ITALIC and size unset derives a 12-point
		// italic font.
		if ( fontStyle != UNSET_FONT_STYLE || fontSize != UNSET_FONT_SIZE )
		{
			if ( font != null )
				font = font.deriveFont( fontStyle != UNSET_FONT_STYLE ? fontStyle : font.getStyle(),
					( fontSize != UNSET_FONT_SIZE ? fontSize : font.getSize()) );
		}

		if ( font != null )
			setFont( font );
	}

	public int getFontSize(){
		return fontSize;
	}

	/**
	 * Sets the font size and updates the UI.
	 * @param size the size to set
	 */
	public void setFontSize( int size )
	{
		final int save = fontSize;
		fontSize = size;
		if ( save != fontSize )
			applyFont();
	}

	public int getFontStyle(){
		return fontStyle;
	}

	public void setFontStyle( int style )
	{
		final int save = fontStyle;
		fontStyle = style;
		if ( save != fontStyle )
			applyFont();
	}

	public boolean isCustomFont(){
		return customFont;
	}

	public void setCustomFont( boolean custom ){
		customFont = custom;
	}

	public void setCustomColor( boolean custom ){
		customColor = custom;
	}

	public boolean isCustomColor(){
		return customColor;
	}

}
