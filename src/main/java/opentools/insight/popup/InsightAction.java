/*
 * Editor action that, when permitted and enabled in settings, rereads the active Java source file
 * and pops up a hint describing declarations around the caret. actionPerformed requires the active
 * node to be a Java file in a JBProject, shows a wait cursor while computeHint parses through
 * HintBuilder and formats up to getMaxEntries markers with DeclarationFormatter, and releases the
 * parsed file afterwards. showHint fills the lazily created HintPopup, sizes it within half the
 * screen width and a quarter of its height, and shows its InsightPopup at the caret. isBusy
 * reports true only while actionPerformed is past its permission check.
 */
package opentools.insight.popup;

import com.borland.jbuilder.jot.JotPackages;
import com.borland.jbuilder.jot.JotParseException;
import com.borland.jbuilder.jot.JotSourceFile;
import com.borland.jbuilder.node.JBProject;
import com.borland.jbuilder.node.JavaFileNode;
import com.borland.primetime.editor.EditorAction;
import com.borland.primetime.editor.EditorDocument;
import com.borland.primetime.editor.EditorPane;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.node.Node;
import com.borland.primetime.vfs.Url;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import opentools.codegen.StatusMessages;
import opentools.javadoc.DeclarationFormatter;
import opentools.javadoc.DeclarationFormatter.SegmentList;
import opentools.javadoc.HintBuilder;
import opentools.javadoc.MarkerCache;
import opentools.insight.help2.InsightPopup;
import opentools.permission.FeaturePermission;
import opentools.permission.PermissionProvider;
import opentools.productivity.ClassInsightSettings;
import opentools.productivity.ProductivityActions;
import opentools.timeout.JavaTreeNavigator;
import opentools.timeout.keymap.TimeoutKeyBinding;

/**
 *  Executes the action which parses the java file and pops up a hint with
 *  the context of the identifier under the cursor.
 *
 *
 */
public class InsightAction extends EditorAction implements PermissionProvider {


  /**
   * Both are built on first use; getHintPopup wraps the hint window, so calling it also creates
   * the window.
   */
  private InsightPopup hintPopup;
  private HintPopup hintWindow;
  private boolean running = false;
  protected FeaturePermission actionId;

  static protected final double WIDTH_RATIO = 0.5;
  static protected final double HEIGHT_RATIO = 0.25;
  public static final int DEFAULT_LEVEL = 2;


  public InsightAction(String actionName,String group) {
    super(actionName);

    putValue(SHORT_DESCRIPTION,ContextInsightFeature.CONTEXT_INSIGHT_ACTION_ID);
    putValue(LONG_DESCRIPTION,"Displays hint with context for indentifier under cursor.");

    // Set action group and ID properties
    putValue("ActionGroup",group);
    putValue("com.softamis.opentools.ActionID",actionName);
    // This object is what getPermission returns, and every permission test in this class checks it
    // against actionList.
    actionId = new FeaturePermission(actionName,4L);

  }

  public FeaturePermission getPermission()
  {
    return actionId;
  }


  public void actionPerformed(ActionEvent e) {
    // When either test fails the method returns before running is set, so isBusy stays false.
    if( !ProductivityActions.actionList.implies(actionId) || !ClassInsightSettings.isLshEnabled()) {
      return;
    }

    try {
      running = true;


      try {
        long start;
        start = System.currentTimeMillis();
        // The file parsed is the browser's active node, while the caret position comes from the
        // editor targeted by the event.
        Node node = Browser.getActiveBrowser().getActiveNode();
        if(node instanceof JavaFileNode) {
          if(node.getProject() instanceof JBProject) {
            EditorPane editor = super.getEditorTarget(e);

            Cursor temp = editor.getCursor();
            editor.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            SegmentList result = null;
            try {
              JBProject project = (JBProject)node.getProject();
              Url url = ((JavaFileNode)node).getUrl();

              JotPackages packs = project.getJotPackages();
              JotSourceFile file = packs.getSourceFile(url);
              try {
                file.reRead();

                int position = editor.getCaretPosition();
                start = System.currentTimeMillis();
                result = computeHint(file, position, editor);
              } finally {
                // The source file taken from the project's packages is released here whether or
                // not rereading or computeHint succeeds.
                packs.release(file);
              }

            }finally {
              // Restore normal cursor
              editor.setCursor(temp);
            }
            // A null result means no hint, and the permission is tested again before anything is
            // shown.
            if( result != null && ProductivityActions.actionList.implies(getPermission()) )
            {
              showHint(result, editor);
            }
          }
        }
      }
      catch (Exception ex) {
        // Any other failure is printed; the outer finally still resets running.
        ex.printStackTrace(System.out);
      }

    }finally {
      running = false;
    }

  }

