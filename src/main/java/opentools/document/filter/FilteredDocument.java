/*
 * A Swing plain document that checks every edit before applying it. Each insert or removal first
 * builds the text that would result and hands it to the subclass's validate rule. The edit is
 * applied only if that rule accepts it; otherwise the document beeps and stays unchanged.
 */
package opentools.document.filter;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public abstract class FilteredDocument extends PlainDocument
{

	public FilteredDocument()
	{
		super();
	}

	public void remove(int offset, int length) throws BadLocationException
	{
		String theText = this.getText(0, this.getLength());
		String beginText = theText.substring(0, offset);
		// Cuts out offset up to offset+length. For example, removing 2 characters at 1 from "abcd"
		// tests "ad".
		String endText = theText.substring(length + offset, theText.length());
		String fullText = beginText + endText;
		if (validate(fullText))
		{
			super.remove(offset, length);
		}
		else
		{
			Toolkit.getDefaultToolkit().beep();
		}
	}

	public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException
	{
		String theText = this.getText(0, this.getLength());
		String beginText = theText.substring(0, offset);
		String endText = theText.substring(offset, theText.length());
		String fullText = beginText + str + endText;
		if (validate(fullText))
		{
			super.insertString(offset, str, attr);
		}
		else
		{
			Toolkit.getDefaultToolkit().beep();
		}
	}

	protected abstract boolean validate(String fullText);
}
