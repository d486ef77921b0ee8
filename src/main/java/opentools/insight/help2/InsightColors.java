/*
 * Supplies the colors and font for member popups, choosing between the user's insight settings and
 * the look-and-feel tooltip defaults. Each getter reads the CUSTOM_MEMBER_DISPLAY flag on every
 * call, so a change to that setting applies on the next lookup. The settings object itself is
 * fetched once and cached in a static field.
 */
package opentools.insight.help2;

import com.borland.jbuilder.insight.java.JavaInsightSettings;

import java.awt.Color;
import java.awt.Font;

import javax.swing.UIManager;

/** This implements all of the colors for insight and the builtin popups. \PRIVATE\

*/

public class InsightColors {
  private static JavaInsightSettings settings = null;

  /**
   * Returns the current settings, fetched once and then reused.
   */

  static JavaInsightSettings getSettings()
  {
    if (settings == null) {
      settings = JavaInsightSettings.getInstance();
    }

    return settings;
  }

  public static Color getMemberForeground() {
    return getSettings().CUSTOM_MEMBER_DISPLAY.getBoolean()
      ? getSettings().MEMBER_FOREGROUND.getColor()
      : UIManager.getColor("ToolTip.foreground");
  }

  public static Color getMemberBackground() {
    return getSettings().CUSTOM_MEMBER_DISPLAY.getBoolean()
      ? getSettings().MEMBER_BACKGROUND.getColor()
      : UIManager.getColor("ToolTip.background");
  }

  /**
   * Without custom settings the selection colors swap the tooltip pair: the tooltip background
   * becomes the selected text color and the tooltip foreground becomes the selection background.
   */
  public static Color getMemberSelectionForeground() {
    return getSettings().CUSTOM_MEMBER_DISPLAY.getBoolean()
      ? getSettings().MEMBER_SELECTION_FOREGROUND.getColor()
      : UIManager.getColor("ToolTip.background");
  }

  public static Color getMemberSelectionBackground() {
    return getSettings().CUSTOM_MEMBER_DISPLAY.getBoolean()
      ? getSettings().MEMBER_SELECTION_BACKGROUND.getColor()
      : UIManager.getColor("ToolTip.foreground");
  }

  /**
   * Returns null when custom display is off, so callers must supply their own font; otherwise
   * builds a plain font from the configured family and size.
   */
  public static Font getMemberFont() {
    return getSettings().CUSTOM_MEMBER_DISPLAY.getBoolean()
      ? new Font(getSettings().MEMBER_FONTFAMILY.getString(),
                 Font.PLAIN,
                 getSettings().MEMBER_FONTSIZE.getInteger())
      : null;
  }

}
