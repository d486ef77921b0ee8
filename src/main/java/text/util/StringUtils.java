package text.util;

// ===============================================================================
/**
 <P>
 Class with methods for string's comparison
 *
 */
// ===============================================================================
public class StringUtils {

	/**
	 An equality test for strings with null checks
	 <P>
	 @param      s1     First string to compare
	 <P>
	 @param      s2     Second string to compare
	 <P>
	 @return     true if <CODE>s1.equals(s2)</CODE>
	 */
	public static boolean isEqual(String s1, String s2) {
		// Two nulls count as equal; one null and one non-null never do.
		if (s1 == null && s2 == null)
			return true;
		// Past here at most one argument is null, so equals is called on whichever one is not.
		if (s1 != null)
			return s1.equals(s2);
		else
			return s2.equals(s1);
	}

	/**
	 Splits string by the specified separator<BR>
	 Result strings are trimmed before they will put into array<BR>
	 <P>
	 @param      str     Source string to split
	 <P>
	 @param      separator	Separator which define boundaries
	 <P>
	 @return     Array of strings filled with non-delimited tokens, or
	 null if  no tokens to fill array
	 */
	public static String[] split(String str, char separator) {
		// Null or empty input gives null, not an empty array.
		if (str==null || str.length() <= 0) return null;
		char[] strchars = str.toCharArray();
		int c_cnt = 0;
		for (int i = 0; i < strchars.length; i++) {
			if (strchars[i] == separator)
				++c_cnt;
		}
		String[] res = null;
		// With no separator the whole string is the only token, and it is not trimmed.
		if (c_cnt <= 0)
			res = new String[] {str};
		else { //  c_cnt>0
			// ------------------- find tokens
			res = new String[c_cnt + 1];
			// The array holds one slot more than the separator count, and empty tokens are kept:
			// "a, ,b," with ',' gives {"a", "", "b", ""}.
			for (int i = 0, index = 0, index_o = -1; ; ++i) {
				index_o = index;
				index = str.indexOf(separator, index_o);
				if (index < 0) { // if no more separatos in string
					res[i] = str.substring(index_o).trim();
					break;
				} else
					res[i] = str.substring(index_o, index).trim();
				// Step past the separator so the next search starts after it.
				++index;
			}
		}
		return res;
	}

	/*
	 * Remove leading whitespace from the specified string.
	 */
	public static String trimLeading(String s) {
		int len = s.length();
		int st = 0;
		int off = 0;
		char[] val = s.toCharArray();

		// Anything up to ' ' counts as whitespace, control characters included, as in String.trim.
		while ((st < len) && (val[off + st] <= ' ')) {
			st++;
		}
		return (st > 0) ? s.substring(st, len) : s;
	}

	/*
	 * Remove trailing whitespace from the specified string.
	 */
	public static String trimTrailing(String s) {
		int len = s.length();
		int st = 0;
		int off = 0;
		char[] val = s.toCharArray();

		// The loop stops at zero length, so an all-whitespace string gives "".
		while ((st < len) && (val[off + len - 1] <= ' ')) {
			len--;
		}
		return s.substring(st, len);
	}

	public static int indexOf(char[] source, char[] target, int fromIndex)
	{
		// A start at or past the end gives 0 only for an empty source, an empty target and
		// fromIndex 0; otherwise it gives -1.
		if (fromIndex >= source.length) {
			// handle special case
			return ((source.length == 0 &&
					fromIndex == 0 &&
					target.length == 0) ? 0 : -1);
		}
		// A negative start is treated as 0.
		if (fromIndex < 0) {
			fromIndex = 0;
		}

		if (target.length == 0) {
			return fromIndex;
		}
		char first = target[0];
		// max is the last start where the target still fits: source 10, target 3 gives 7. A target
		// longer than the source makes max negative, and the result is -1.
		int max = (source.length - target.length);

		l1:
				for (int i = fromIndex; i <= max; i++) {
					// Look for first character
					if (source[i] != first) {
						while (++i <= max && source[i] != first);
					}

					// Found first character, now look at the rest
					if (i <= max) {
						int j = i + 1;
						int end = j + target.length - 1;
						for (int k = 1; j < end; j++, k++) {
							if (source[j] != target[k]) {
								// On a mismatch the outer loop resumes at i + 1.
								continue l1;
							}
						}
						return i;
					}
				}
		return -1;
	}


	public static int indexOf(char[] source, char[] target)
	{
		return indexOf(source, target, 0);

	}

	public static int indexOf(char[] source, String target, int fromIndex)
	{
		return indexOf(source, target.toCharArray(), fromIndex);

	}


	public static int indexOf(char[] source, String target)
	{
		return indexOf(source, target, 0);

	}
}

// ===============================================================================
