/*
 * Stores the marker list of one source file together with position state: current marker, line,
 * column and the modified flag. It serves two filtered views of the markers, one with classes only
 * and one with classes plus method sources. Each view is built on first request and reused until
 * setMarkers marks both stale. getMarkers returns the very list that setMarkers stored, so
 * in-place edits to it reach the views only after setMarkers is called again.
 */
package opentools.javadoc;

import com.borland.jbuilder.jot.JotClass;
import com.borland.jbuilder.jot.JotMarker;
import com.borland.jbuilder.jot.JotMethodSource;
import com.borland.jbuilder.jot.JotSourceFile;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the markers of a source file together with the class and member
 * lists derived from them, which are recomputed only after the markers change.
 */
public class MarkerCache
{
  /**
   * Only stored and returned here; nothing in this class sets it when the markers change.
   */
  private boolean modified = false;
  private List markers = new ArrayList();
  private JotMarker currentMarker = null;
  private int lineNumber, columnNumber;
  private List classCache = null;
  private List memberCache = null;
  /**
   * Both flags start true, so the first getClasses or getMembers call computes its view.
   */
  private boolean classesStale = true;
  private boolean membersStale = true;
  private String name = null;
  private JotSourceFile sourceFile = null;
  
  public JotSourceFile getSourceFile()
  {
  	return sourceFile;
  }
  
  public void setSourceFile(JotSourceFile sourceFile)
  {
  	this.sourceFile = sourceFile;
  }
  
  public String getName()
  {
    return name;
  }
  
  public void setName(String name)
  {
    this.name = name;
  }
  
  /**
   * Returns the last class in marker order, or null when there are none.
   */
  public JotClass getLastClass()
  {
    List classes = getClasses();
    JotClass result = null;
    
    if (classes != null)
    {
      int size = classes.size();
      if (size != 0 )
        result = (JotClass) classes.get(size - 1);
    }
    return result;
  }
  
  /**
   * Takes the last entry of the members view, so the result is a class or method source marker, or
   * null when that view is empty.
   */
  public JotMarker getLastMarker()
  {
    List members = getMembers();
    JotMarker result = null;
    
    if (members != null)
    {
      int size = members.size();
      if (size != 0 )
        result = (JotMarker) members.get(size - 1);
    }
    
    return result;
  }
  
  public List getClasses()
  {
    if (classesStale)
    {
      classCache = computeClasses();
      classesStale = false;
    
      return classCache;
    }
    else
      return classCache;
  }
  
  public List getMembers()
  {
    if (membersStale)
    {
      memberCache = computeMembers();
      membersStale = false;
      
      return memberCache;
    }
    else
      return memberCache;
  }
  
  protected List computeClasses()
  {
    ArrayList classes = new ArrayList();
    // markers must not be null: size() is read before the empty check, so a null list set through
    // setMarkers throws NullPointerException here.
    int        size = markers.size();
    JotMarker  marker;
    
    if (markers.isEmpty())
      return classes;
    else
    {
      for (int i = 0; i < size; i++)
      {
        marker = (JotMarker) markers.get(i);
        if (marker instanceof JotClass)
          classes.add(marker);
      }      
    }
    
    return classes;
  } 
  
  /**
   * Keeps classes and method sources in marker order and skips every other marker kind. For
   * example, [class A, other marker, method m] gives [A, m].
   */
  protected List computeMembers()
  {
    ArrayList members = new ArrayList();
    int       size = markers.size();
    JotMarker marker;
    
    if (markers.isEmpty())
      return members;
    else
    {
      for (int i = 0; i < size; i++)
      {
        marker = (JotMarker) markers.get(i);
        if (marker instanceof JotClass)
          members.add(marker);
        else if (marker instanceof JotMethodSource)
          members.add(marker);
      }      
    }
    
    return members;
  } 
      
  public boolean isModified()
  {
    return modified;
  }
  
  public void setModified(boolean modified)
  {
    this.modified = modified;
  }
  
  public List getMarkers()
  {
    return markers;
  }
  
  /**
   * Keeps the given list as is and invalidates both views, so the next getter call rebuilds its
   * view from this list.
   */
  public void setMarkers(List markers)
  {
    this.markers = markers;
    classesStale = true;
    membersStale = true;
  }
  
  public void setCurrentMarker(JotMarker marker)
  {
    currentMarker = marker;
  }
  
  public JotMarker getCurrentMarker()
  {
    return currentMarker;
  }
  
  public void setLineNumber(int lineNumber)
  {
    this.lineNumber = lineNumber;
  }
  
  public int getLineNumber()
  {
    return lineNumber;
  }
  
  public void setColumnNumber(int columnNumber)
  {
    this.columnNumber = columnNumber;
  }
  
  public int getColumnNumber()
  {
    return columnNumber;
  }
  
}
