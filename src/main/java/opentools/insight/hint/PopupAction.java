/*
 * Base for delayed hint popups. A DelayedTimer, whose delay comes from the subclass's
 * clearHistory(), calls actionPerformed, which places the hint panel beside a window in the
 * editor. start stores the project, editor and window and rearms the timer. refresh stores them,
 * stops any running timer and places the hint at once. getTopic decides whether the hint is shown
 * or the panel is only reset.
 */
package opentools.insight.hint;

import com.borland.jbuilder.node.JBProject;
import com.borland.primetime.editor.EditorPane;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

import app.ui.DelayedTimer;

public abstract class PopupAction
    implements ActionListener {
  private static final boolean DEBUG = false;
  protected DelayedTimer timer;
  protected JBProject project2;
  protected EditorPane editor;
  protected Window window;
  public PopupAction() {
    // clearHistory() runs here, before subclass field initializers, so an override that reads its
    // own fields sees default values.
    this.timer = new DelayedTimer(this.clearHistory());
    this.timer.addActionListener(this);
  }

  public abstract int clearHistory();

  public void start(JBProject project, EditorPane editor,
                    Window window) {
    this.project2 = project;
    this.editor = editor;
    this.window = window;
    this.timer.restartWithDelay(this.clearHistory());
  }

  public void refresh(JBProject project, EditorPane editor,
                      Window window) {
    this.project2 = project;
    this.editor = editor;
    this.window = window;
    if (this.timer.isRunning()) {
      this.timer.stop();
    }
    this.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ""));
  }

  public DelayedTimer getTimer() {
    return this.timer;
  }

  public HintManager getComponent() {
    return HintManager.getInstance();
  }

  public abstract boolean getTopic();

  protected int canGoBack2() {
    return window.getWidth();
  }

  public void actionPerformed(ActionEvent e) {
    try {
      // The anchor is the window's right edge. For example, a window at screen point (400, 300)
      // and 250 wide, over an editor whose origin is at screen point (100, 50), converts to (300,
      // 250), and the hint is shown at (550, 250) with alignment 250.
      int width = this.canGoBack2();
      HintManager helperContext = null;
      Point p;
      try {
        p = this.window.getLocationOnScreen();
      }
      catch (java.awt.IllegalComponentStateException ex) {
        return;
      }
      helperContext = this.getComponent();
      if (! (getTopic())) {
        helperContext.ensurePanel();
      }
      else if (! (helperContext.getShowing())) {
        SwingUtilities.convertPointFromScreen(p, editor);
        helperContext.setAlignment(width);
        helperContext.show(editor, p.x + width, p.y, 3);
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
