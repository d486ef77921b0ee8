package opentools.help;

import opentools.codegen.TextSpan;

import java.util.Arrays;

/**
 * Utility class providing methods for searching source text
 */
public class SourceText {

    static final private boolean	debugEnabled = false;

    private static final String     IMPORT_KEYWORD  = "import";
    
    /**
     * Any whitespace or one of these chars ends a word in getWordAt and getQualifierAt. '.', '_'
     * and '$' are not listed, so a dotted name stays one word.
     */
    protected final static char[] punctuationChars = {
      '!', '"', '#', '%', '&', '\'', '(', ')', '*', '+', ',', '-', '/',
      ':', ';', '<', '=', '>', '?', '@', '[', '\\', ']', '^', '`',
      '{', '|', '}', '~'
    };
    
    /**
     * Chars collected by getIdentifierAt; every one of them is also in punctuationChars.
     */
    protected final static char[] operatorChars = {
      '!', '&', '*', '+', '-', '/', '<', '=', '>', '^', '|', '~'
    };
    
    static {
        // Arrays.binarySearch in isSeparatorChar and isOperatorChar needs sorted arrays, so the
        // lists above may be written in any order.
        Arrays.sort(punctuationChars);
        Arrays.sort(operatorChars);
    }

  /**
   * checks whether index pos or an index near to  pos is within a string
   * @param text the text in which the string occurs
   * @param pos the position to look for. This position should ge within a string otherwise false will be returned
   */
  public static boolean isInString(String text, int pos) {

    // An empty text holds no string.
    if (text == null || text.length() == 0)
        return false;

    if (pos >= text.length() || pos < 0)
        return false;

    // step back one char and then over any whitespace
    if (pos > 1) {
        // Positions 0 and 1 are tested as given. From 2 on, the char before pos is tested,
        // skipping whitespace backward, so for 'x = "ab   ' at the end the 'b' is tested.
        pos--;

        while (pos > 0 && Character.isWhitespace(text.charAt(pos)))
            pos--;
    }

    // A quote alone does not show whether it opens or closes a string, so neighbouring positions
    // are tested as well.
    if (text.charAt(pos) == '"') {
        // check whether the positions around the quote lie within a string
        return isQuoteNear(text, pos, 1);
    }

    // Otherwise count the unescaped quotes up to and including pos.
    return isInsideQuotes(text, pos);
  }

    /**
     * checks whether a position from pos - rangeToCheck up to but excluding
     * pos + rangeToCheck lies within a string
     * @param text the text to be checked
     * @param pos the position which is a quote and which should be checked
     * @param rangeToCheck the range from the index pos to check for each side
     * @return true if one of the checked positions is within a string, false
     * otherwise
     */
    private static boolean isQuoteNear(String text, int pos, int rangeToCheck){

        // Checks pos - rangeToCheck up to pos + rangeToCheck - 1; with range 1 only pos - 1 and
        // pos are tested.
        for (int i = 0; i < 2 * rangeToCheck; i++) {
            int checkPos = pos - rangeToCheck + i;
            // Index 0 is never tested. A negative start is skipped rather than clamped.
            if (checkPos > 0 && isInsideQuotes(text, checkPos))
                return true;
        }

        return false;
    }

    /**
     * evaluates if the charAt(pos) is in between quotes that is inside a string
     * @param text the text to be checked
     * @param pos the position
     * @return true if pos is a member of a string, false otherwise
     */
    private static boolean isInsideQuotes(String text, int pos){

        if (text == null || text.length() == 0)
            return false;

        if (pos >= text.length())
            return false;

        // A quote at index 0 counts as unescaped.
        boolean escaped = false;

        int elements = 0;

        char currentChar;

        // Counts quotes from index 0 through pos inclusive, so a quote at pos counts. An odd count
        // means pos follows an opening quote.
        for (int i = 0; i <=  pos;i++){
            currentChar = text.charAt(i);

            // A backslash escapes the next char unless it is escaped itself.
            if (currentChar == '"' && !escaped)
               elements++;

           escaped = currentChar == '\\' && !escaped;
        }

        // With no quotes, or with a negative pos, the result is false.
        if (elements > 0)
          return elements % 2 != 0;

      return false;
  }

  // !!!!!!!!!!!! set pos relative to span
  public static boolean isInString(TextSpan span, int pos){
    if (span == null)
        return false;

    // pos is absolute. With startOffset 100 and pos 105, index 5 of span.text is tested.
    return isInString(span.text, pos - span.startOffset);
  }

