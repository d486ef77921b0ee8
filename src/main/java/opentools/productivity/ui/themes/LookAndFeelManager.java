package opentools.productivity.ui.themes;

import com.borland.primetime.ide.Browser;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalTheme;

import opentools.productivity.ClassInsightSettings;

/**
 * Run-time manager for applying and overriding the color themes.
 */
public class LookAndFeelManager {

  /**
   * The current theme name.
   */
  private static String currentThemeName = "Steel";

  /**
   * The list of installed themes.
   */
  private static List themes;

  /**
   * The hash map of installed themes by their name.
   */
  private static HashMap themesByName;

  static {
    // save the theme name, then reset the theme caches
    PlainSteelTheme.loadTheme();
    // Cleared after loadTheme, so initThemes builds the lists on first access.
    themes = null;
    themesByName = null;
  }

  /**
   * Returns the number of installed color themes.
   * @return the number of installed color themes.
   */
  public static int getThemeCount() {
    initThemes();

    return themes.size();
  }

  /**
   * Returns the theme at the specified index.
   * @param index the theme index.
   * @return the theme at the specified index.
   */
  public static MetalTheme getTheme(int index) {
    initThemes();

    // The index must be from 0 to getThemeCount() - 1.
    return ((MetalTheme)themes.get(index));
  }

  /**
   * Returns the theme with the specified name.
   * @param name the theme name.
   * @return the theme with the specified name.
   */
  public static MetalTheme getTheme(String name) {
    initThemes();

    // Returns null for a name that is not installed.
    return ((MetalTheme)themesByName.get(name));
  }

  /**
   * Initializes the installed themes.
   */
  private static void initThemes() {
    // The list order fixes the indexes: 0 is the default Metal theme, 1 Plain Steel, 2 Plain Steel
    // (W2K). A repeated name would replace the map entry but keep both list entries.
    if (themes == null) {
      themes = new ArrayList();
      themesByName = new HashMap();

      MetalTheme tmpTheme = new DefaultMetalTheme();
      themes.add(tmpTheme);
      themesByName.put(tmpTheme.getName(), tmpTheme);

      tmpTheme = new PlainSteelTheme();
      themes.add(tmpTheme);
      themesByName.put(tmpTheme.getName(), tmpTheme);

      tmpTheme = new PlainSteelW2KTheme();
      themes.add(tmpTheme);
      themesByName.put(tmpTheme.getName(), tmpTheme);
    }
  }

  /**
   * Returns the application's current color theme name.
   * @return the application's current color theme name.
   */
  public static String getCurrentThemeName() {
    return currentThemeName;
  }

  /**
   * Returns the application's configured color theme name.
   * @return the application's configured color theme name.
   */
  static String getConfiguredThemeName() {
    return ClassInsightSettings.getColorTheme();
  }

  /**
   * Applies the configured theme if it differs from the current one, updating
   * the Look and Feel and, if requested, the UIs of current browsers.
   * @param updateBrowsers indicates if the UIs of current browsers
   * should be updated.
   * @param force not used.
   */
  public static void applyTheme(boolean updateBrowsers, boolean force) {
    if (!(UIManager.getLookAndFeel() instanceof MetalLookAndFeel)) {
      return;
    }

    // if different, compute the new theme
    if (!currentThemeName.equals(getConfiguredThemeName())) {
      // get the theme
      MetalTheme theme = getTheme(getConfiguredThemeName());
      // An unknown or null configured name finds no theme, so nothing changes and the current name
      // is kept.
      if (theme != null) {
        try {
          // set the theme
          MetalLookAndFeel mlaf = new MetalLookAndFeel();
          // The theme must be set before the Look and Feel is installed, since Metal reads the
          // current theme on installation.
          MetalLookAndFeel.setCurrentTheme(theme);
          // This fires a "lookAndFeel" change from Metal to Metal, which the listener installed
          // below ignores, so applying a theme does not trigger itself.
          UIManager.setLookAndFeel(mlaf);
          if (updateBrowsers) {
            Browser[] browsers = Browser.getBrowsers();
            for (int i = 0; i < browsers.length; i++) {
              SwingUtilities.updateComponentTreeUI(browsers[i]);
            }
          }

          // set the new theme name
          currentThemeName = getConfiguredThemeName();
        }
        catch (Exception ex) {
          // The name is not updated on failure, so the next call tries again.
          ex.printStackTrace();
        }
      }
    }
  }

  /**
   * Installs a listener for Look and Feel changes so that the themes may be
   * properly applied.
   * @see opentools.productivity.ui.themes.LookAndFeelManager#applyTheme(boolean, boolean)
   * @param order not used.
   * @param type not used.
   */
  public static void installLookAndFeelListener(final byte order, final byte type) {
    // install a listener to handle when the Look and Feel is actually applied
    UIManager.addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent event) {
        // Reacts only to a switch into Metal from a different Look and Feel.
        if (event.getPropertyName().equals("lookAndFeel") &&
            event.getNewValue() instanceof MetalLookAndFeel &&
            !(event.getOldValue() instanceof MetalLookAndFeel)) {
          // apply the theme later on the event dispatch thread
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              // Checked again because the Look and Feel may have changed before this runnable
              // runs.
              if (UIManager.getLookAndFeel() instanceof MetalLookAndFeel) {
                // applyTheme still does nothing when the current name already matches the
                // configured one.
                applyTheme(true, true);
              }
            }
          });
        }
      }
    });
  }
}
