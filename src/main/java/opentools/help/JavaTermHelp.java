/*
 * Maps Java language terms and operator tokens to pages and anchors in language help. The static
 * block fills a table of term entries keyed by integer context, a table of operator literals keyed
 * to those contexts, and a small set of tokens whose category depends on a hint. Callers turn a
 * token into a context with getTokenCategory, then pass that context to getTermUrlPath,
 * getTermAnchor and getTermTitle, along with VERSION_CURRENT or VERSION_LEGACY to choose the page
 * layout. The register methods are public, so later calls can add to or replace entries in these
 * shared static tables.
 */
package opentools.help;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Static metadata about Java elements that might require help.
 */
public class JavaTermHelp {

  /**
   * Returned by lookupCategory when a token is null or not registered; getTokenCategory replaces
   * it with TERM_OPERATORS.
   */
  public static final int UNKNOWN_TERM = -1;
  
  public static final int TERM_COMMENTS = 0;
  /**
   * Holds the same value as TERM_COMMENTS, so both names look up the same entry.
   */
  public static final int TERM_COMMENTS_ALIAS = TERM_COMMENTS; // synonym
  public static final int TERM_STATEMENTS = 1;
  public static final int TERM_CODE_BLOCKS = 2;
  public static final int TERM_EXPRESSIONS = 3;
  public static final int TERM_ARRAYS = 4;
  public static final int TERM_STRINGS = 5;
  public static final int TERM_VARIABLE = 6;
  public static final int TERM_LITERAL = 7;

  public static final int PRIMITIVE_TYPES = 8;

  // operators
  public static final int TERM_OPERATORS = 9;   // fallback for unknowns
  public static final int ARITHMETIC_OPERATORS = 10;
  public static final int LOGICAL_OPERATORS = 11;
  public static final int ASSIGNMENT_OPERATORS = 12;
  public static final int COMPARISON_OPERATORS = 13;
  public static final int BITWISE_OPERATORS = 14;

  public static final int ESCAPE_SEQUENCES = 15;

  public static final int TERM_KEYWORDS = 16;
  public static final int TERM_KEYWORDS_ALIAS = TERM_KEYWORDS; // synonym

  /**
   * These are passed as the hint to getTermUrlPath and getTermAnchor; any other value makes
   * TermEntry throw IllegalArgumentException.
   */
  public static final int VERSION_CURRENT = 5;
  public static final int VERSION_LEGACY = 4;

  private static final String LANG_STRUCTURE_PAGE = "langstructure.html";
  private static final String LANG_ELEMENTS_PAGE = "langelements.html";
  private static final String QUICKREF_PAGE = "quickref.html";
  private static final String JAVALANG_PAGE = "javalang.html";

  /**
   * Stripped again by TermEntry.getTitle, so "terms_arrays" gives the title "Java arrays".
   */
  private static final String TERM_PREFIX = "terms_";

  /**
   * The initial capacity matches the 17 contexts registered below, 0 through TERM_KEYWORDS.
   */
  private static HashMap TERMS = new HashMap(17);

  private static HashMap OPERATORS = new HashMap();
  /**
   * Holds tokens that lookupCategory checks before OPERATORS; their category is chosen by a hint
   * rather than fixed.
   */
  private static HashSet KEYWORDS = new HashSet();