  // counts block comment openers and closers up to pos; true if they do not balance
  private static boolean isInBlockComment(String text, int pos)
  {
      if (text == null || text.length() == 0)
          return false;
  
      if (pos >= text.length())
          return false;
  
      // '\n' start value, so index 0 cannot pair with an earlier char.
      char lastChar =  '\n';
      int elements = 0;
      char currentChar;
  
      for (int i = 0; i <=  pos;i++){
          currentChar = text.charAt(i);
  
          if (currentChar == '*' && lastChar == '/') {
              // Openers count only while none is open, so nested openers do not stack.
              if (elements == 0)
                  elements++;
          } else {
              if (currentChar == '/' && lastChar == '*') {
                  elements--;
              }
          }
  
          lastChar = currentChar;
      }
  
      if (elements != 0) {
          return true;
      }
      return false;
  }

  /**
   * get the imported package of this position
   * @param text String
   * @param pos int
   * @return String
   */
  public static String getImportPackage(String text, int pos){

    // Text shorter than the keyword cannot hold an import.
    if (text == null || text.length() < IMPORT_KEYWORD.length())
        return null;

    int importPos = -1;
    int offset = 0;

    do { // find the first import keyword outside a block comment
        importPos = text.indexOf(IMPORT_KEYWORD, offset);

        if (importPos < 0)
          return null;
        
        if (isInBlockComment(text, importPos + 1)) {
            // Resume one char past a commented match so the same match is not found again.
            offset = importPos + 1;
        } else {
          break;
        }
    } while (true);

    // substring throws when pos lies before the end of the keyword or past the text; the empty
    // catch below turns that into null.
    try {
      // Only ' ' is removed; tabs and newlines stay. "import java.util.*" read to its end gives
      // "java.util.*", then "java.util.", then "java.util".
      String importedPackage = removeChar(text.substring(importPos + IMPORT_KEYWORD.length(), pos), ' ');

      // remove a trailing '*' sign in order to check if it is a valid package declaration
      if (lastChar(importedPackage) == '*')
          importedPackage = importedPackage.substring(0, importedPackage.length() - 1);

      // the imported package must end with a '.'
      if (lastChar(importedPackage) == '.'){
        // remove trailing '.' and return imported package
        importedPackage = importedPackage.substring(0, importedPackage.length() - 1);
        // there may exist some comments in the imported package name
        while( true ) {
          // Each pass removes one complete block comment. An opener without a closer ends the loop
          // and stays in the result.
          int nStart = importedPackage.indexOf( "/*" );
          if( nStart < 0 )
            break;
          int nEnd   = importedPackage.indexOf( "*/", nStart );
          if( nEnd <= nStart )
            break;
          StringBuffer buff = new StringBuffer( importedPackage.substring( 0, nStart ) );
          buff.append( importedPackage.substring( nEnd + 2, importedPackage.length() ) );
          importedPackage = buff.toString();
        }
        return importedPackage;
      }
    }
    catch(Exception e){}

    return null;
  }

  /**
   * remove all occurences of character ch from the String str
   */
  private static String removeChar(String str, char ch){
    // null and empty strings are returned as given.
    if (str != null && str.length() > 0){
      int len = str.length();
      int currIdx = 0;
      char[] strChars = str.toCharArray();
      // Sized for the case of no match; only the first currIdx chars form the result.
      char[] newChars = new char[len];
      for (int i = 0; i < len;i++){
        if (strChars[i] != ch)
          newChars[currIdx++] = strChars[i];
      }

      return new String(newChars, 0, currIdx);
    }

    return str;
  }

  /**
   * Returns '\0' for an empty string so callers can compare without a length check. str must not
   * be null.
   */
  private static char lastChar(String str){
    if (str.length() == 0)
      return '\0';

    return str.charAt(str.length() - 1);
  }

  // relative to span
  public static String getImportPackage(TextSpan span, int pos){
    if (span == null)
        return null;

    return getImportPackage(span.text, pos - span.startOffset);
  }

  /**
   * Extracts the word delimited by separator chars at position pos in str, returns
   * null if str is null, 0 length or pos >= str.length
   * @param str the string
   * @param pos the position in str
   */
  public static String getWordAt(String str, int pos){
    if (str == null || str.length() == 0)
      return null;

    if (pos >= str.length())
      return null;

    // Starts at the char before pos, so a position right after a word picks that word.
    if (pos > 0)
      pos--;

    if (Character.isWhitespace(str.charAt(pos))) {
      while (pos > 0 && Character.isWhitespace(str.charAt(pos)))
        pos--;
      
      // The loop stops on the last non-whitespace char; +1 makes it the exclusive end of the word.
      pos += 1;
    }
    else {
      // Otherwise walk forward to the end of the word, which may be str.length().
      while (pos < str.length() && !isSeparatorChar(str.charAt(pos)) )
        pos++;
    }

    int termPos = pos;

    pos -= 1;

    // Walk back to the nearest separator or index 0 to find the start.
    while (pos > 0 && !isSeparatorChar(str.charAt(pos)))
      pos--;

    if (pos >= 0 && isSeparatorChar(str.charAt(pos)))
      pos++;

    return str.substring(pos, termPos);
  }


