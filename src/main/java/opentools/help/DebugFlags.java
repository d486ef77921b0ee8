/*
 * Fixed switches read by HelpLog: IO and bad-location logging are off, and status and load-URL
 * logging are on.
 */
package opentools.help;

public class DebugFlags
{
  public static boolean isIoLogging()
  {
    return false;
  }


  public static boolean isBadLocationLogging()
  {
    return false;
  }


  public static boolean isStatusLogging()
  {
    return true;
  }


  public static boolean isLoadUrlLogging()
  {
    return true;
  }
}
