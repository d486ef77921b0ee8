package opentools.help;

import java.io.IOException;
import java.io.InputStream;

/**
 * Parser type constants and the methods for reading topic data.
 */
public interface ParserTypes {

  /**
   * Valid types are 1 to 10; MutableHelpTopic.setParserType rejects anything else.
   */
  public static final int PARSER_TYPE_1 = 1;

  /**
   * The default here is type 1, while MutableHelpTopic and CacheKey default to type 9.
   */
  public static final int PARSER_TYPE_DEFAULT = PARSER_TYPE_1;

  public static final int PARSER_TYPE_2 = 2;

  public static final int PARSER_TYPE_3 = 3;

  public static final int PARSER_TYPE_4 = 4;

  public static final int PARSER_TYPE_5 = 5;

  public static final int PARSER_TYPE_6 = 6;

  public static final int PARSER_TYPE_7 = 7;

  public static final int PARSER_TYPE_8 = 8;

  public static final int PARSER_TYPE_9 = 9;

  public static final int PARSER_TYPE_10 = 10;
  /**
   * Same value as PARSER_TYPE_10, so using both as case labels in one switch fails to compile.
   */
  public static final int PARSER_TYPE_10_ALIAS = PARSER_TYPE_10;

  /**
   * read topic from a stream
   * @param stream InputStream
   */
  public void load(InputStream stream);

  /**
   * read topic from url
   * @param urlString String url as string
   */
  public void load(String urlString);

  /**
   * read the topic data for a parser type (the part of the page that type stands for)
   * @param parserType int
   * @return byte[]
   */
  public byte[] readBytes(int parserType) throws IOException;

}