  // relative to span
  public static String getWordAt(TextSpan span, int pos){
    if (span == null)
       return null;

    return getWordAt(span.text, pos - span.startOffset);
  }

  /**
   * Extracts the qualifier ending before position pos in str, always ending with a '.'
   * @param str the string
   * @param pos the position in str
   */
  public static String getQualifierAt(String str, int pos){

    if (str == null || str.length() == 0)
      return null;

    if (pos >= str.length())
      return null;

    // Steps over a dot right before pos so the scan starts inside the qualifier. "new
    // java.util.Li(" at pos 15 gives "java.util.".
    int start = (pos > 0 && str.charAt(pos - 1) == '.' ? pos - 1 : pos);

    while (start > 0 && !isSeparatorChar(str.charAt(start)))
      start--;

      String result = str.substring(start, pos).trim();
      
      String tmpStr;
      int lastDotIndex = result.lastIndexOf('.');
      // An empty result also matches here, since -1 equals length - 1, and is returned empty.
      if (lastDotIndex == result.length() - 1)
        return result;
      // A name with no dot gets one appended: "List" gives "List.".
      if (lastDotIndex < 0)
        {
          tmpStr = new StringBuffer(result).append('.').toString();
          return tmpStr;
        }
      result = result.substring(0,lastDotIndex + 1);

    return result;
  }

  // relative to span
  public static String getQualifierAt(TextSpan span, int pos){
    if (span == null)
      return  null;

    return getQualifierAt(span.text, pos - span.startOffset);
  }

    public static int nextTokenStart(String str, int pos) {
        // Out of range returns 0. str must not be null.
        if (pos < 0 || pos >= str.length())
            return 0;

        String substr = str.substring(0, pos);

        // Only whitespace before pos: pos comes back unchanged.
        if (substr.trim().length() == 0)
            return pos;

        int len = str.length();

        while (pos < len && Character.isWhitespace(str.charAt(pos)))
            pos++;

        // Returns one past the first non-whitespace char at or after pos: "a  b" with pos 1 gives
        // 4. Trailing whitespace only gives len.
        if (pos < len)
            return pos + 1;
        else
            return pos;
    }


    public static int nextTokenStart(TextSpan span, int pos) {
        TextSpan subSpan = span;

        if (subSpan == null)
            return pos;

        int delta = subSpan.startOffset;

        // Converted to span-relative and back. An out-of-range pos comes back as startOffset,
        // since the inner call returns 0.
        return nextTokenStart(subSpan.text, pos - delta) + delta;
    }



  /**
   * Get the run of operator chars around a position in a text,
   * with all spaces removed.
   * @param str String
   * @param pos int
   * @return String
   */
  public static String getIdentifierAt(String str, int pos){

    if (str == null || str.length() == 0)
        return null;

    if (pos >= str.length())
        return null;

    // Spaces are removed before scanning, so "a + = b" at pos 4 gives "+=". No operator char
    // around pos gives "", not null.
    String before = removeChar(str.substring(0, pos), ' ');
    int index = before.length() - 1;
    StringBuffer buffer = new StringBuffer();
    for (int i = index; i >= 0; i--){
      char ch = before.charAt(i);
      if (!isOperatorChar(ch))
        break;
      else
        buffer.append(ch);
    }

    // Chars before pos were collected right to left; reversing restores text order before the
    // chars from pos on are appended.
    buffer = buffer.reverse();

    String after = removeChar(str.substring(pos), ' ');
    for (int i = 0; i < after.length(); i++){
      char ch = after.charAt(i);
      if (!isOperatorChar(ch))
        break;
      else
        buffer.append(ch);
    }

    return buffer.toString();
  }

  // relative to span
  public static String getIdentifierAt(TextSpan span, int pos){
    if (span == null)
      return null;

    return getIdentifierAt(span.text, pos - span.startOffset);
  }

  protected final static boolean isSeparatorChar(char ch){
    if (Character.isWhitespace(ch) ||
        Arrays.binarySearch(punctuationChars, ch) >= 0)
      return true;
    return false;
  }

  protected final static boolean isOperatorChar(char ch){
    if (Arrays.binarySearch(operatorChars, ch) >= 0)
      return true;
    return false;
  }

}
