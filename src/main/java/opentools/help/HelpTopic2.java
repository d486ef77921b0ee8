package opentools.help;

import com.borland.primetime.vfs.Url;

import opentools.codegen.Interval;

import java.util.Iterator;

/**
 * this interface represents a Java Help Topic. This should be overwritten by all implementations
 * which represents a dedicated API for working with java help topics.  	
 */
public interface HelpTopic2 {
  /**
   * get raw data
   * @return byte[]
   */
  public byte[] getData();
  
  /**
   * get data as String
   * @return String
   */
  public String getText();
  
  /**
   * set the title of the topic
   * @param title String
   */
  public void setTitle(String title);
  
  /**
   * get the title of the topic
   * @return String
   */
  public String getTitle();
  
  /**
   * return true if the topic contains no data
   * @return boolean
   */
  public boolean isEmpty();
  
  /**
   * return the Url with which the topic has been registered. This also includes the anchor of the topic.
   * @return Url
   */
  public Url getUrl();
  
  /**
   * return the parserType as it was created of the topic
   * @return int
   */
  public int getParserType();

  /**
   * returns true of there is an anchor with the name subtopicName in this topic
   * @param subtopicName String
   * @return boolean
   */  
  public boolean hasSubtopic(String subtopicName);
  
  /**
   * returns true of there is an anchor with the name constructed of the arguments signature and parameterTypes this topic
   * @param signature String
   * @param parameterTypes String[]
   * @return boolean
   */  
  public boolean hasSubtopic(String signature, String[] parameterTypes);

  /**
   * retrieve the interval which represents the positon of this subtopic in the topic data
   * @param subtopicName String
   */
  public Interval getSubtopic(String subtopicName);

  /**
   * retrieve the interval which represents the positon of the subtopic constructed
   * of the arguments signature and parameterTypes this topic
   * @param signature String
   * @param parameterTypes String[]
   */  
  public Interval getSubtopic(String signature, String[] parameterTypes);
  
  /**
   * In MutableHelpTopic, names come in the order they were added, duplicates included.
   */
  public Iterator subtopicIterator();

  /**
   * Zero when no subtopic has been added.
   */
  public int getSubtopicCount();

  /**
   * get the index of the subtopic that was originally the "anchor"
   * (the default "fallback" index). */
  
  public int getFallbackIndex();
  
  /** 
   *  get the user visible default index into the set of subtopics.
   */
  
  public int getDefaultIndex();

  /**
   * MutableHelpTopic returns -1 for a null or unknown name, and the first position when a name was
   * added twice.
   */
  public int indexOfSubtopic(String subtopicName);

  /**
   * The signature form is turned into an anchor name through JavaDocHelp.toAnchorName in
   * MutableHelpTopic.
   */
  public int indexOfSubtopic(String signature, String[] parameterTypes);

  /**
   * MutableHelpTopic ignores an index outside 0 to getSubtopicCount() - 1 and keeps the old value.
   */
  public void setIndex(int index);

  /**
   * Starts at 0 in MutableHelpTopic even when there are no subtopics.
   */
  public int getIndex();
}
