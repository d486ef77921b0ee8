package opentools.help;

import com.borland.primetime.vfs.Url;

import ice.storm.ContentLoader;

import java.io.InputStream;
import java.net.URL;

/**
 * HelpContentLoader is a dedicated ContentLoader for displaying and working with
 * help topics.
 */
public class HelpContentLoader extends ContentLoader {

  private static final String HTML_MIME_TYPE = "text/html";

  /**
   *
   * @param newUrl URL
   * @param newInputStream InputStream
   * @param newMimeType String
   */
  public HelpContentLoader(URL newUrl,
                          InputStream newInputStream,
                          String newMimeType) {
    super(newUrl, newInputStream, newMimeType);
  }



  /**
   * Creates a new HelpContentLoader conncted to a concrete URL.
   * @param newUrl URL
   * @param newMimeType String
   */
  public HelpContentLoader(URL newUrl,
                          String newMimeType) {
    super(newUrl, newMimeType);
  }

  /**
   *
   * @param url Url
   * @param mimeType String
   */
  public HelpContentLoader(Url url,
          String mimeType) {
      // Both the java.net.URL and the stream are derived from the vfs Url through UrlStreams.
      super(UrlStreams.toJavaUrl(url), UrlStreams.openStream(url), mimeType);
  }

  public HelpContentLoader(HelpTopic2 topic) {
    // Topics are always loaded as text/html, whatever their Url points to.
    super(UrlStreams.toJavaUrl(topic),UrlStreams.openResourceStream(topic), HTML_MIME_TYPE);
  }

}
