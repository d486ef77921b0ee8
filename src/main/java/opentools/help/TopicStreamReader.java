package opentools.help;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Reads a JavaDoc (or help) page and cuts out the part one topic needs: the section of the member
 * or term named by the anchor, the class description, or the whole page, by parser type.
 */
public class TopicStreamReader implements ParserTypes {

  private static final String CLASS_START = "START OF CLASS DATA";
  private static final String SUMMARY_MARK = "SUMMARY ====";

  private InputStream stream;
  private String anchorPrefix;
  private boolean ownStream;

  public TopicStreamReader(InputStream stream, String anchorPrefix) {
    this.stream = stream;
    this.anchorPrefix = anchorPrefix;
  }

  public void load(InputStream stream) {
    this.stream = stream;
    this.ownStream = false;
  }

  /**
   * Only local pages: file and jar urls (help pages live in files and archives).
   */
  public void load(String urlString) {
    try {
      URL url = new URL(urlString);
      if (!"file".equals(url.getProtocol()) && !urlString.startsWith("jar:file:")) {
        throw new IOException("Not a local help page: " + urlString);
      }
      this.stream = url.openStream();
      this.ownStream = true;
    }
    catch (IOException e) {
      HelpLog.logLoadError(e);
      this.stream = null;
    }
  }

  /**
   * Reads the whole stream and returns the part for the parser type: types 1, 2, 3 and 7 give the
   * section at the anchor (1 and 3 without an anchor the class description), all other types the
   * whole page. When no part is found, the whole page is returned.
   */
  public byte[] readBytes(int parserType) throws IOException {
    if (stream == null) {
      throw new IOException("no stream");
    }
    byte[] data;
    try {
      data = StreamUtil.readFully(stream);
    }
    finally {
      if (ownStream) {
        stream.close();
      }
    }
    // ISO-8859-1 maps each byte to one char, so text indexes are byte indexes.
    String text = new String(data, "ISO-8859-1");
    int[] part = null;
    switch (parserType) {
      case PARSER_TYPE_1:
      case PARSER_TYPE_2:
      case PARSER_TYPE_3:
      case PARSER_TYPE_7:
        if (anchorPrefix != null && anchorPrefix.length() > 0) {
          part = findAnchorSection(text, anchorPrefix);
        }
        else if (parserType != PARSER_TYPE_7) {
          part = findClassSection(text);
        }
        break;
      default:
        break;
    }
    if (part == null) {
      return data;
    }
    byte[] cut = new byte[part[1] - part[0]];
    System.arraycopy(data, part[0], cut, 0, cut.length);
    return cut;
  }

  /**
   * The section runs from the tag holding the anchor to the next anchor or section tag (or the end
   * of the page).
   */
  protected static int[] findAnchorSection(String text, String anchor) {
    String lower = text.toLowerCase();
    int pos = 0;
    while (true) {
      int[] name = nextAnchorName(text, lower, pos);
      if (name == null) {
        return null;
      }
      String found = text.substring(name[1], name[2]);
      if (anchorMatches(found, anchor)) {
        int start = lower.lastIndexOf('<', name[1]);
        int end = nextSectionStart(lower, lower.indexOf('>', name[2]) + 1);
        return new int[] {start, end};
      }
      pos = name[2];
    }
  }

  /**
   * Finds the next name="..." or id="..." attribute from pos: {tag start, value start, value end}.
   */
  private static int[] nextAnchorName(String text, String lower, int pos) {
    int n = lower.indexOf(" name=\"", pos);
    int i = lower.indexOf(" id=\"", pos);
    int at;
    if (n < 0 && i < 0) {
      return null;
    }
    if (n >= 0 && (i < 0 || n < i)) {
      at = n + 7;
    }
    else {
      at = i + 5;
    }
    int end = text.indexOf('"', at);
    if (end < 0) {
      return null;
    }
    return new int[] {at, at, end};
  }

  private static int nextSectionStart(String lower, int from) {
    int end = lower.length();
    String[] marks = {"<a name=", "<a id=", "<section", "<hr", "<!-- ="};
    for (int i = 0; i < marks.length; i++) {
      int at = lower.indexOf(marks[i], from);
      if (at >= 0 && at < end) {
        end = at;
      }
    }
    return end;
  }

  protected static int[] findClassSection(String text) {
    int start = text.indexOf(CLASS_START);
    if (start < 0) {
      return null;
    }
    start = text.indexOf('>', start) + 1;
    int end = text.indexOf(SUMMARY_MARK, start);
    if (end < 0) {
      return null;
    }
    end = text.lastIndexOf("<!--", end);
    return end > start ? new int[] {start, end} : null;
  }

  /**
   * Compares an anchor of the page with the wanted one. The name must be equal; when the wanted
   * anchor has a parameter list, the parameter types must agree by their simple names, so
   * "indexOf(String, int)" matches "indexOf(java.lang.String, int)", "indexOf(java.lang.String,int)"
   * and "indexOf-java.lang.String-int-". Without a parameter list any overload matches.
   */
  protected static boolean anchorMatches(String found, String wanted) {
    if (found.equals(wanted)) {
      return true;
    }
    String[] f = splitAnchor(found);
    String[] w = splitAnchor(wanted);
    if (!f[0].equals(w[0])) {
      return false;
    }
    if (w.length == 1 && wanted.indexOf('(') < 0) {
      return true;
    }
    if (f.length != w.length) {
      return false;
    }
    for (int i = 1; i < f.length; i++) {
      if (!simpleName(f[i]).equals(simpleName(w[i]))) {
        return false;
      }
    }
    return true;
  }

  private static String[] splitAnchor(String anchor) {
    String name = anchor;
    String params = "";
    int paren = anchor.indexOf('(');
    int dash = anchor.indexOf('-');
    if (paren >= 0) {
      name = anchor.substring(0, paren);
      int close = anchor.lastIndexOf(')');
      params = anchor.substring(paren + 1, close > paren ? close : anchor.length());
      params = params.replace(',', ' ');
    }
    else if (dash > 0) {
      name = anchor.substring(0, dash);
      params = anchor.substring(dash + 1).replace('-', ' ');
      params = params.replaceAll(":A", "[]");
    }
    java.util.StringTokenizer st = new java.util.StringTokenizer(params, " ");
    String[] parts = new String[st.countTokens() + 1];
    parts[0] = name.trim();
    for (int i = 1; i < parts.length; i++) {
      parts[i] = st.nextToken();
    }
    return parts;
  }

  private static String simpleName(String type) {
    int lt = type.indexOf('<');
    if (lt >= 0) {
      type = type.substring(0, lt);
    }
    return type.substring(type.lastIndexOf('.') + 1);
  }
}
