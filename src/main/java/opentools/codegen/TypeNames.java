package opentools.codegen;

/**
 *  Utilities for formatting up expression types for display and doing some
 *  manipulations to them. Supports special element names such as
 *  "&lt;function&gt;" (for the names of functions), and names for parts
 *  of values ("&lt;any&gt;", "&lt;bogus&gt;", etc) rather than as members
 *  of types.
 */
public class TypeNames {
  /** Addition on to type name for arrays (associated with length) */
  private static final String ARRAY_SUFFIX = "Array";
  /** Last part of a name for an array (length an element of an array object) */
  private static final String LENGTH_NAME = "length";
  /** Special qualifier prefix marking a function. */
  private static final String FUNCTION_PREFIX = "<function>";
  /** Special part of a qualified type name for things that aren't really members of types */
  private static final String BOGUS_PREFIX = "<bogus>";
  /** Special part of a qualified type name for things that aren't really members of types */
  private static final String ANY_PREFIX = "<any>";
  /** Length of the special part of a qualified type name for things that aren't really members of types */
  private static final int ANY_PREFIX_LENGTH = ANY_PREFIX.length();
  /**Spelling of primitive type "object" that ends up in type names for arrays */
  private static final String OBJECT_NAME = "object";
  /**The real Java name for built-in java.lang.Object */
  private static final String OBJECT_CLASS_NAME = "java.lang.Object";
  /**Spelling of built-in "string" type that ends up in type names for strings */
  private static final String STRING_NAME = "string";
  /**The real Java name for built-in java.lang.String */
  private static final String STRING_CLASS_NAME = "java.lang.String";

  /**
   *  Returns true if the specified JSL type and member name represent the
   *  length of an array. That is the case for a type name ending in a
   *  digit followed by "Array" with no member, or for the type "Array"
   *  with the member "length".
   *
   *  @param type The JSL expression representing the type of the
   *    object. This string may be for an array type with or without a
   *    member, and we're just checking if it is for the length
   *    variable in an array.
   *  @param member The member (if any), in the case of JSL types the
   *    member would be "length".
   */
  public static boolean isArrayLength(String type, String member) {
    boolean isLength = false;
    // Anything shorter than "Array" cannot name an array. For "double1Array" (length 12), the
    // character at 12 - 5 - 1 = 6 is '1', so with no member it is a length. "Array" with the
    // member "length" is the other accepted form.
    if ((type == null) || (type.length() < ARRAY_SUFFIX.length())) {
      isLength = false;
    } else if ((type.length() > ARRAY_SUFFIX.length()) &&
                type.endsWith(ARRAY_SUFFIX) && (member == null)) {
      // Array length as the entire name for a type instance
      isLength = Character.isDigit(type.charAt(type.length() - ARRAY_SUFFIX.length() - 1));
    } else if (ARRAY_SUFFIX.equals(type) && LENGTH_NAME.equals(member)) {
      // Array length as a member of the array
      isLength = true;
    } else {
      isLength = false;
    }
    return isLength;
  }

  /**
   *  Returns the JSL name for a type and member, adjusting to handle
   *  the case where the qualifier may be special (like "&lt;function&gt;"),
   *  and returns the short name for arrays (mapping like "double1Array"
   *  to "double[]").
   *
   *  @param qualifier The JSL expression representing the type of the
   *    object. This string may be for an array type with or without a
   *    member, and we're just checking if it is for the length
   *    variable in an array.
   *  @param member The member (if any), in the case of JSL types the
   *    member would be "length".
   *  @param paramNames The names of the parameters if this is a
   *    function.
   */
  public static String describeMember(String qualifier, String member,
      String[] paramNames) {
    String name = null;
    // For an array length the member is dropped, and the array's display name, like "double[]", is
    // returned instead.
    if (isArrayLength(qualifier, member)) {
      // Return short name for arrays
      name = decodeArrayType(qualifier);
      if (name.length() == 0) {
        name = formatMemberName(qualifier, member, paramNames);
      }
    } else {
      name = formatMemberName(qualifier, member, paramNames);
    }
    return name;
  }

  /**
   *  Returns a user-friendly type name for the type name we get from JSL,
   *  where array lengths are converted to the short name for the array
   *  itself (like "double[]" instead of "double1Array") or pass-through
   *  other non-arrays.
   *
   *  @param type The JSL type name that might describe an array.
   *  @param member The member (if any). We pass this to isArrayLength to see if
   *    this the length of an array.
   */
  public static String describeType(String type, String member) {
    String name = null;
    if (isArrayLength(type, member)) {
      // Return short name for arrays
      name = decodeArrayType(type);
      if (name.length() == 0) {
        name = type;
      }
    } else {
      // Non-array types, including null, pass through unchanged.
      name = type;
    }
    return name;
  }

