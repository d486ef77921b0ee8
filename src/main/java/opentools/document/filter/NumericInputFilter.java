/*
 * Accepts only empty text or text that Integer.parseInt can read. Negative values pass only when
 * they were allowed at construction.
 */
package opentools.document.filter;

public class NumericInputFilter extends FilteredDocument
{
	private boolean allowNegative=false;

	
	public NumericInputFilter(boolean allowNegative)
	{
		super();
		this.allowNegative=allowNegative;
	}
	
	/**
	 * Leaves allowNegative false, so negative values are refused.
	 */
	public NumericInputFilter()
	{
		
	}
	protected boolean validate(String text)
	{
		try
		{
			if (text == null)
			{
				return true;
			}
			if (text.equals(""))
			{
				return true;
			}
			int value = Integer.parseInt(text);
			if (value<0)
			{
				return allowNegative;
			}
			return true;
		}
		catch (NumberFormatException e)
		{
			return false;
		}
	}
}
