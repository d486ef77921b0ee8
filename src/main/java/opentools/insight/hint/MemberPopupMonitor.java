/*
 * Polls the active browser's owned windows on each timer tick to find member popups. It attaches
 * hint listeners to the member list of each new popup and detaches them once the popup window is
 * gone. The static openPopups map keeps the listener sets between ticks and is shared by every
 * monitor instance, while currentPopups is rebuilt on each tick. A single caretPosition is
 * captured the first time a hint is requested and cleared when the popup hides, so hints stay
 * anchored where completion began.
 */
package opentools.insight.hint;

import com.borland.jbuilder.insight.java.MemberPopup;
import com.borland.jbuilder.node.JBProject;
import com.borland.jbuilder.node.JavaFileNode;
import com.borland.jbuilder.node.JspFileNode;
import com.borland.primetime.editor.EditorPane;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.node.Node;
import com.borland.primetime.node.Project;
import com.borland.primetime.viewer.TextNodeViewer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowListener;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.JTextComponent;

import opentools.help.ComponentFinder;
import opentools.permission.FeaturePermission;
import opentools.productivity.ProductivityActions;
import opentools.productivity.ClassInsightSettings;
import opentools.timeout.keymap.HelpKeyBindings;
import opentools.timeout.keymap.KeyBindings;

