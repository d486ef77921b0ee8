/*
 * Holds the shared Swing icons as public static constants, each loaded through
 * ImageLoader.loadIcon from a GIF whose path starts with /opentools/insight/res/. They are all
 * created together when the class is first initialized, in declaration order, so the first
 * reference to any one constant loads every image listed here. Each icon in the button group comes
 * as a pair: a plain icon and an _ACTIVE variant whose file name adds an A suffix.
 */
package opentools.insight.res;

import app.ui.ImageLoader;

import javax.swing.ImageIcon;

/**
 * Has only static constants and no methods, and the implicit constructor adds no state, so callers
 * read the fields directly, as in Images.OK.
 */
public class Images {

  /**
   * Global image icons. 
   */
  // Info icons
  public static final ImageIcon HOURGLASS =          ImageLoader.loadIcon("/opentools/insight/res/HourGlass.gif");
  /**
   * None of the info icons from HOURGLASS down to BULLET has an _ACTIVE partner, unlike the button
   * icons below.
   */
  public static final ImageIcon OK =                 ImageLoader.loadIcon("/opentools/insight/res/OK.gif");
  public static final ImageIcon ERROR =              ImageLoader.loadIcon("/opentools/insight/res/Error.gif");
  public static final ImageIcon WARNING =            ImageLoader.loadIcon("/opentools/insight/res/Warning.gif");
  public static final ImageIcon QUESTION =           ImageLoader.loadIcon("/opentools/insight/res/Question.gif");
  public static final ImageIcon MORE =               ImageLoader.loadIcon("/opentools/insight/res/More.gif");
  public static final ImageIcon BULLET =             ImageLoader.loadIcon("/opentools/insight/res/Bullet.gif");

  // Button
  public static final ImageIcon BUTTON_ALTERNATE =   ImageLoader.loadIcon("/opentools/insight/res/btnAlternate.gif");
  /**
   * Each _ACTIVE constant loads its base file name with an A appended, for example
   * btnAlternate.gif and btnAlternateA.gif, so renaming one file of a pair means renaming the
   * other as well.
   */
  public static final ImageIcon BUTTON_ALTERNATE_ACTIVE =   ImageLoader.loadIcon("/opentools/insight/res/btnAlternateA.gif");
  public static final ImageIcon BUTTON_CANCEL =      ImageLoader.loadIcon("/opentools/insight/res/btnCancel.gif");
  public static final ImageIcon BUTTON_CANCEL_ACTIVE =      ImageLoader.loadIcon("/opentools/insight/res/btnCancelA.gif");
  public static final ImageIcon BUTTON_DOWN =        ImageLoader.loadIcon("/opentools/insight/res/btnDown.gif");
  public static final ImageIcon BUTTON_DOWN_ACTIVE = ImageLoader.loadIcon("/opentools/insight/res/btnDownA.gif");
  public static final ImageIcon BUTTON_HELP =        ImageLoader.loadIcon("/opentools/insight/res/btnHelp.gif");
  public static final ImageIcon BUTTON_HELP_ACTIVE =        ImageLoader.loadIcon("/opentools/insight/res/btnHelpA.gif");
  public static final ImageIcon BUTTON_LEFT =        ImageLoader.loadIcon("/opentools/insight/res/btnLeft.gif");
  public static final ImageIcon BUTTON_LEFT_ACTIVE =        ImageLoader.loadIcon("/opentools/insight/res/btnLeftA.gif");  
  public static final ImageIcon BUTTON_OK =          ImageLoader.loadIcon("/opentools/insight/res/btnOK.gif");
  public static final ImageIcon BUTTON_OK_ACTIVE =          ImageLoader.loadIcon("/opentools/insight/res/btnOKA.gif");
  public static final ImageIcon BUTTON_OPEN =        ImageLoader.loadIcon("/opentools/insight/res/btnOpen.gif");
  public static final ImageIcon BUTTON_OPEN_ACTIVE =        ImageLoader.loadIcon("/opentools/insight/res/btnOpenA.gif");
  public static final ImageIcon BUTTON_RIGHT =       ImageLoader.loadIcon("/opentools/insight/res/btnRight.gif");
  public static final ImageIcon BUTTON_RIGHT_ACTIVE = ImageLoader.loadIcon("/opentools/insight/res/btnRightA.gif");
  public static final ImageIcon BUTTON_UP =          ImageLoader.loadIcon("/opentools/insight/res/btnUp.gif");
  public static final ImageIcon BUTTON_UP_ACTIVE =   ImageLoader.loadIcon("/opentools/insight/res/btnUpA.gif");
  public static final ImageIcon BUTTON_SELECT =      ImageLoader.loadIcon("/opentools/insight/res/btnSelect.gif");
  public static final ImageIcon BUTTON_SELECT_ACTIVE =      ImageLoader.loadIcon("/opentools/insight/res/btnSelectA.gif");
  
