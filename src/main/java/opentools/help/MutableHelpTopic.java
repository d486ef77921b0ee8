/*
 * Holds one help topic: its raw bytes, title, Url and parser type, plus named subtopics that map
 * to Interval positions in the data. Subtopics live in two lazily created structures, a
 * name-to-Interval map for lookup and a list that keeps insertion order for index queries and
 * iteration. Read methods test the raw fields rather than the getters, so a query never allocates
 * the collections. Overloads taking a method name and parameter types build an anchor name with
 * JavaDocHelp.toAnchorName and delegate to the name-based versions.
 */
package opentools.help;

import com.borland.primetime.vfs.Url;

import opentools.codegen.Interval;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * simple class for creating new HelpTopic's.
 */
public class MutableHelpTopic implements HelpTopic2 {

  private String title = null;
  private byte[] data = null;
  private Url url = null;
  /**
   * Starts as PARSER_TYPE_9, the same type that CacheKey(Url) assumes for a bare Url.
   */
  private int parserType = ParserTypes.PARSER_TYPE_9;
  private java.util.HashMap subtopics = null;
  private ArrayList subtopicList = null;
  /**
   * Position of the selected subtopic in subtopicList; setIndex only accepts values inside the
   * list's bounds.
   */
  private int index = 0;
  /**
   * -1 means unset for both the default and the anchor index; getFallbackIndex relies on that sign
   * test.
   */
  private int defaultIndex = -1;
  private int anchorIndex = -1;

  /**
   * Has null data, so isEmpty() returns true and the cache manager never stores it.
   */
  public static final HelpTopic2 EMPTY = new MutableHelpTopic();

  /**
   * create a new help topic out of an existing help topic
   * @param anotherTopic HelpTopic
   * @param url Url
   */
  public MutableHelpTopic(HelpTopic2 anotherTopic, Url url){
    if (anotherTopic == null)
      throw new IllegalArgumentException("HelpTopic");

    this.setData(anotherTopic.getData());
    this.setTitle(anotherTopic.getTitle());
    // Goes through the validating setter, so a source topic with a type outside 1..10 makes this
    // constructor throw.
    this.setParserType(anotherTopic.getParserType());
    // take the passed url if != null, otherwise take the one of anotherTopic
    this.setUrl(url == null ? anotherTopic.getUrl() : url);
  }

  /**
   * create a new help topic with the remote URL containing the anchor
   * @param data byte[]
   * @param url Url
   * @param parserType int
   */
  public MutableHelpTopic(byte[] data, Url url, int parserType) {
    this.setUrl(url);
    this.setData(data);
    this.setParserType(parserType);
  }

  /**
   * Carries no data; DefaultHelpTopicManager builds one of these only to ask its filter about a
   * Url and parser type.
   */
  public MutableHelpTopic(Url url, int parserType) {
    this.setUrl(url);
    this.setParserType(parserType);
  }

  public MutableHelpTopic(Url url) {
    this.setUrl(url);
  }

  /**
   * creates a new help topic with default parser type without URL information
   */
  public MutableHelpTopic() {

  }

  public int getParserType() {
    return this.parserType;
  }

  public void setParserType(int type) {
    // Accepts 1 to 10 inclusive; for example 0 or 11 throws and leaves the old type in place.
    if (type < ParserTypes.PARSER_TYPE_1 || type > ParserTypes.PARSER_TYPE_10)
      throw new IllegalArgumentException("Type of parser");
    this.parserType = type;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setData(byte[] data) {
    this.data = data;
  }

  public String getTitle() {
    return this.title;
  }

  public byte[] getData() {
    return this.data;
  }

  public String getText(){
    // Decodes with the platform default charset.
    return this.data == null ? null : new String(data);
  }

  public boolean isEmpty() {
    // Only null data counts as empty; a zero-length array yields "" and is not empty.
    return this.getText() == null;
  }

  public void setUrl(Url url) {
    this.url = url;
  }

  public Url getUrl() {
    return this.url;
  }

  private Map getSubtopicMap(){
    if (subtopics == null)
      subtopics = new HashMap();
    return subtopics;
  }

  private List getSubtopicList(){
    if (subtopicList == null)
      subtopicList = new ArrayList();
    return subtopicList;
  }

  public boolean hasSubtopic(String subtopicName) {
    return subtopicName == null || subtopics == null ? false :
           getSubtopicMap().containsKey(subtopicName);
  }

  public boolean hasSubtopic(String methodName, String[] parameterNames) {
    return this.hasSubtopic(JavaDocHelp.toAnchorName(methodName, parameterNames));
  }

  public Interval getSubtopic(String subtopicName) {
    return subtopicName == null || subtopics == null ? null :
          (Interval)this.getSubtopicMap().get(subtopicName);
  }

  public Interval getSubtopic(String methodName, String[] parameterNames) {
    return this.getSubtopic(JavaDocHelp.toAnchorName(methodName, parameterNames));
  }

  public Iterator subtopicIterator(){
    return subtopicList == null ? Collections.EMPTY_LIST.iterator() :
            this.getSubtopicList().iterator();
  }

  public int getSubtopicCount() {
    return subtopicList == null ? 0 : this.getSubtopicList().size();
  }

  public int indexOfSubtopic(String subtopicName) {
    return subtopicName == null || subtopicList == null ? -1 :
          this.getSubtopicList().indexOf(subtopicName);
  }

  public int indexOfSubtopic(String methodName, String[] parameterNames) {
    return this.indexOfSubtopic(JavaDocHelp.toAnchorName(methodName, parameterNames));
  }

  public void setIndex(int index) {
    // Out-of-range values are ignored without error; with no subtopics the count is 0, so the
    // index stays 0.
    if (index >= 0 && index < this.getSubtopicCount())
      this.index = index;
  }

  public int getIndex() {
   return index;
  }

  public void addSubtopic(String subtopicName, int startMarker, int endMarker) {
    if (subtopicName == null)
      return;
    Interval interval = new Interval(startMarker, endMarker);
    // A name is recorded only when its Interval is non-empty. Adding an existing name appends it
    // to the list again and replaces its map entry.
    if (!interval.isEmpty()){
      this.getSubtopicList().add(subtopicName);
      this.getSubtopicMap().put(subtopicName, interval);
    }
  }

  public void addSubtopic(String methodName, String[] parameterNames, int startMarker, int endMarker) {
    this.addSubtopic(JavaDocHelp.toAnchorName(methodName, parameterNames), startMarker, endMarker);
  }

  public int getFallbackIndex() {
    // The anchor index wins when set; for example, anchor -1 and default 2 returns 2.
    return this.anchorIndex >= 0 ? this.anchorIndex : this.defaultIndex;
  }

  public int getDefaultIndex() {
    return this.defaultIndex;
  }

  public void setDefaultIndex(int index) {
    this.defaultIndex = index;
  }

  public void setAnchorIndex(int index) {
    this.anchorIndex = index;
  }

}
