/*
 * Accepts text only when it reads as Java identifiers joined by single dots or semicolons, with
 * line breaks allowed after the first character. Empty text passes.
 */
package opentools.document.filter;

public class ClassNameFilter extends FilteredDocument
{

	protected boolean validate(String text)
	{
		char previousCharacter;
		int length = text.length();
		if (length == 0)
		{
			return true;
		}
		else if (!Character.isJavaIdentifierStart(text.charAt(0)))
		{
			return false;
		}
		previousCharacter = text.charAt(0);
		for (int x = 1; x < length; x++)
		{
			char temp = text.charAt(x);
			if (!Character.isJavaIdentifierPart(temp))
			{
				if (temp == ';')
				{
					// Two separators in a row, such as "a.;b" or "a..b", are rejected.
					if (previousCharacter == ';' | previousCharacter == '.')
					{
						return false;
					}
				}
				else if (temp == '.')
				{
					if (previousCharacter == ';' | previousCharacter == '.')
					{
						return false;
					}
				}
				else if (temp == ' ')
				{
					return false;
				}
				else if (temp != '\n' && temp != '\r')
				{
					return false;
				}
			}
			else
			{
				// After a separator the next character must be able to start an identifier, so
				// "java.1x" fails while "java.x1" passes.
				if ((previousCharacter == ';' | previousCharacter == '.') & (!Character.isJavaIdentifierStart(temp)))
				{
					return false;
				}
			}
			previousCharacter = temp;
		}
		return true;
	}

}
