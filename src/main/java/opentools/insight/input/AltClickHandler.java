/*
 * Help variant of the input handler: Alt is the trigger, and an Alt mouse event matches only while
 * the other modifier is up, Meta or Control depending on the import-options setting, so it never
 * overlaps the control-click handler.
 */
package opentools.insight.input;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import opentools.timeout.highlight.InsightEvent;
import opentools.productivity.ClassInsightSettings;

public class AltClickHandler extends AbstractInputHandler {
  
  protected int getTriggerKeyCode() {
    return KeyEvent.VK_ALT;
  }
  
  protected boolean matchesMouse(MouseEvent mouseEvent) {
  
    boolean ret = mouseEvent.isAltDown();

    if (ret) {
      if (ClassInsightSettings.isUseImportOptions()) {
        ret = !mouseEvent.isMetaDown();
      } else {
        ret = !mouseEvent.isControlDown();
      }
    }

    return ret;
  }
  
  protected boolean acceptsContext(InsightEvent ie) {
    return true;
  }
  
}
