package opentools.productivity.ui.themes;

import java.awt.Font;

import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

import opentools.javadoc.HintBuilder;

/**
 * Implementation of an alternate theme for the metal look and feel.
 * This implementation uses the "Dialog" font size 11, instead of the
 * default font size 12.
 */
public class PlainSteelTheme extends DefaultMetalTheme {
  /**
   * The human-readable name of the theme.
   */
  public static String PLAIN_STEEL_NAME =  "Plain Steel";

  /**
   * The last theme name saved.
   */
  private static String lastThemeName = null;

  /**
   * Each font is created on the first request and then reused by this instance.
   */
  private FontUIResource controlFont;
  private FontUIResource systemFont;
  private FontUIResource userFont;
  private FontUIResource subTextFont;


  /**
   * Returns the human-readable name of this theme.
   * @return the human-readable name of this theme.
   */
  public String getName() { return PLAIN_STEEL_NAME; }

  /**
   * Returns the font used by the Swing controls.
   * @return the <code>FontUIResource</code> used by the
   * Swing controls.
   */
  public javax.swing.plaf.FontUIResource getControlTextFont() {
    if (controlFont == null) {
      try {
        // Font.getFont reads the named system property, and uses Dialog plain 11 when the property
        // is not set.
        controlFont = new FontUIResource(Font.getFont("swing.plaf.metal.controlFont", new Font("Dialog", Font.PLAIN, 11)));
      }
      catch (Exception ex) {
        // Reached if reading the property throws, for example a SecurityException; this uses the
        // same 11-point font.
        controlFont = new FontUIResource("Dialog", Font.PLAIN, 11);
      }
    }

    return (controlFont);
  }

  /**
   * Returns the font used by the desktop manager.
   * @return the <code>FontUIResource</code> used by
   * the desktop manager.
   */
  public FontUIResource getSystemTextFont() {
    if (systemFont == null) {
      try {
        systemFont = new FontUIResource(Font.getFont("swing.plaf.metal.systemFont", new Font("Dialog", Font.PLAIN, 11)));
      }
      catch (Exception ex) {
        systemFont = new FontUIResource("Dialog", Font.PLAIN, 11);
      }
    }

    return (systemFont);
  }

  /**
   * Returns the font used by a text control.
   * @return the <code>FontUIResource</code> used by a text
   * control.
   */
  public FontUIResource getUserTextFont() {
    if (userFont == null) {
      try {
        userFont = new FontUIResource(Font.getFont("swing.plaf.metal.userFont", new Font("Dialog", Font.PLAIN, 11)));
      }
      catch (Exception ex) {
        userFont = new FontUIResource("Dialog", Font.PLAIN, 11);
      }
    }

    return (userFont);
  }

  /**
   * Returns the font used by menus and menu controls.
   * @return the <code>FontUIResource</code> used by
   * menus and menu controls.
   */
  public FontUIResource getMenuTextFont() {
    // Menus and window titles share the controlFont cache with getControlTextFont, so whichever
    // getter runs first creates the single shared instance.
    if (controlFont == null) {
      try {
        controlFont = new FontUIResource(Font.getFont("swing.plaf.metal.controlFont", new Font("Dialog", Font.PLAIN, 11)));
      }
      catch (Exception ex) {
        controlFont = new FontUIResource("Dialog", Font.PLAIN, 11);
      }
    }

    return (controlFont);
  }

  /**
   * Returns the font used by window titles.
   * @return the <code>FontUIResource</code> used by
   * window titles.
   */
  public FontUIResource getWindowTitleFont() {
    if (controlFont == null) {
      try {
        controlFont = new FontUIResource(Font.getFont("swing.plaf.metal.controlFont", new Font("Dialog", Font.PLAIN, 11)));
      }
      catch (Exception ex) {
        controlFont = new FontUIResource("Dialog", Font.PLAIN, 11);
      }
    }

    return (controlFont);
  }

  /**
   * Returns the font used by secondary text controls.
   * @return the <code>FontUIResource</code> used by
   * secondary text controls.
   */
  public FontUIResource getSubTextFont() {
    if (subTextFont == null) {
      try {
        // Secondary text is one point smaller than the other fonts: 10 against 11.
        subTextFont = new FontUIResource(Font.getFont("swing.plaf.metal.smallFont", new Font("Dialog", Font.PLAIN, 10)));
      }
      catch (Exception ex) {
        subTextFont = new FontUIResource("Dialog", Font.PLAIN, 10);
      }
    }

    return (subTextFont);
  }

  /**
   * Saves the configured theme name if there is one, otherwise the
   * current theme name.
   * @return <code>true</code> if a configured theme name was saved,
   * <code>false</code> otherwise.
   */
  public static boolean loadTheme() {
    // start the theme with the configured name
    if (LookAndFeelManager.getConfiguredThemeName() != null) {
      // save the name
      saveConfiguredName();
      // A configured name is saved even if no installed theme has that name.
      return (true);
    }

    // When called from the LookAndFeelManager static block, this saves "Steel", because that field
    // initializer runs before the block.
    saveCurrentName();
    return (false);
  }

  /**
   * Saves the configured theme name.
   */
  private static void saveConfiguredName() {
    // HintBuilder.refresh() runs after every save, whichever name is kept.
    lastThemeName = LookAndFeelManager.getConfiguredThemeName();
    HintBuilder.refresh();
  }

 /**
  * Saves the current theme name.
  */
  private static void saveCurrentName() {
    lastThemeName = LookAndFeelManager.getCurrentThemeName();
    HintBuilder.refresh();
  }
}
