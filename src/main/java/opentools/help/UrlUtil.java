/*
 * String helpers for help URLs and names. They decide whether a Url names package documentation,
 * map accessor names to property keys, and find the first base Url under which a relative path
 * exists.
 */
package opentools.help;

import com.borland.primetime.vfs.Url;
import com.borland.primetime.vfs.VFS;

public class UrlUtil
{
  public static final String PACKAGE_PREFIX = "Package-";

  private static final String SETTER_PREFIX = "set";
  private static final String GETTER_PREFIX = "get";
  private static final String IS_PREFIX = "is";


  /**
   * Tests only the last path segment. It counts as a package page when it starts with "Package-"
   * or holds more than one dot, so "java.lang.html" qualifies and "String.html" does not.
   */
  public static boolean isPackageUrl(Url url)
  {
    boolean rv = false;
    if (url != null)
    {
      String file = url.getFile();
      String fileName = file;
      int index = file.lastIndexOf('/');
      if (index >= 0)
        fileName = file.substring(index + 1);
      rv = (fileName.startsWith(PACKAGE_PREFIX)
            || countChar(fileName, '.') > 1);
    }
    return rv;
  }


  /**
   * Strips a get, set or is prefix up to the opening parenthesis, lowercases the first letter and
   * appends "_prop"; for example, "getFooBar()" becomes "fooBar_prop". A name with no parenthesis,
   * a parenthesis at index 0, or nothing between prefix and parenthesis comes back unchanged.
   */
  public static String toPropertyName(String methodName)
  {
    if (methodName == null)
      return methodName;
    int paren = methodName.indexOf('(');
    if (paren <= 0)
      return methodName;
    String prefix = null;
    if (methodName.startsWith(GETTER_PREFIX))
      prefix = methodName.substring(GETTER_PREFIX.length(), paren);
    if (methodName.startsWith(SETTER_PREFIX))
      prefix = methodName.substring(SETTER_PREFIX.length(), paren);
    if (methodName.startsWith(IS_PREFIX))
      prefix = methodName.substring(IS_PREFIX.length(), paren);
    if (prefix == null || prefix.length() == 0)
      return methodName;
    StringBuffer sb = new StringBuffer();
    sb.append(Character.toLowerCase(prefix.charAt(0)));
    if (prefix.length() > 1)
      sb.append(prefix.substring(1));
    sb.append("_prop");
    return sb.toString();
  }


  /**
   * Returns the first resolved Url, in array order, that VFS reports as existing. It returns null
   * when none exists or when the array is null or empty.
   */
  public static Url findExistingUrl(Url[] urls, String path)
  {
    Url rv = null;
    if (urls != null && urls.length > 0)
    {
      for (int i = 0; i < urls.length; i++)
      {
        System.err.println(urls[i]);
        Url test = urls[i].getRelativeUrl(path);
        if (VFS.exists(test))
        {
          rv = test;
          break;
        }
      }
    }
    return rv;
  }


  private static int countChar(String str, char ch)
  {
    int rv = 0;
    if (str != null && str.length() > 0)
    {
      char[] characters = str.toCharArray();
      for (int i = 0; i < characters.length; i++)
      {
        if (characters[i] == ch)
          rv++;
      }
    }
    return rv;
  }
}
