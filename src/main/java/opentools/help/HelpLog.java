/*
 * Builds one-line help status messages and passes each to StatusMessages.setStatusText with true
 * as its second argument. Integer context codes name the kind of symbol a help lookup was for, and
 * a static map turns those codes into words for the messages. classifyContext derives such a code
 * from lookup results. The log methods assemble a prefix, the context word, an optional quoted
 * name and a trailing period. IO, bad-location and not-compiled messages are gated by DebugFlags,
 * as is the URL suffix of the load message.
 */
package opentools.help;

import com.borland.primetime.vfs.Url;

import java.io.IOException;
import java.util.HashMap;

import javax.swing.text.BadLocationException;

import opentools.codegen.StatusMessages;

public class HelpLog
{
  /**
   * UNKNOWN_CONTEXT and DEFAULT_CONTEXT share 0, and FUNCTION_CONTEXT aliases PARAMETER_CONTEXT,
   * so each pair yields the same text.
   */
  public static final int UNKNOWN_CONTEXT = 0;
  public static final int DEFAULT_CONTEXT = 0;
  public static final int PACKAGE = 1;
  public static final int CLASS = 2;
  public static final int CLASS_OR_PACKAGE = 3;
  public static final int METHOD = 4;
  public static final int FIELD = 5;
  public static final int RESERVED_WORD = 6;
  public static final int LANGUAGE_STRUCTURE = 7;
  public static final int LINE_BLANK = 8;
  public static final int CLASS_NOT_COMPILED = 9;
  public static final int PARAMETER_CONTEXT = 10;
  public static final int FUNCTION_CONTEXT = PARAMETER_CONTEXT;

  private static final String FIND_FAILED_PREFIX = "Unable to find help ";
  private static final String LOAD_PREFIX = "Loading help ";
  private static final String BAD_LOCATION_PREFIX = "Bad location: ";
  private static final String LOAD_FAILED_PREFIX = "Unabled to load help: ";
  private static final String BLANK_LINE_TEXT = "Line is blank";
  private static final String NOT_COMPILED_TEXT = "Class is not compiled";
  private static final String UNKNOWN_CONTEXT_TEXT = "unknown context";
  private static final String PACKAGE_TEXT = "package";
  private static final String CLASS_TEXT = "class";
  private static final String CLASS_OR_PACKAGE_TEXT = CLASS_TEXT + " or " + PACKAGE_TEXT;
  private static final String METHOD_TEXT = "method";
  private static final String FIELD_TEXT = "field";
  private static final String PARAMETER_TEXT = "parameter or inner variable";
  private static final String RESERVED_WORD_TEXT = "reserved word";
  private static final String LANGUAGE_STRUCTURE_TEXT = "language structure";

  private static HashMap CONTEXT_NAMES = new HashMap( 11 );

  static {
    CONTEXT_NAMES.put(new Integer( PACKAGE ), PACKAGE_TEXT);
    CONTEXT_NAMES.put(new Integer( CLASS ), CLASS_TEXT);
    CONTEXT_NAMES.put(new Integer( METHOD ), METHOD_TEXT);
    CONTEXT_NAMES.put(new Integer( FIELD ), FIELD_TEXT);
    CONTEXT_NAMES.put(new Integer( RESERVED_WORD ), RESERVED_WORD_TEXT);
    CONTEXT_NAMES.put(new Integer( PARAMETER_CONTEXT ), PARAMETER_TEXT);
    CONTEXT_NAMES.put(new Integer( DEFAULT_CONTEXT ), UNKNOWN_CONTEXT_TEXT);
    CONTEXT_NAMES.put(new Integer( CLASS_OR_PACKAGE ), CLASS_OR_PACKAGE_TEXT);
    CONTEXT_NAMES.put(new Integer( LANGUAGE_STRUCTURE ), LANGUAGE_STRUCTURE_TEXT);
  }

  private static final String FUNCTION_MARKER = "<function>";


  /**
   * Accepts codes 0 through 10 and throws IllegalArgumentException otherwise. LINE_BLANK and
   * CLASS_NOT_COMPILED pass this range check but have no entry in CONTEXT_NAMES.
   */
  private static String describeContext(int type)
  {
    if (type < DEFAULT_CONTEXT || type > FUNCTION_CONTEXT)
      throw new IllegalArgumentException("Status type");
    return (String)CONTEXT_NAMES.get( new Integer( type ));
  }