  // ToolBar
  public static final ImageIcon BUTTON_SELECT_ALL =      ImageLoader.loadIcon("/opentools/insight/res/btnSelectAll.gif");
  /**
   * Constant names and file names differ here: BUTTON_SELECT_NONE loads btnClearSelection.gif and
   * BUTTON_SELECT_INVERT loads btnInvertSelection.gif, so searching by file name needs this
   * mapping.
   */
  public static final ImageIcon BUTTON_SELECT_NONE =      ImageLoader.loadIcon("/opentools/insight/res/btnClearSelection.gif");
  public static final ImageIcon BUTTON_SELECT_INVERT =      ImageLoader.loadIcon("/opentools/insight/res/btnInvertSelection.gif");

  // Cursors
  public static final ImageIcon CURSOR_HELP =        ImageLoader.loadIcon("/opentools/insight/res/curHelp.gif");
  /**
   * The large cursor is loaded from its own file, curHelpLarge.gif, rather than derived from
   * curHelp.gif.
   */
  public static final ImageIcon CURSOR_HELP_LARGE =  ImageLoader.loadIcon("/opentools/insight/res/curHelpLarge.gif");

  // Assistant
  public static final ImageIcon ASSISTANT_OFF      =   ImageLoader.loadIcon("/opentools/insight/res/AssistantOff.gif");
  /**
   * ASSISTANT_OFF and ASSISTANT are two separate image files, AssistantOff.gif and Assistant.gif.
   */
  public static final ImageIcon ASSISTANT          =   ImageLoader.loadIcon("/opentools/insight/res/Assistant.gif");
  
  // Navigator
  public static final ImageIcon NAVIGATOR_NEXT     =   ImageLoader.loadIcon("/opentools/insight/res/NavigatorNext.gif");
  public static final ImageIcon NAVIGATOR_PREV     =   ImageLoader.loadIcon("/opentools/insight/res/NavigatorPrev.gif");
  public static final ImageIcon NAVIGATOR_CHOOSE     =   ImageLoader.loadIcon("/opentools/insight/res/NavigatorChoose.gif");
  /**
   * NAVIGATOR_CHOOSE_A follows the same A-suffix file convention as the _ACTIVE button icons, even
   * though its constant ends in _A.
   */
  public static final ImageIcon NAVIGATOR_CHOOSE_A     =   ImageLoader.loadIcon("/opentools/insight/res/NavigatorChooseA.gif");
  /**
   * The two synchronize buttons sit in the navigator group, load btnSynchronize.gif and
   * btnAutoSynchronize.gif, and have no active variants.
   */
  public static final ImageIcon BUTTON_SYNCHRONIZE =   ImageLoader.loadIcon("/opentools/insight/res/btnSynchronize.gif");
  public static final ImageIcon BUTTON_SYNCHRONIZE_AUTO =   ImageLoader.loadIcon("/opentools/insight/res/btnAutoSynchronize.gif");

  // Check icon
  public static final ImageIcon CHECK =        		 ImageLoader.loadIcon("/opentools/insight/res/Check.gif");

}