public class MemberPopupMonitor
    implements ActionListener {
  private static final boolean DEBUG = false;
  private static final int INITIAL_CAPACITY = 4;
  public static final String ACTION_NAME = "BrowserMonitoringAction";
  /**
   * Checked before list listeners are attached and again on every selection or key event. Every
   * instance builds it with the same name and value.
   */
  private FeaturePermission actionKey;
  /**
   * Hash by window instance of the popup, value is the listener wrapper
   * of that popup.
   */
  protected static Map openPopups = Collections.synchronizedMap(new HashMap(4));
  /**
   * Scratch Set used to store the open windows for the listener.
   */
  protected Set currentPopups;
  /**
   * Instance of class which finds the constructors and members of
   * the current item in the popup.
   */
  protected MemberHintPanel helper = null;
  /**
   * Key bindings checked by the popup listeners.
   */
  protected HelpKeyBindings listHelper = null;
  /**
   * Last known caret position in the text editor.
   */
  protected int caretPosition = -1;
  /**
   * Shift+F1 keystroke.
   */
  protected static final KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F1,
      InputEvent.SHIFT_MASK);
  private static final boolean TRACE = false;
  private static boolean verbose = false;
  /**
   * Wait cursor.
   */
  protected static final Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
  /**
   * Class of the member list, loaded by name on first use in actionPerformed and reused
   * afterwards.
   */
  static Class memberListClass;

  protected FeaturePermission getActionKey() {
    return actionKey;
  }

  /**
   * Creates the hint panel on the first call and returns the same one afterwards. Every listener
   * this monitor attaches goes through here, so they all share one panel and its timer.
   */
  public MemberHintPanel getHelper() {
    if (helper == null) {
      helper = new MemberHintPanel();
    }
    return helper;
  }

  /**
   * Same lazy pattern for the key bindings. They are reloaded with loadKeyStrokes before each new
   * popup is wired and each time a popup is shown.
   */
  public KeyBindings getListHelper() {
    if (listHelper == null) {
      listHelper = new HelpKeyBindings();
    }
    return listHelper;
  }

  public HintManager getHelperContext() {
    return getHelper().getComponent();
  }

  public MemberPopupMonitor(Browser browser) {
    super();
    currentPopups = Collections.synchronizedSet(new HashSet(4));
    actionKey = new FeaturePermission(ACTION_NAME, 4L);
  }

  /**
   * One polling pass: collect the owned MemberPopup windows, wire the new ones, then unwire those
   * no longer present. With no active browser, currentPopups stays empty, so the second pass
   * unwires every tracked popup.
   */
  public void actionPerformed(ActionEvent e) {
    currentPopups.clear();
    Browser browser = Browser.getActiveBrowser();
    if (browser != null) {
      Window[] openWindows = ( (Window)browser).getOwnedWindows();
      if (openWindows != null) {
        for (int i = 0; i < openWindows.length; i++) {
          if (openWindows[i] instanceof MemberPopup) {
            currentPopups.add(openWindows[i]);
          }
        }
      }
    }
    Iterator iterator = currentPopups.iterator();
    MemberPopup popup;
    while (iterator.hasNext()) {
      Object o = iterator.next();
      // Popups already in openPopups were wired on an earlier tick. A popup skipped below (not a
      // project, wrong node type, or no member list found) is not recorded, so it is examined
      // again on the next tick.
      if (! (openPopups.containsKey(o))) {
        popup = (MemberPopup)o;
        // Runs before the project check, so it repeats for every unrecorded popup on every tick.
        getListHelper().loadKeyStrokes();
        Project project = browser.getActiveProject();
        if (! (project instanceof JBProject)) {
          continue;
        }
        JBProject jbProject = (JBProject)project;
        Node node = browser.getActiveNode();
        if (node instanceof JavaFileNode ||
            node instanceof JspFileNode
            ) {
          // The member list is found by its runtime class among the popup's children. A failed
          // load surfaces as a NoClassDefFoundError from loadClass.
          Component memberList = ComponentFinder.findChildByClass( (Container)popup,
              memberListClass == null ? (memberListClass = MemberPopupMonitor.loadClass(
                  "com.borland.jbuilder.insight.java.MemberPopup$MemberList")) :
              memberListClass);
          if (memberList != null) {
            JList jlist = (JList)memberList;
            HintManager helper = this.getHelperContext();
            helper.ensurePanel();
            ListListeners listeners = new ListListeners(jlist);
            // Casts the active viewer to TextNodeViewer. Its editor supplies the caret that
            // positions the hint.
            EditorPane editorPane = ( (TextNodeViewer)browser.getActiveViewer(node)).
                getEditor();
            // The visibility listener is added to the popup and recorded without a permission
            // check. The selection and key listeners, by contrast, are attached only when
            // addSelectionListener and addKeyListener find the permission granted.
            ComponentListener popupListener = new PopupVisibilityListener(this,
                editorPane);
            ( (Component)popup).addComponentListener(popupListener);
            listeners.componentListener = popupListener;
            ListSelectionListener selectionListener = new ListSelectionWatcher(
                jlist, jbProject, editorPane, popup);
            KeyListener keyListener = new PopupKeyListener(this, jlist, jbProject,
                editorPane, popup);
            listeners.
                addSelectionListener(selectionListener);
            listeners.addKeyListener(keyListener);
            // The popup is recorded even when the permission blocked the list listeners, so it is
            // not wired again on later ticks.
            openPopups.put(popup, listeners);
          }
        }
      }
    }
    // Second pass: any tracked popup missing from this tick's windows has each recorded listener
    // removed, and its entry is dropped through the iterator so the map is changed during the loop
    // without error.
    iterator = openPopups.keySet().iterator();
    while (iterator.hasNext()) {
      Object o = iterator.next();
      if (!currentPopups.contains(o)) {
        popup = (MemberPopup)o;
        ListListeners listeners = (ListListeners)openPopups.get(o);
        if (listeners.componentListener != null) {
          ( (Component)popup).removeComponentListener(listeners.componentListener);
        }
        if (listeners.windowListener != null) {
          ( (Window)popup).removeWindowListener(listeners.windowListener);
        }
        listeners.removeSelectionListener();
        listeners.removeKeyListener();
        iterator.remove();
      }
    }
  }

  /**
   * Locate the currently visible MemberPopup component.
   * @return MemberPopup
   */
  public static MemberPopup findVisiblePopup(Browser browser) {
    // Returns the first visible MemberPopup among the owned windows, or null when the browser is
    // null or no popup is visible.
    if (browser != null) {
      Window[] openWindows = ( (Window)browser).getOwnedWindows();
      if (openWindows != null) {
        for (int i = 0; i < openWindows.length; i++) {
          if (openWindows[i] instanceof MemberPopup) {
            MemberPopup popup = (MemberPopup)openWindows[i];
            if (popup.isVisible()) {
              return popup;
            }
          }
        }
      }
    }
    return null;
  }

  /**
   * Show the member hint for the visible popup, if it is monitored.
   * @param browser Browser
   * @return boolean true if the popup's key listener handled it, else false
   */
  public static boolean hidePopup(Browser browser) {
    MemberPopup popup = findVisiblePopup(browser);
    if (popup == null) {
      return false;
    }
    // Only popups wired by actionPerformed are in the map. A popup whose key listener was never
    // attached, because the permission was refused, yields false.
    ListListeners listeners = (ListListeners)openPopups.get(popup);
    if (listeners != null && listeners.keyListener != null) {
      ( (PopupKeyListener)listeners.keyListener).applyPosition();
      return true;
    }
    return false;
  }

  /**
   * Load a class by name.
   * @param className String
   * @return Class
   * @throws NoClassDefFoundError propagates up the ClassNotFoundException
   */
  static Class loadClass(String className) {
    try {
      // Class.forName uses the class loader of this class.
      return Class.forName(className);
    }
    catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

  /**
   * Wrapper class for the list, tracking the internal listeners (and removing
   * them upon cleanup).
   */
  protected class ListListeners {
    protected JList list;
    protected ListSelectionListener selectionListener = null;
    protected WindowListener windowListener = null;
    protected KeyListener keyListener = null;
    /**
     * Set directly by actionPerformed. The remove methods here do not cover it, so actionPerformed
     * removes it itself.
     */
    protected ComponentListener componentListener = null;
    public ListListeners(JList list) {
      this.list = list;
    }

    /**
     * The listener is attached and recorded only when the permission is granted. A refused
     * listener stays null, and removeSelectionListener then does nothing.
     */
    protected void addSelectionListener(ListSelectionListener listener) {
      if (ProductivityActions.actionList.implies(getActionKey())) {
        selectionListener = listener;
        list.addListSelectionListener(listener);
      }
    }

    /**
     * Same gate for the key listener. hidePopup treats a null keyListener as a popup it cannot
     * handle.
     */
    protected void addKeyListener(KeyListener listener) {
      if (ProductivityActions.actionList.implies(getActionKey())) {
        keyListener = listener;
        list.addKeyListener(listener);
      }
    }

    protected void removeSelectionListener() {
      if (selectionListener != null) {
        list.removeListSelectionListener(selectionListener);
      }
    }

    protected void removeKeyListener() {
      if (keyListener != null) {
        list.removeKeyListener(keyListener);
      }
    }

  }
  /**
   * Resets the hint state when the popup is hidden and reloads the
   * key strokes when it is shown.
   */
  protected static class PopupVisibilityListener
      extends ComponentAdapter {
    protected EditorPane editor;
    private final MemberPopupMonitor monitor;

    public PopupVisibilityListener(MemberPopupMonitor that,
                                   EditorPane editorPane) {
      this.monitor = that;
      this.editor = editorPane;
    }

    /**
     * Hide the hint panel.
     * @param e ComponentEvent
     */
    public void componentHidden(ComponentEvent e) {
      // Stops any pending delayed hint and resets the panel with alignment -1. It then clears the
      // stored caret so the next hint captures a fresh one.
      this.monitor.getHelper().getTimer().stop();
      HintManager helper = this.monitor.getHelperContext();
      helper.ensurePanel();
      helper.setAlignment( -1);
      this.monitor.caretPosition = -1;
    }

    /**
     * Reload the key strokes.
     * @param e ComponentEvent
     */
    public void componentShown(ComponentEvent e) {
      // Reloaded on every show, so a popup shown again uses the bindings in effect at that moment.
      this.monitor.getListHelper().loadKeyStrokes();
    }

  }
  /**
   * Key listener on the member list.
   */
  protected static class PopupKeyListener
      extends KeyAdapter {
    protected JList list;
    protected JBProject project;
    protected EditorPane editor;
    protected MemberPopup popup;
    private final MemberPopupMonitor monitor;

    public PopupKeyListener(MemberPopupMonitor that,
                            JList list, JBProject project,
                            EditorPane editor, MemberPopup popup) {
      this.monitor = that;
      this.list = list;
      this.project = project;
      this.editor = editor;
      this.popup = popup;
    }

    /**
     * If the keystroke matches a bound key, show the member hint and
     * consume the event.
     * @param e KeyEvent
     */
    public void keyPressed(KeyEvent e) {
      KeyStroke stroke = KeyStroke.getKeyStrokeForEvent(e);
      if (keyStroke.equals(stroke)) {
      }
      // Only keystrokes that match the list helper's bindings are handled here. Any other key
      // reaches the list unchanged.
      if (this.monitor.getListHelper().matchesNewKey(stroke)) {
        // Without the permission, the matching key is still consumed, so it neither shows a hint
        // nor reaches the list.
        if (! (ProductivityActions.actionList.implies(this.monitor.
            getActionKey()))) {
          e.consume();
          return;
        }
        this.applyPosition();
        // Consumed so the list does not also act on the bound key.
        e.consume();
      }
    }

    /**
     * Show the member hint for the list unless it is already showing.
     */
    public void applyPosition() {
      // Does nothing while a hint is showing. The caret is read only while caretPosition is
      // negative. For example, if the caret is at 120 on the first request and typing then moves
      // it to 125, later requests still pass 120 until componentHidden resets the value to -1.
      if (! (this.monitor.getHelperContext().getShowing())) {
        if (this.monitor.caretPosition < 0) {
          this.monitor.caretPosition = ( (JTextComponent)this.editor).
                                  getCaret().getDot();
        }
        this.monitor.getHelper().updateMembers(list, project, editor,
            popup, this.monitor.caretPosition);
      }
    }

  }
  /**
   * Listener for the list selection changes.
   */
  protected class ListSelectionWatcher
      implements ListSelectionListener {
    protected JList list;
    protected JBProject project;
    protected EditorPane editor;
    protected MemberPopup popup;

    public ListSelectionWatcher(JList list,
                                JBProject project,
                                EditorPane editor, MemberPopup popup) {
      this.list = list;
      this.project = project;
      this.editor = editor;
      this.popup = popup;
    }

    /**
     * Update the member hint if the action is permitted.
     * @param e ListSelectionEvent
     * @see #updateSelection
     */
    public void valueChanged(ListSelectionEvent e) {
      // Checked on every event, so refusing the permission stops updates without detaching the
      // listener.
      if (ProductivityActions.actionList.implies(MemberPopupMonitor.this.
                                                 getActionKey())) {
        this.updateSelection();
      }
    }

    /**
     * Show the members for the current selection, or only reset the panel
     * when the setting is off.
     */
    public void updateSelection() {
      HintManager helper = MemberPopupMonitor.this.getHelperContext();
      // When history hits are off, a selection change only resets the panel and shows nothing.
      if (!ClassInsightSettings.isIncludeHistoryHits()) {
        helper.ensurePanel();
        return;
      }
      MemberHintPanel memberHelper = MemberPopupMonitor.this.getHelper();
      helper.ensurePanel();
      // Shares the caret capture with applyPosition, but this path shows members even while a hint
      // is already showing.
      if (MemberPopupMonitor.this.caretPosition < 0) {
        MemberPopupMonitor.this.caretPosition = ( (JTextComponent)this.editor).
                                getCaret().getDot();
      }
      memberHelper.showMembers(list, project, editor, popup,
                               MemberPopupMonitor.this.caretPosition);
    }

  }

}