  protected InsightPopup getHintPopup() {
    if (hintPopup == null) {
      hintPopup = new InsightPopup(getHintWindow());

    }
    return hintPopup;
  }

  protected HintPopup getHintWindow() {
    if (hintWindow == null) {
      hintWindow = new HintPopup();

      // Add the current help keys to the popup
      hintWindow.setHelpDelegate(new TimeoutKeyBinding());
      hintWindow.setDelegateMode(42);
    }
    return hintWindow;
  }

  /**
   * Return the depth of search
   */
  private int getSearchDepth() {
    return ClassInsightSettings.getCharLimit();
  }

  private SegmentList computeHint(JotSourceFile file,int position, EditorPane editor) {


    try {
      List markers = new ArrayList();
      long start, finish;
      start = System.currentTimeMillis();

      MarkerCache foundMarkers = null;
      int searchDepth = getSearchDepth();
      // The class dialog setting is passed straight through to the parser.
      boolean dialog = ClassInsightSettings.isEnableInsightClassDialog();
      foundMarkers = HintBuilder.parseFile(file, position, true,
                                           searchDepth, (EditorDocument)editor.getDocument(),dialog);

      SegmentList result = null;
      // If parseFile returns null, markers stays an empty list and no hint is produced.
      if (foundMarkers != null) {
          markers = foundMarkers.getMembers();
          finish = System.currentTimeMillis();
      }

      // A null from parseFile and an empty member list both give null, which actionPerformed
      // treats as nothing to show.
      if (markers.size() == 0) {
        result = null;
      }
      else {
          result = DeclarationFormatter.formatMarkers(foundMarkers, isWordSpan(),
                                                      getMaxEntries());
      }

      return result;
    }catch(com.borland.jbuilder.jot.JotParseException ex) {
      // A parse error is shown in red on the status bar and null is returned, so no popup appears.
      StatusMessages.setStatusText(ex.getMessage(),Color.red,true);

      // Select the current node in the browser
      if (ClassInsightSettings.isShowErrorMessages())
        JavaTreeNavigator.selectCurrentNode(editor);

      return null;
    }


  }

  /**
   * Subclasses may override this and isWordSpan; by default at most 4 entries are formatted and
   * word span is off.
   */
  protected int getMaxEntries() {
      return 4;
  }

  protected boolean isWordSpan() {
      return false;
  }

  /**
   * Calculate size of hint window,
   * @return Dimension
   */
  protected Dimension getPopupSize() {
      // Determine screen size and calculate required positions
      Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
      // On a 1920 x 1080 screen this gives 960 x 270, the upper bound handed to adjustSize.
      int width = (int) (dim.getWidth() * WIDTH_RATIO);
      int height = (int) (dim.getHeight() * HEIGHT_RATIO);
      Dimension result = new Dimension(width,height);

      return result;
  }


  /**
   * show the hint
   * @param segs SegmentList
   * @param editor EditorPane
   */
  protected void showHint(SegmentList segs,
                          EditorPane editor) {
    try {

      // Content is set before adjustSize because sizing measures the text already in the pane.
      getHintWindow().setHintContent(segs,
                                     editor, getHintPopup());
      Dimension dim = getPopupSize();
      getHintWindow().adjustSize(
          (int) dim.getWidth(), (int) dim.getHeight());

      // If permitted, show insight popup.
      if( ProductivityActions.actionList.implies(getPermission()) )
      {
        // Without the permission nothing is shown, although the window already holds the new
        // content.
        getHintPopup().showAtCaret(editor);
      }else {
        getHintWindow();
      }
    }
    catch (Exception e) {
        e.printStackTrace(System.out);
    }
  }

  /**
   * True while actionPerformed parses and shows a hint.
   */
  public boolean isBusy() {
    return running;
  }

  public boolean isPopupVisible() {
    // Calling this creates the popup and window if they do not exist yet.
    return getHintPopup().getShowing();
  }

}
