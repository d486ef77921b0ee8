/*
 * Base for hover popups that appear after one delay and hide after another. onAdded runs when a
 * highlight appears: it swaps the editor cursor and starts the show timer, and onRemoved stops
 * that timer and restores the cursor. When a timer fires, actionPerformed either shows the popup
 * through onTargetReady and prepareTarget, or hides it. The popup is built lazily and this handler
 * listens to it, so a popup that closes by itself also stops the hide timer.
 */
package opentools.insight.input;

import com.borland.jbuilder.debugger.DebugInfoManager;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.JTextComponent;

import app.ui.DelayedTimer;
import opentools.codegen.TextSpan;
import opentools.timeout.highlight.ElementHighlighter;
import opentools.timeout.highlight.InsightController;
import opentools.insight.help2.InsightPopup;
import opentools.productivity.ClassInsightSettings;

public abstract class DelayedHoverHandler extends ElementHighlighter
  implements ActionListener, PopupMenuListener {

  /**
   * Holds the editor cursor taken in onAdded so onRemoved can put it back, which relies on those
   * two calls alternating.
   */
  protected Cursor savedCursor= null;

  protected static final int DEFAULT_SHOW_DELAY = 1500;
  protected static final int DEFAULT_HIDE_DELAY = 15000;

  protected int getShowDelay() {
    return 1500;
  }

  protected int getHideDelay() {
    return 15000;
  }

  /**
   * Both timers share this object as their listener; actionPerformed tells them apart by event
   * source and reads the controller from the timer's payload.
   */
  protected DelayedTimer showTimer= new DelayedTimer(getShowDelay() );
  protected DelayedTimer hideTimer= new DelayedTimer(getHideDelay() );

  public DelayedHoverHandler() {
    showTimer.addActionListener( this );
    hideTimer.addActionListener( this );;
  }

  protected abstract boolean canHover( InsightController ic );

  protected void onAdded( InsightController ic , TextSpan span ) {

    Component com = ic.getEditor();
    savedCursor = com.getCursor();
    com.setCursor( getHoverCursor() );

    InsightController.PendingHighlight pending = ic.getPending();

    // If a different highlight arrives while the hide timer is still counting, the pending hide is
    // ended at once instead of after the full hide delay.
    if( hideTimer.isRunning() && lastTarget!=null &&
      !lastTarget.equals( pending )) {
      hideTimer.stopAndFire();
    }

    if( canHover( ic ) ) {
      showTimer.setPayloadAndDelay( ic ,  getShowDelay() );
    }

    lastTarget = pending;

  }

  protected boolean isEnabledSetting( ) {
    return ClassInsightSettings.isHighlightAllHits();
  }

  protected void onRemoved( InsightController ic ) {

    showTimer.stop();

    Component com = ic.getEditor();
    com.setCursor( savedCursor );

    // In tooltip mode the popup is hidden as soon as
    // the mouse leaves the highlight.
    if ( isEnabledSetting() ) {
      hidePopup();
    }

  }

  protected void hidePopup() {
    if ( getPopupPresenter().getShowing() ) {
      getPopupPresenter().hide();
    }
  }

  public void actionPerformed( ActionEvent ae ) {

    DelayedTimer show = (DelayedTimer)ae.getSource();
    InsightController ic = (InsightController)(show.getPayload());

    // The show timer acts only if its controller is still current and isActivatable accepts it;
    // the hide timer hides the popup only while the controller is focused.
    if ( show == showTimer ) {
      if ( ic.isCurrent() ) {
        if ( isActivatable(ic) ) {
          onTargetReady( ic );
        }
      }
    }
    else {
      if ( ic.isFocused() ) {
        hidePopup();
      }
    }

  }

  /**
   * In tooltip mode, where isEnabledSetting is true, no hide timer runs because onRemoved hides
   * the popup instead.
   */
  protected void startHideTimer( InsightController ic ) {
    if ( !isEnabledSetting() ) {
      hideTimer.setPayloadAndDelay( ic , getHideDelay() );
    }
  }

  protected void onTargetReady( InsightController ic ) {

    try {

      InsightController.PendingHighlight pp = ic.getPending();

      if ( pp == null ) {
        return;
      }

      prepareTarget(ic);

      startHideTimer( ic );

    }
    catch( Exception e ) {
      e.printStackTrace( System.out );
    }

  }

  static final int POPUP_OFFSET_X = 5;
  static final int POPUP_OFFSET_Y = 5;

  protected void prepareTarget( InsightController ic ) {

    try {

      Rectangle r = ((JTextComponent)ic.getEditor()).modelToView(
         ic.getPending().range.startOffset );
      // Example: a view rectangle at (40, 100) with height 16 gives pp (40, 116), so the popup
      // shows at (45, 121) with a vertical gap of 21.
      Point pp = new Point( (int)(r.getLocation().x ),
                            (int)(r.getLocation().y+r.getHeight()));

      getPopupPresenter().setVerticalGap( (int)(r.getHeight())+POPUP_OFFSET_Y );

      // Any earlier popup is hidden first so that only one is visible.
      if ( getPopupPresenter().getShowing() ) {
        getPopupPresenter().hide();
      }

      getPopupPresenter().show( ic.getEditor() ,
        pp.x+POPUP_OFFSET_X , pp.y+POPUP_OFFSET_Y );

    }
    catch( Exception e ) {
      e.printStackTrace( System.out );
    }

  }

  protected InsightPopup popupPresenter=
     null;

  protected InsightPopup getPopupPresenter() {

    if ( popupPresenter == null ) {
      popupPresenter = createPopupPresenter();
      popupPresenter.addPopupMenuListener(this);
    }

    return popupPresenter;

  }

  protected InsightPopup createPopupPresenter() {
    return new InsightPopup( createPresenter() );
  }

  abstract boolean isActivatable( InsightController ic );

  protected abstract opentools.insight.help2.HelpTarget createPresenter();

  long lastEventTime= 0l;

  protected InsightController.PendingHighlight lastTarget= null;

  protected abstract Cursor getHoverCursor();

  public void popupMenuWillBecomeInvisible( PopupMenuEvent pme ) {
    hideTimer.stop();
  }

  public void popupMenuCanceled( PopupMenuEvent pme ) {}

  public void popupMenuWillBecomeVisible( PopupMenuEvent pme ) {}

  protected boolean isDebugging( InsightController ic ) {
    return DebugInfoManager.isDebugging();
  }

}
