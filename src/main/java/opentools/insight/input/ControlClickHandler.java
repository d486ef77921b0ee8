/*
 * Navigation variant of the input handler: the trigger is Meta or Control depending on the
 * import-options setting, and holding Alt cancels a match so Alt-clicks stay with the help
 * handler.
 */
package opentools.insight.input;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import opentools.codegen.EditorTextUtil;
import opentools.codegen.JavaKeywords;
import opentools.codegen.TextSpan;
import opentools.timeout.highlight.InsightEvent;
import opentools.productivity.ClassInsightSettings;

public class ControlClickHandler extends AbstractInputHandler {
  
  protected int getTriggerKeyCode() {
    if (ClassInsightSettings.isUseImportOptions()) {
      return KeyEvent.VK_META;
    } else {
      return KeyEvent.VK_CONTROL;
    }
  }
  
  protected boolean matchesMouse(MouseEvent mouseEvent) {
    boolean ret = false;
    if (ClassInsightSettings.isUseImportOptions()) {
      ret = mouseEvent.isMetaDown();
    } else {
      ret = mouseEvent.isControlDown();
    }
    
    if(ret && mouseEvent.isAltDown()) {
      ret = false;
    }
      
    return ret;
  }
  
  protected boolean acceptsContext(InsightEvent ie) {
    return !JavaKeywords.isKeyword(ie.getRange().text);
  }
  
  /**
   * Null spans, comments, numbers and quoted strings are all rejected, so none of them can ever
   * become a link.
   */
  protected boolean acceptsMember(TextSpan ts) {
    if (ts == null) {
      return false;
    }
    
    if (EditorTextUtil.isCommentSpan(ts)) {
      return false;
    }
    
    if (EditorTextUtil.isNumericSpan(ts)) {
      return false;
    }
    
    if (EditorTextUtil.isQuotedSpan(ts)) {
      return false;
    }
    
    return true;
  }
}
