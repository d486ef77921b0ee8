package opentools.document.filter;

/**
 * Accepts a name suffix: empty, or identifier parts only, so that the suffix can end a Java name.
 */
public class SuffixDocument extends FilteredDocument
{

	protected boolean validate(String text)
	{
		int length = text.length();
		for (int x = 0; x < length; x++)
		{
			if (!Character.isJavaIdentifierPart(text.charAt(x)))
			{
				return false;
			}
		}
		return true;
	}

}
