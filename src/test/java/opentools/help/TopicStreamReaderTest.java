/*
 * Feeds TopicStreamReader one Javadoc-style page and checks which part readBytes returns for a
 * parser type and an anchor: the section of one overload, the class description, or the whole page
 * unchanged.
 */
package opentools.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class TopicStreamReaderTest {

  /**
   * The page has a class-data start comment, a method summary whose link uses the qualified anchor
   * form, and three member anchors of the form name-type-, two of them overloads of indexOf.
   */
  private static final String PAGE = "<html><body>\n"
      + "<!-- ======== START OF CLASS DATA ======== -->\n<div>Class text.</div>\n"
      + "<!-- ========== METHOD SUMMARY =========== -->\n<a href=\"#indexOf-java.lang.String-int-\">x</a>\n"
      + "<a name=\"indexOf-int-\">\n<!--   -->\n</a>\n<h4>indexOf</h4><div>By char.</div>\n"
      + "<a name=\"indexOf-java.lang.String-int-\">\n<!--   -->\n</a>\n<h4>indexOf</h4><div>By string.</div>\n"
      + "<a name=\"length--\">\n<!--   -->\n</a>\n<h4>length</h4><div>Length.</div>\n"
      + "</body></html>";

  private static String read(int type, String anchor) throws Exception {
    // ISO-8859-1 maps each character of this ASCII page to one byte and back, so the result
    // compares with PAGE character for character.
    TopicStreamReader reader = new TopicStreamReader(new ByteArrayInputStream(PAGE.getBytes("ISO-8859-1")), anchor);
    return new String(reader.readBytes(type), "ISO-8859-1");
  }

  /** A member anchor with simple parameter names finds the overload written with qualified ones. */
  @Test
  public void cutsTheSectionOfTheOverloadNamedByTheAnchor() throws Exception {
    String part = read(ParserTypes.PARSER_TYPE_1, "indexOf(String, int)");
    assertTrue(part, part.contains("By string."));
    assertFalse(part, part.contains("By char."));
    assertFalse(part, part.contains("Length."));
  }

  /** Without an anchor a member topic is the class description; an anchor the page lacks gives the whole page. */
  @Test
  public void classTextWithoutAnchorAndWholePageForAnUnknownAnchor() throws Exception {
    // The class text runs from just after the START OF CLASS DATA comment up to the METHOD SUMMARY
    // comment, with its newlines.
    assertEquals("\n<div>Class text.</div>\n", read(ParserTypes.PARSER_TYPE_3, null));
    assertEquals(PAGE, read(ParserTypes.PARSER_TYPE_1, "missing(int)"));
  }
}