  private static void logMessage(String message)
  {
    StatusMessages.setStatusText(message, true);
  }


  /**
   * Puts the message in single quotes after the prefix and ends it with a period. For example,
   * prefix "Bad location: " and message "x" give "Bad location: 'x'.".
   */
  private static String quoteWith(String prefix, String message)
  {
    StringBuffer sb = new StringBuffer(prefix);
    sb.append('\'').append(message).append('\'').append('.');
    return sb.toString();
  }


  public static void logLoadError(IOException exc)
  {
    if (DebugFlags.isIoLogging())
      logMessage( quoteWith(LOAD_FAILED_PREFIX, exc.getMessage()));
  }


  public static void logBadLocation(BadLocationException exc)
  {
    if (DebugFlags.isBadLocationLogging())
      logMessage( quoteWith(BAD_LOCATION_PREFIX, exc.getMessage()));
  }


  /**
   * Reports the CLASS_NOT_COMPILED text, and only when status logging is on.
   */
  public static void logNotCompiled()
  {
    if (DebugFlags.isStatusLogging())
      logFindFailure( CLASS_NOT_COMPILED, null );
  }


  /**
   * This is not gated by DebugFlags and emits "Unable to find help on unknown context." on each
   * call.
   */
  public static void logUnknownContext()
  {
    logFindFailure( UNKNOWN_CONTEXT, null );
  }


  /**
   * Blank-line and not-compiled codes produce fixed sentences and ignore the name. Other codes
   * become "Unable to find help on <context>", plus the quoted name when it is non-empty, with
   * CLASS and PACKAGE both widened to CLASS_OR_PACKAGE. For example, CLASS with "Foo" gives
   * "Unable to find help on class or package 'Foo'.".
   */
  public static void logFindFailure(int type, String name)
  {
    StringBuffer sb = new StringBuffer();
    if (type == LINE_BLANK || type == CLASS_NOT_COMPILED)
    {
      if (type == CLASS_NOT_COMPILED)
        sb.append(NOT_COMPILED_TEXT);
      else if (type == LINE_BLANK)
        sb.append( BLANK_LINE_TEXT );
    }
    else
    {
      if (type == CLASS || type == PACKAGE)
        type = CLASS_OR_PACKAGE;
      sb.append(FIND_FAILED_PREFIX);
      sb.append("on ").append( describeContext(type));
      if (name != null && name.length() > 0)
        sb.append(' ').append('\'').append(name).append('\'');
    }
    sb.append('.');
    logMessage(sb.toString());
  }


  /**
   * Uses the same layout as a find failure but with the "Loading help " prefix, and CLASS and
   * PACKAGE are not widened here. The URL is appended only when it is non-null and load-URL
   * logging is on.
   */
  public static void logLoad(int type, String name, Url url)
  {
    StringBuffer sb = new StringBuffer(LOAD_PREFIX);
    sb.append("on ").append( describeContext(type));
    if (name != null && name.length() > 0)
      sb.append(' ').append('\'').append(name).append('\'');
    sb.append('.');
    if (url != null && DebugFlags.isLoadUrlLogging())
      sb.append(" URL: ").append(url).append('.');

    logMessage(sb.toString());
  }


  /**
   * Picks a context from lookup results. No element URL gives DEFAULT_CONTEXT, and a URL alone
   * gives CLASS. A non-empty preIndicator raises that to METHOD. A null names array then lowers it
   * to FIELD, or to FUNCTION_CONTEXT when the URL starts with "<function>".
   */
  static int classifyContext(String elementURLstr, String preIndicator, String[] names)
  {
    int rv = DEFAULT_CONTEXT;
    if (elementURLstr != null)
    {
      rv = CLASS;
      if (preIndicator != null && preIndicator.length() > 0)
      {
        rv = METHOD;
        if (names == null)
        {
          rv = FIELD;
          if (elementURLstr.startsWith(FUNCTION_MARKER))
            rv = FUNCTION_CONTEXT;
        }
      }
    }
    return rv;
  }



}