  /**
   *  Returns true if this type is special (like &lt;function&gt; or &lt;any&gt;)
   *  rather than an actual type.  This test is only for the qualifier name.
   *
   *  @param type The JSL expression that we're testing for whether it is special or not.
   */
  private static boolean isSpecialName(String type) {
    boolean isSpecial = false;
    // Nothing shorter than "<any>" can start with any of the three prefixes, since "<any>" is the
    // shortest of them.
    if ((type == null) || (type.length() < ANY_PREFIX_LENGTH)) {
      isSpecial = false;
    } else {
      isSpecial = (type.startsWith(FUNCTION_PREFIX) ||
        type.startsWith(ANY_PREFIX) ||
        type.startsWith(BOGUS_PREFIX));
    }
    return isSpecial;
  }

  /**
   *  Returns the user-friendly short name for an array of elements having a
   *  particular type. Will be like "double[][][]", including the full
   *  number of dimensions.
   *
   *  @param type The JSL name of the array type.
   */
  public static String decodeArrayType(String type) {
    StringBuffer answer = new StringBuffer();
    // The digit just before "Array" is the number of dimensions.
    if ((type != null) && (type.length() > ARRAY_SUFFIX.length())) {
      // This is the index of the single dimension digit. Example: "jobject3Array" has length 13,
      // so index 7 holds '3', the base is "object", and the result is "java.lang.Object[][][]".
      int subInd = type.length() - ARRAY_SUFFIX.length() - 1;
      // Only one digit is read, so at most nine dimensions decode. A non-digit gives -1, and then
      // no brackets are appended.
      int dimensions = Character.digit(type.charAt(subInd), 10);
      String baseName = null;
      // Any name that starts with 'j' and has no '_' is read as built-in and loses its first
      // character.
      if ((type.charAt(0) == 'j') && (type.indexOf('_') < 0)) {
        // Built-in type written as "j<type><#>Array", as in jobject3Array.
        // We remove the first character at index 0 and take the text up
        // to and not including the dimension digit.
        baseName = type.substring(1, subInd);
        // Only "object" and "string" map to class names. Other built-ins, like "double", stay as
        // written.
        if (OBJECT_NAME.equals(baseName)) {
          baseName = OBJECT_CLASS_NAME;
        } else if (STRING_NAME.equals(baseName)) {
          baseName = STRING_CLASS_NAME;
        }
      } else {
        // Take up to and not including the dimension digit, turning
        // '_' separators into '.'.
        baseName = type.substring(0, subInd).replace('_', '.');
      }
      // For "java_lang_Foo2Array" the base becomes "java.lang.Foo", giving "java.lang.Foo[][]".
      answer.append(baseName);
      // Append bracket pairs for however many dimensions there are.
      for (int i = 0; i < dimensions; i++) {
        answer.append("[]");
      }
    }
    // Returns an empty string, not null, for null or too-short input.
    return answer.toString();
  }

  /**
   *  Returns a JSL-style name for a qualified member, combining information
   *  from the parent type and the member.
   *
   *  @param type The JSL expression representing the type of the object.
   *  @param member The member (if any) of the type.
   *  @param paramNames The names of the parameters if this is a function.
   */
  public static String formatMemberName(String type, String member,
      String[] paramNames) {
    StringBuffer sb = new StringBuffer();
    if (type != null) {
      // Qualifiers starting with "<any>" or "<bogus>" fall through both branches and give an empty
      // string.
      if (!isSpecialName(type)) {
        // Non-special members just get the name of the thing along with
        // the name of the parent type. No member info, like function
        // parameters, gets lost.
        sb.append(type);
        // This is null when the member is null or empty, which leaves just the type name with no
        // trailing dot.
        String memberName = TypeNames.formatSignature(member, paramNames);
        if (memberName != null) {
          sb.append('.').append(memberName);
        }
      } else if (type.startsWith(FUNCTION_PREFIX)) {
        if (member != null) {
          // Just return the member name so as not to confuse things with a
          // bogus <function>.Item.
          sb.append(member);
        }
      }
    }
    // Never null. Empty when the type is null.
    return(sb.toString());
  }

  /**
   *  Returns a signature-like name for a function, just combining the
   *  function name and list of parameter names if we have those.
   *
   *  @param member The member (if any) of the type.
   *  @param paramNames The names of the parameters if this is a function.
   *    If the member is not a function, such as "length", specification
   *    of the member should just include the name.
   */
  public static String formatSignature(String member, String[] paramNames) {
    String fullName = null;
    // A null or empty member gives null even when parameter names are supplied.
    if ((member != null) && (member.length() > 0)) {
      StringBuffer sb = new StringBuffer(member);
      // Null names mean no parentheses, and an empty array gives "name()". Example: "foo" with
      // {"a", "b"} gives "foo(a, b)".
      if (paramNames != null) {
        sb.append('(');
        for (int i = 0; i < paramNames.length; i++) {
          sb.append(paramNames[i]);
          if (i < (paramNames.length - 1)) {
            sb.append(", ");
          }
        }
        sb.append(')');
      }
      fullName = sb.toString();
    }
    return(fullName);
  }
}