  static {
    registerTerm(TERM_COMMENTS, TERM_PREFIX + "comments",
                 LANG_STRUCTURE_PAGE, "3727");
    registerTerm(TERM_STATEMENTS, TERM_PREFIX + "statements",
                 LANG_STRUCTURE_PAGE, "3691");
    registerTerm(TERM_CODE_BLOCKS, TERM_PREFIX + "code_blocks",
                 LANG_STRUCTURE_PAGE, "3708");
    registerTerm(TERM_EXPRESSIONS, TERM_PREFIX + "expressions",
                 LANG_STRUCTURE_PAGE, "3770");

    // operators
    registerTerm(TERM_OPERATORS, TERM_PREFIX + "operators",
                 LANG_STRUCTURE_PAGE, "3796");
    registerTerm(ARITHMETIC_OPERATORS, "arithmetic_operators",
                 LANG_STRUCTURE_PAGE, "10661");
    registerTerm(LOGICAL_OPERATORS, "logical_operators",
                 LANG_STRUCTURE_PAGE, "9566");
    registerTerm(ASSIGNMENT_OPERATORS, "assignment_operators",
                 LANG_STRUCTURE_PAGE, "4060");
    registerTerm(BITWISE_OPERATORS, "bitwise_operators",
                 LANG_STRUCTURE_PAGE, "4153");
    registerTerm(COMPARISON_OPERATORS, "comparison_operators",
                 LANG_STRUCTURE_PAGE, "3977");

    registerTerm(TERM_KEYWORDS, TERM_PREFIX + "keywords",
                 LANG_STRUCTURE_PAGE, "3548");

    // language elements
    registerTerm(TERM_ARRAYS, TERM_PREFIX + "arrays",
                 LANG_ELEMENTS_PAGE, "4400");
    registerTerm(TERM_STRINGS, TERM_PREFIX + "strings",
                 LANG_ELEMENTS_PAGE, "4457");
    registerTerm(TERM_VARIABLE, TERM_PREFIX + "variable",
                 LANG_ELEMENTS_PAGE, "4296");
    registerTerm(TERM_LITERAL, TERM_PREFIX + "literal",
                 LANG_ELEMENTS_PAGE, "3432");
    // This key has spaces and no prefix, so getTitle gives "Java primitive data types" unchanged
    // apart from the leading word.
    registerTerm(PRIMITIVE_TYPES , "primitive data types", LANG_ELEMENTS_PAGE, "4333");

    registerTerm(ESCAPE_SEQUENCES , "escapesequences", QUICKREF_PAGE, "10505");

    // Plain "+" maps to the general operators term, while "-" and the others map to the arithmetic
    // one.
    registerOperator("+", TERM_OPERATORS);
    registerOperator("++", ARITHMETIC_OPERATORS);
    registerOperator("-", ARITHMETIC_OPERATORS);
    registerOperator("--", ARITHMETIC_OPERATORS);
    registerOperator("*", ARITHMETIC_OPERATORS);
    registerOperator("/", ARITHMETIC_OPERATORS);
    registerOperator("%", ARITHMETIC_OPERATORS);

    registerOperator("&&", LOGICAL_OPERATORS);
    registerOperator("||", LOGICAL_OPERATORS);
    registerOperator("!", LOGICAL_OPERATORS);

    registerOperator("==", COMPARISON_OPERATORS);
    registerOperator("!=", COMPARISON_OPERATORS);
    registerOperator("<", COMPARISON_OPERATORS);
    registerOperator("<=", COMPARISON_OPERATORS);
    registerOperator(">", COMPARISON_OPERATORS);
    registerOperator(">=", COMPARISON_OPERATORS);

    registerOperator("=", ASSIGNMENT_OPERATORS);
    registerOperator("*=", ASSIGNMENT_OPERATORS);
    registerOperator("+=", ASSIGNMENT_OPERATORS);
    registerOperator("-=", ASSIGNMENT_OPERATORS);
    registerOperator("/=", ASSIGNMENT_OPERATORS);
    registerOperator("&=", ASSIGNMENT_OPERATORS);
    registerOperator("^=", ASSIGNMENT_OPERATORS);
    registerOperator("|=", ASSIGNMENT_OPERATORS);

    registerOperator("~", BITWISE_OPERATORS);
    registerOperator("<<", BITWISE_OPERATORS);
    registerOperator(">>", BITWISE_OPERATORS);
    registerOperator(">>>", BITWISE_OPERATORS);
    registerOperator("<<=", BITWISE_OPERATORS);
    registerOperator(">>=", BITWISE_OPERATORS);
    registerOperator(">>>=", BITWISE_OPERATORS);

    // bitwise logical operators map to logical or bitwise operators
    // depending on the hint passed to lookupCategory
    registerKeyword("^");
    registerKeyword("&");
    registerKeyword("|");

  }

  /**
   * Uses HashMap.put, so registering a context again replaces its earlier entry.
   */
  public static void registerTerm(int context, String termKey, String pageName, String anchor) {
    TERMS.put(new Integer(context), new TermEntry(termKey, pageName, anchor));
  }

  private static TermEntry getTerm(int context) {
    // Contexts outside 0..16 throw before the lookup, so a negative value such as UNKNOWN_TERM
    // cannot be passed through silently.
    if ((context < 0) || (context > TERM_KEYWORDS)) {
      throw new IllegalArgumentException("Java term");
    }
    return (TermEntry)TERMS.get(new Integer(context));
  }

  /**
   * For VERSION_LEGACY this is javalang.html for every term; for VERSION_CURRENT it is the page
   * registered for the term.
   */
  public static String getTermUrlPath(int context, int hint) {
    TermEntry entry = getTerm(context);
    if (entry != null) {
      return entry.getPage(hint);
    }
    return null;
  }

