/*
 * Maps controller key and mouse events to showing, hiding and activating one highlight target,
 * gated by a modifier key. canHandleKey records in two flags whether the trigger key is held
 * alone, and handleKey then sets the controller's target on press and clears it on release.
 * canHandleMouse drops this handler's pending highlight once the modifier is up. handleMouse shows
 * the target on other mouse events and hands a left-button press to the target. Subclasses supply
 * the modifier, the mouse test and the span and context filters.
 */
package opentools.insight.input;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import opentools.codegen.TextSpan;
import opentools.timeout.highlight.HighlightTarget;
import opentools.timeout.highlight.HoverHandler;
import opentools.timeout.highlight.InsightController;
import opentools.timeout.highlight.InsightEvent;

public abstract class AbstractInputHandler extends HoverHandler {
  protected boolean triggerHeld = false;
  protected boolean otherKeyHeld = false;
  
  protected abstract boolean matchesMouse(MouseEvent mouseEvent);
  protected abstract int getTriggerKeyCode();
  protected abstract boolean acceptsContext(InsightEvent ie);
  
  /**
   * Returns true for every key event, so canHandleKey always accepts, and only the two flags
   * change. Example: pressing the trigger sets triggerHeld, then pressing S sets otherKeyHeld, so
   * isKeyActive stays false until S is released.
   */
  protected boolean updateKeyState(KeyEvent ke) {

    if(ke.getKeyCode() == getTriggerKeyCode()) {
      if(ke.getID() == KeyEvent.KEY_PRESSED) {
        triggerHeld = true;
        otherKeyHeld = false;
        return true;
      }
      
      triggerHeld = false;
      otherKeyHeld = false;
      return true;
    }
    
    if(ke.getID() == KeyEvent.KEY_PRESSED) {
      otherKeyHeld = true;
    } else {
      otherKeyHeld = false;
    }
    
    return true;
  }
  
  public boolean handleMouse(InsightEvent ie) {
    if(!acceptsMember(ie.getRange())) {
      return false;
    }
    
    MouseEvent mouseEvent = (MouseEvent)ie.getEvent();
    
    if(!matchesMouse(mouseEvent)) {
      return false;
    }
    
    if(!acceptsContext(ie)) {
      return false;
    }
    
    if(mouseEvent.getID() == MouseEvent.MOUSE_PRESSED) {
      if(SwingUtilities.isLeftMouseButton(mouseEvent)) {
        activate(ie);
      }
    } else {
      ie.setTarget(getTarget());
    }
    
    return true;
  }
  
  protected boolean acceptsMember(TextSpan ts) {
    return true;
  }
  
  public boolean canHandleMouse(InsightEvent ie) {
    boolean ret = matchesMouse((MouseEvent)ie.getEvent());
    // When the modifier is not held, only a pending highlight owned by this handler's target is
    // cleared, so another handler's highlight is left alone.
    if(!ret) {
      InsightController controller = ie.getController();
      if(controller.getPending() != null) {
        if(controller.getPending().target == getTarget()) {
          controller.clearHighlight();
        }
      }
    }
    return ret;
  }
  
  public boolean canHandleKey(InsightEvent ie) {
    return updateKeyState((KeyEvent)ie.getEvent());
  }
  
  public boolean handleKey(InsightEvent ie) {

    if(!acceptsMember(ie.getRange())) {
      return false;
    }
    
    KeyEvent keyEvent = (KeyEvent)ie.getEvent();
    
    if(!isKeyActive(keyEvent)) {
      return false;
    }
    
    if(!acceptsContext(ie)) {
      return false;
    }
        
    switch(keyEvent.getID()) {
      case KeyEvent.KEY_PRESSED:
        ie.setTarget(getTarget());
        keyEvent.consume();
        return true;
      case KeyEvent.KEY_RELEASED:
        ie.setTarget((HighlightTarget)null);
        keyEvent.consume();
        return true;
      default:
    }
    
    return false;
  }
  
  protected boolean isKeyActive(KeyEvent keyEvent) {
  
    if(triggerHeld && !otherKeyHeld) {
      return true;
    }
    
    return false;
  }
  
  
  /**
   * Expects a MouseEvent, as handleMouse supplies; the target acts first, then the highlight and
   * the controller's target are cleared.
   */
  void activate(InsightEvent ie) {
    getTarget().onEvent(ie);
    ((MouseEvent)ie.getEvent()).consume();
    ie.getController().clearHighlight();
    ie.setTarget((HighlightTarget)null);
  }
  
}
