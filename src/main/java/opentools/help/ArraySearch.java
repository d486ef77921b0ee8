/*
 * Finds the first occurrence of a pattern array inside a text array. The char and byte versions
 * share the same naive scan, and the String and no-offset overloads only convert their arguments
 * and delegate to those two.
 */
package opentools.help;

/**
 * Straightforward substring search over char and byte arrays.
 */
public class ArraySearch
{

  /**
   * Returns the index of the first match at or after fromIndex, or -1. For example, with text
   * "abcabd" and pattern "abd", the scan stops at 0 on 'a' and fails on 'c' against 'd'. It then
   * resumes from 1, reaches the 'a' at 3 and returns 3.
   */
  public static int indexOf(char[] text, char[] pattern, int fromIndex)
  {
    // A start at or past the end finds nothing, with one exception: an empty pattern in an empty
    // text, searched from 0, matches at 0.
    if (fromIndex >= text.length)
    {
      if (text.length == 0 && fromIndex == 0 && pattern.length == 0)
        return 0;
      return -1;
    }

    if (fromIndex < 0)
      fromIndex = 0;

    if (pattern.length == 0)
      return fromIndex;

    // This is the last index where a match can still start. A pattern longer than the text makes
    // it negative, so the loop returns -1 at once.
    final int matchCheckCount = text.length - pattern.length;
    final int first = 0;
    char ch = pattern[first];

    search:
    for (int i = fromIndex;;)
    {
      while (i <= matchCheckCount && text[i] != ch)
        i++;

      if (i > matchCheckCount)
        return -1;

      int offSet = i + 1;
      for (int end = offSet + pattern.length - 1, f = first + 1; offSet < end; )
      {
        if (text[offSet++] != pattern[f++] )
        {
          i++;
          continue search;
        }
      }
      return i;
    }
  }


  public static int indexOf(byte[] text, byte[] pattern, int fromIndex)
  {
    if (fromIndex >= text.length)
    {
      if (text.length == 0 && fromIndex == 0 && pattern.length == 0)
        return 0;
      return -1;
    }

    if (fromIndex < 0)
      fromIndex = 0;

    if (pattern.length == 0)
      return fromIndex;

    final int matchCheckCount = text.length - pattern.length;
    final int first = 0;
    byte ch = pattern[first];

    search:
    for (int i = fromIndex;;)
    {
      while (i <= matchCheckCount && text[i] != ch)
        i++;

      if (i > matchCheckCount)
        return -1;

      int offSet = i + 1;
      for (int end = offSet + pattern.length - 1, f = first + 1; offSet < end; )
      {
        if (text[offSet++] != pattern[f++] )
        {
          i++;
          continue search;
        }
      }
      return i;
    }
  }

  public static int indexOf(char[] text, char[] pattern)
  {
    return indexOf(text, pattern, 0);
  }


  public static int indexOf(byte[] text, byte[] pattern)
  {
    return indexOf(text, pattern, 0);
  }


  public static int indexOf(char[] text, String pattern, int fromIndex)
  {
    return indexOf(text, pattern.toCharArray(), fromIndex);
  }


  public static int indexOf(byte[] text, String pattern, int fromIndex)
  {
    // getBytes uses the platform default charset, so the bytes searched for a non-ASCII pattern
    // depend on it.
    return indexOf(text, pattern.getBytes(), fromIndex);
  }

  public static int indexOf(char[] text, String pattern)
  {
    return indexOf(text, pattern, 0);
  }

  public static int indexOf(byte[] text, String pattern)
  {
    return indexOf(text, pattern, 0);
  }

}
