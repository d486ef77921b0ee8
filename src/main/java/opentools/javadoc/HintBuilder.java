package opentools.javadoc;

import com.borland.jbuilder.jot.JotClass;
import com.borland.jbuilder.jot.JotClassSource;
import com.borland.jbuilder.jot.JotFile;
import com.borland.jbuilder.jot.JotMarker;
import com.borland.jbuilder.jot.JotSourceElement;
import com.borland.jbuilder.jot.JotSourceFile;
import com.borland.primetime.editor.EditorDocument;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

/**
 * Finds the classes and methods around an offset of a parsed source file and maps offsets between
 * the editor and the source model.
 * <p>
 * Source offsets are offsets into the text the model parsed. For a file open in the editor that
 * text is the document's own, so an editor offset is a source offset; only a source text with
 * two-character line breaks (CRLF or LFCR) differs, by one for every such break before the offset.
 */
public class HintBuilder
{
  /**
   * Collects the classes (and, with <code>withMethods</code>, the methods and constructors) that
   * enclose the editor offset <code>pos</code>, outermost first, into a MarkerCache. The cache's
   * name is the source text and its line number that text's length. Without
   * <code>withInner</code> only the top-level class and its method are collected. When
   * <code>limit</code> milliseconds (0 for no limit) pass before the innermost context is reached,
   * the search stops there and the cache is marked modified.
   */
  public static MarkerCache parseFile(JotSourceFile file, int pos, boolean withMethods, int limit,
                                      EditorDocument doc, boolean withInner)
  {
    long deadline = limit > 0 ? System.currentTimeMillis() + limit : Long.MAX_VALUE;
    MarkerCache cache = new MarkerCache();
    String text = "";
    if (doc != null)
    {
      try
      {
        text = doc.getText(0, doc.getLength());
      } catch (BadLocationException e)
      {
        // the length was just read, so the range exists
      }
    }
    cache.setSourceFile(file);
    cache.setName(text);
    cache.setLineNumber(text.length());
    int offset = offsetOf(file, doc, pos);
    List markers = new ArrayList();
    JotClass[] classes = file.getClasses();
    while (classes != null)
    {
      JotMarker cls = enclosing(classes, offset);
      if (cls == null)
        break;
      if (System.currentTimeMillis() > deadline)
      {
        cache.setModified(true);
        break;
      }
      markers.add(cls);
      JotMarker method = enclosing(((JotClass) cls).getDeclaredMethods(), offset);
      if (method == null)
        method = enclosing(((JotClass) cls).getDeclaredConstructors(), offset);
      if (withMethods && method != null)
        markers.add(method);
      classes = withInner ? getInnerClasses((JotClassSource) cls) : null;
    }
    cache.setMarkers(markers);
    cache.setCurrentMarker(cache.getLastMarker());
    return cache;
  }

  /**
   * The source element among <code>items</code> whose text holds the offset (its end included).
   */
  private static JotMarker enclosing(Object[] items, int offset)
  {
    for (int i = 0; i < items.length; i++)
    {
      if (items[i] instanceof JotSourceElement)
      {
        JotSourceElement e = (JotSourceElement) items[i];
        if (e.getStartPosition() <= offset && offset <= e.getEndPosition())
          return e;
      }
    }
    return null;
  }

  /**
   * The classes declared in a class: member, local and anonymous classes.
   */
  public static JotClass[] getInnerClasses(JotClassSource cls)
  {
    return cls.getInnerClasses();
  }

  /**
   * Editor offset to source offset. The model reads an open file from its editor document, so the
   * offsets agree.
   */
  public static int offsetOf(JotFile file, EditorDocument doc, int editorOffset)
  {
    return editorOffset;
  }

  /**
   * Source offset to editor offset for a file: the model reads an open file from its editor
   * document, so the offsets agree.
   */
  public static int toEditorOffset(JotFile file, int sourceOffset)
  {
    return sourceOffset;
  }

  /**
   * Source offset to editor offset, given the source text (MarkerCache.getName()): every CRLF or
   * LFCR pair before the offset is one line break in the editor.
   */
  public static int toEditorOffset(String sourceText, int sourceOffset)
  {
    int result = sourceOffset;
    int end = Math.min(sourceOffset, sourceText.length()) - 1;
    for (int i = 0; i < end; i++)
    {
      char c = sourceText.charAt(i);
      char next = sourceText.charAt(i + 1);
      if ((c == '\r' && next == '\n') || (c == '\n' && next == '\r'))
      {
        result--;
        i++;
      }
    }
    return result;
  }

  /**
   * After a theme change: lets the hint and popup windows (those that are neither frames nor
   * dialogs, which the theme code updates with their browsers) take the new colours and fonts.
   */
  public static void refresh()
  {
    Window[] windows = Window.getWindows();
    for (int i = 0; i < windows.length; i++)
    {
      if (!(windows[i] instanceof Frame) && !(windows[i] instanceof Dialog))
        SwingUtilities.updateComponentTreeUI(windows[i]);
    }
  }
}
