package opentools.document.filter;

import static org.junit.Assert.assertEquals;

import javax.swing.text.BadLocationException;

import org.junit.Test;

/** The Code Style fields keep only what can start (prefix) or end (suffix) a Java name. */
public class NameAffixDocumentsTest {

	private static String type(FilteredDocument doc, String text) throws BadLocationException {
		for (int i = 0; i < text.length(); i++) {
			doc.insertString(doc.getLength(), text.substring(i, i + 1), null);
		}
		return doc.getText(0, doc.getLength());
	}

	@Test
	public void prefixMustStartANameAndSuffixMayHoldDigits() throws BadLocationException {
		assertEquals("m_a1", type(new PrefixDocument(), "1m_ a1."));
		assertEquals("1_b", type(new SuffixDocument(), "1_ b;"));
		PrefixDocument prefix = new PrefixDocument();
		type(prefix, "a1");
		// Removing the leading letter would leave the prefix starting with a digit.
		prefix.remove(0, 1);
		assertEquals("a1", prefix.getText(0, prefix.getLength()));
	}
}
