package opentools.document.filter;

/**
 * Accepts a name prefix: empty, or an identifier start followed by identifier parts, so that the
 * prefix can begin a Java name.
 */
public class PrefixDocument extends FilteredDocument
{

	protected boolean validate(String text)
	{
		int length = text.length();
		if (length == 0)
		{
			return true;
		}
		if (!Character.isJavaIdentifierStart(text.charAt(0)))
		{
			return false;
		}
		for (int x = 1; x < length; x++)
		{
			if (!Character.isJavaIdentifierPart(text.charAt(x)))
			{
				return false;
			}
		}
		return true;
	}

}
