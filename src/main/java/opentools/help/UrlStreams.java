/*
 * Turns virtual-filesystem Url objects and help topics into java.net.URL values or input streams.
 * A malformed URL or a failed stream open comes back as null rather than an exception, and a stack
 * trace is printed only when printStackTraces is set.
 */
package opentools.help;

import com.borland.primetime.vfs.Url;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class UrlStreams
{
  private static boolean printStackTraces = false;

  public static final String ZIP_PROTOCOL = "zip";
  public static final String JAR_PROTOCOL = "jar";
  public static final String FILE_PROTOCOL = "file";
  public static final String EMPTY_STRING = "";
  public static final String FILE_URL_PREFIX = FILE_PROTOCOL + ':';
  public static final String JAR_SEPARATOR = "!/";
  public static final String PARENT_PATH = "../";

  /**
   * For zip and jar Urls, the first character of the file path is dropped, ']' becomes '!', and
   * the result is prefixed with "file:" under the jar protocol. For example, file "/a.zip]/b.html"
   * builds "file:a.zip!/b.html". Other protocols keep the slash-normalized path. A non-null anchor
   * is appended after '#'.
   */
  public static URL toJavaUrl(Url url)
  {
    String protocol = url.getProtocol();
    String file = url.getFile();
    file = file.replace(File.separatorChar, '/');
    String anchor = url.getAnchor();
    StringBuffer sb = new StringBuffer();
    if (ZIP_PROTOCOL.equals(protocol) || JAR_PROTOCOL.equals(protocol))
    {
      sb.append(FILE_URL_PREFIX).append(file.substring(1).replace(']','!'));
      protocol = JAR_PROTOCOL;
    }
    else
        sb.append( file );
    if (anchor != null)
      sb.append('#').append(anchor);
    URL rv = null;
    try
    {
      rv = new URL( protocol, EMPTY_STRING, sb.toString());
    }
    catch (MalformedURLException exc)
    {
      if (printStackTraces)
        exc.printStackTrace();
    }
    return rv;
  }

  public static InputStream openStream(Url url)
  {
    InputStream rv = null;
    if ( url != null )
    try
    {
      rv = url.getFilesystem().getInputStream(url);
    }
    catch (IOException exc)
    {
      rv = null;
      if (printStackTraces)
        exc.printStackTrace();
    }
    return rv;
  }


  /**
   * In-memory topic data takes precedence, and the topic's Url is opened only when getData returns
   * null.
   */
  public static InputStream openResourceStream(HelpTopic2 topic)
  {
    InputStream rv = null;
    if (topic != null)
    {
      byte[] bytes = topic.getData();
      if (bytes != null)
        rv = new ByteArrayInputStream(bytes);
      else
        rv = openStream(topic.getUrl());
    }
    return rv;
  }


  public static URL toJavaUrl(HelpTopic2 topic)
  {
    URL rv = null;
    if (topic != null)
      rv = toJavaUrl(topic.getUrl());
    return rv;
  }
}
