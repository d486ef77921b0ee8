/*
 * Supplies a Metal theme named "Plain Steel (W2K)" that keeps the parent theme's behavior but
 * swaps in Tahoma fonts: plain 11 for control, system, user, menu and window-title text, and plain
 * 10 for sub text. Each getter builds its font on first call and caches it in an instance field,
 * falling back to the matching parent getter if construction throws. LookAndFeelManager registers
 * an instance under this name so applyTheme can select it.
 */
package opentools.productivity.ui.themes;

import java.awt.Font;

import javax.swing.plaf.FontUIResource;

/**
 * Implementation of an alternate theme for the metal look and feel.
 * This implementation derives from the <code>PlainSteelTheme</code> to
 * use a "Tahoma" font, instead of the default "Dialog" font.
 */
public class PlainSteelW2KTheme extends PlainSteelTheme {
  /**
   * The human-readable name of the theme.
   */
  public static String PLAIN_STEEL_W2K_NAME =  "Plain Steel (W2K)";

  /**
   * These fields are separate from the parent's cached fonts and stay null until the first
   * matching getter runs.
   */
  private FontUIResource tahomaControlFont;
  private FontUIResource tahomaSystemFont;
  private FontUIResource tahomaUserFont;
  private FontUIResource tahomaSubFont;

  public String getName() {
    return PLAIN_STEEL_W2K_NAME;
  }

  public FontUIResource getControlTextFont() {
    if (tahomaControlFont == null) {
      try {
        tahomaControlFont = new FontUIResource("Tahoma", Font.PLAIN, 11);
      }
      catch (Exception ex) {
        tahomaControlFont = super.getControlTextFont();
      }
    }

    return (tahomaControlFont);
  }

  public FontUIResource getSystemTextFont() {
    if (tahomaSystemFont == null) {
      try {
        tahomaSystemFont = new FontUIResource("Tahoma", Font.PLAIN, 11);
      }
      catch (Exception ex) {
        tahomaSystemFont = super.getSystemTextFont();
      }
    }

    return (tahomaSystemFont);
  }

  public FontUIResource getUserTextFont() {
    if (tahomaUserFont == null) {
      try {
        tahomaUserFont = new FontUIResource("Tahoma", Font.PLAIN, 11);
      }
      catch (Exception ex) {
        tahomaUserFont = super.getUserTextFont();
      }
    }

    return (tahomaUserFont);
  }

  /**
   * This getter shares tahomaControlFont with the control and window-title getters, so whichever
   * runs first fills it and the other two return that same object. On failure, the fallback comes
   * from the calling getter's parent method.
   */
  public FontUIResource getMenuTextFont() {
    if (tahomaControlFont == null) {
      try {
        tahomaControlFont = new FontUIResource("Tahoma", Font.PLAIN, 11);
      }
      catch (Exception ex) {
        tahomaControlFont = super.getMenuTextFont();
      }
    }

    return (tahomaControlFont);
  }

  public FontUIResource getWindowTitleFont() {
    if (tahomaControlFont == null) {
      try {
        tahomaControlFont = new FontUIResource("Tahoma", Font.PLAIN, 11);
      }
      catch (Exception ex) {
        tahomaControlFont = super.getWindowTitleFont();
      }
    }

    return (tahomaControlFont);
  }

  /**
   * This font is one point smaller than the other Tahoma fonts, mirroring the parent's 10-point
   * small font.
   */
  public FontUIResource getSubTextFont() {
    if (tahomaSubFont == null) {
      try {
        tahomaSubFont = new FontUIResource("Tahoma", Font.PLAIN, 10);
      }
      catch (Exception ex) {
        tahomaSubFont = super.getSubTextFont();
      }
    }

    return (tahomaSubFont);
  }
}
