package opentools.insight.help2;

import java.awt.Dimension;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/** An extension of the JTextField that does not allow new lines and caps
  the preferred width.  This is very simple in implementation.
*/
public class LimitedWidthTextField extends JTextField {
  private transient Vector listeners;
  /**
   * One event is shared by all notices; its source is always this field.
   */
  transient ChangeEvent changeEvent = new ChangeEvent(this);

  static final int MAX_WIDTH = 200;

  public LimitedWidthTextField() {
    super();
    this.setDocument(new PlainDocument() {
      public void remove(int offset, int length) throws BadLocationException {
        super.remove(offset, length);
        // Listeners hear of every removal, including the one setText makes before inserting new
        // text.
        fireStateChanged(changeEvent);
      }

      public void insertString(int offset,
                                          String str,
                                          AttributeSet attr)
        throws BadLocationException
      {
        if (str == null) {
                    return;
                }
        // Only the first run of text between line breaks is inserted, and leading breaks are
        // skipped: "abc\ndef" inserts "abc", "\nabc" inserts "abc". An empty string or one made
        // only of breaks inserts nothing and fires no change.
        StringTokenizer st = new StringTokenizer(str, "\n\r\f");
        if(st.hasMoreTokens()) {
          super.insertString(offset, st.nextToken(), attr);
          fireStateChanged(changeEvent);
        }
      }
    });
  }

/** Defined by JTextField.  Keeps the border consistent
*/
  public void updateUI() {
    super.updateUI();
    // The tooltip border is set again after every look-and-feel change, since super.updateUI
    // installs the text field's default border.
    this.setBorder(UIManager.getBorder("ToolTip.border"));
  }

  /**
   * Removes a ChangeListener.
   */
  public synchronized void removeChangeListener(ChangeListener listener) {
    if (listeners != null && listeners.contains(listener)) {
      Vector v = (Vector) listeners.clone();
      v.removeElement(listener);
      listeners = v;
    }
  }

  /**
   * Adds a listener to be notified when the text field changes.
   */
  public synchronized void addChangeListener(ChangeListener listener) {
    // Copy-on-write like removeChangeListener: duplicates are ignored and the Vector is replaced
    // only when a listener is added.
    Vector v = listeners == null ? new Vector(2) : (Vector) listeners
        .clone();
    if (!v.contains(listener)) {
      v.addElement(listener);
      listeners = v;
    }
  }

/**
   * Notifies all listeners that have registered interest for notification on
   * this event type.
   *
   * @param event
   *          the <code>ChangeEvent</code> to be fired
   */
  protected void fireStateChanged(ChangeEvent event)
  {
      if (listeners != null) {
          // Loops over the Vector seen at entry, so listeners that add or remove listeners during
          // the loop do not change count.
          Vector listeners = this.listeners;
          int count = listeners.size();
          for (int i = 0; i < count; i++) {
              ((ChangeListener)listeners.elementAt(i)).stateChanged(event);
          }
      }
  }

/** Defined by JTextField.  Overriden here to puts a cap on the preferred width of the text field.
*/

  public Dimension getPreferredSize() {
    Dimension dim = super.getPreferredSize();
    // Only the width is capped: a preferred width of 350 becomes 200, while 120 stays 120. Height
    // is unchanged.
    dim.width = Math.min(MAX_WIDTH, dim.width);
    return dim;
  }

}