  /**
   * For VERSION_LEGACY this returns the registered anchor string; for VERSION_CURRENT it returns
   * the term key itself, such as "terms_strings".
   */
  public static String getTermAnchor(int context, int hint) {
    TermEntry entry = getTerm(context);
    if (entry != null) {
      return entry.getAnchor(hint);
    }
    return null;
  }

  public static String getTermTitle(int context) {
    TermEntry entry = getTerm(context);
    if (entry != null) {
      return entry.getTitle();
    }
    return null;
  }

  /**
   * Registering a literal again replaces its category.
   */
  public static void registerOperator(String literal, int cat) {
    OPERATORS.put(literal, new OperatorCategory(cat));
  }

  public static void registerKeyword(String literal) {
    KEYWORDS.add(literal);
  }

  private static int lookupCategory(String token, boolean returnJVMBitopsHint) {
    OperatorCategory category = null;
    if (token != null) {
      // A keyword token returns here before the OPERATORS lookup. For example, "&" gives
      // LOGICAL_OPERATORS when the hint is true and BITWISE_OPERATORS when it is false.
      if (KEYWORDS.contains(token)) {
        return returnJVMBitopsHint ? LOGICAL_OPERATORS : BITWISE_OPERATORS;
      }
      category = ((OperatorCategory)OPERATORS.get(token));
    }
    // A token found in neither table, and any null token, yields UNKNOWN_TERM.
    return (category == null) ? UNKNOWN_TERM : category.category;
  }

  protected static boolean isLegacy() {
    return LEGACY_MODE;
  }

  static class OperatorCategory {
    int category;
    public OperatorCategory(int cat) {
      category = cat;
    }
  }

  /**
   * Never returns UNKNOWN_TERM. For example, "?" is unregistered and maps to TERM_OPERATORS, the
   * same context as "+".
   */
  public static int getTokenCategory(String token, boolean returnJVMBitopsHint) {
    int category = lookupCategory(token, returnJVMBitopsHint);
    return (category != UNKNOWN_TERM) ? category : TERM_OPERATORS;
  }

  /**
   * Uses the public LEGACY_MODE flag as the hint, so with the default of false, "^" resolves to
   * BITWISE_OPERATORS.
   */
  public static int getTokenCategory(String token) {
    return getTokenCategory(token, isLegacy());
  }

  /**
   * Holds three strings for one term. termKey serves as the current anchor and the title source,
   * anchorName serves as the legacy anchor, and pageName is the current page.
   */
  static class TermEntry {
    String termKey;
    String anchorName;
    String pageName;

    public TermEntry(String key, String page, String anchor) {
      setKeyAndPage(key, page);
      setAnchor(anchor);
    }

    public void setKeyAndPage(String key, String page) {
      termKey = key;
      pageName = page;
    }

    public void setAnchor(String anchorName2) {
      anchorName = anchorName2;
    }

    public String getPage(int hint) {
      if (hint == VERSION_LEGACY) {
        return JAVALANG_PAGE;
      } else if (hint == VERSION_CURRENT) {
        return pageName;
      } else {
        throw new IllegalArgumentException("Version");
      }
    }

    public String getAnchor(int hint) {
      if (hint == VERSION_LEGACY) {
        return anchorName;
      } else if (hint == VERSION_CURRENT) {
        return termKey;
      } else {
        throw new IllegalArgumentException("Version");
      }
    }

    /**
     * Example: "code_blocks" in "terms_code_blocks" becomes "Java code blocks". A null key gives
     * an empty string rather than "Java ".
     */
    public String getTitle() {
      if (termKey == null) {
        return "";
      }

      String title;
      // Keys registered without the prefix, such as "bitwise_operators", are kept whole, giving
      // "Java bitwise operators".
      if (termKey.startsWith(TERM_PREFIX)) {
        title = termKey.substring(TERM_PREFIX.length());
      } else {
        title = termKey;
      }

      StringBuffer titleScratch = new StringBuffer("Java ");
      titleScratch.append(title.replace('_', ' '));
      return titleScratch.toString();
    }

  }

  public static boolean SHOW_HELP_ENABLED = true;

  /**
   * This is read on every getTokenCategory(String) call, so changing it at runtime switches how
   * "^", "&" and "|" are categorised.
   */
  static public boolean LEGACY_MODE = false;

}
