/*
 * Runs a searchable class-name popup for editor insight actions and hands the chosen class to a
 * subclass through applyToClass. computeResults and updateResults fill the shared DefaultListModel
 * through populateList. populateList gets its names from fetchClassNames, which calls a method
 * found by reflection on InsightActions.lastClass against a per-project ProjectClassNamesCache.
 * getClassNamesCache fills that cache on first use. Selection changes update the status text, and
 * the preview hint is shown through HintManager. Most search and sort options are read fresh from
 * ClassInsightSettings on each call, so changed settings apply to the next search.
 */
package opentools.insight.classinsight;

import app.beans.BeanUtils;
import com.borland.jbuilder.jot.JotClass;
import com.borland.jbuilder.jot.JotNames;
import com.borland.jbuilder.jot.JotPackages;
import com.borland.jbuilder.jot.ui.CodeStylePropertyGroup;
import com.borland.jbuilder.node.JBProject;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.node.Project;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.JTextComponent;

import opentools.codegen.StatusMessages;
import opentools.help.JavaDocHelp;
import opentools.insight.CompletionAction;
import opentools.insight.help2.HelpTarget;
import opentools.insight.help2.InsightPopup;
import opentools.insight.help2.PopupListCellRenderer;
import opentools.insight.hint.HintManager;
import opentools.productivity.ClassInsightSettings;
import opentools.productivity.activation.LicenseChecker;
import opentools.timeout.keymap.TimeoutKeyBinding;

abstract class ClassSearchAction
    extends CompletionAction implements ListSelectionListener {
  /**
   * Both Method fields are looked up once, on the first call that finds InsightActions.lastClass
   * set, and then shared by every instance; a later change of lastClass does not trigger a new
   * lookup.
   */
  private static Method refreshMethod = null;
  private static Method getClassNamesMethod = null;
  /**
   * Empty set used in place of a null exclusion list, so the reflective getClassNames call always
   * receives a set.
   */
  private static HashSet defaultExcludedNames = new HashSet();

  /**
   * Set by the first computeResults call once the list has its DefaultListModel; every later cast
   * of the list model to DefaultListModel depends on this having run.
   */
  protected boolean modelReady = false;

  public ClassSearchAction(String name) {
    super(name);

    super.panel.getList().addListSelectionListener(this);
    // Help requests open JavaDoc for the selected class, or fall back to the default help when
    // nothing is selected; attach shows the symbol hint for the current selection instead.
    super.panel.setHelpDelegate(new TimeoutKeyBinding() {
      public void detach(HelpTarget target) {
        popupTimer.stop();

        Object value = null;
        value = panel.getList().getSelectedValue();
        if (value == null) {
          super.detach(target);
        }
        else {
          opentools.insight.classinsight.ClassItem ci = (ClassItem) value;
          JavaDocHelp.showHelpFor(JotNames.getClassName(ci.
              getQualifier(), ci.getName()));
        }
      } // detach

      public void attach(HelpTarget target) {
        syncEditorSelection();
      } // attach
    });
  }

  protected boolean shouldCommitOnEnter() {
    return canInsert();
  }

  protected boolean shouldCommitOnClick() {
    return canInsert();
  }

  public void actionPerformed(ActionEvent e) {
    // When FLAG_B is set the popup opens only if LicenseChecker.checkLicense passes; otherwise it
    // always opens.
    if (ClassInsightSettings.FLAG_B) {
      if (LicenseChecker.checkLicense()) {
        super.actionPerformed(e);
      }
    }
    else {
      super.actionPerformed(e);
    }
  }

  /**
   * Fills the cache through the reflective "refresh" method; nothing happens while lastClass is
   * null, and exceptions are printed and then rethrown.
   */
  private static final void refreshCache(ProjectClassNamesCache cache) {
    try {
      // The RuntimeException carries only the text of the cause, and getClassNamesCache relies on
      // it to mark the cache as failed.
      if (InsightActions.lastClass != null) {
        if (refreshMethod == null) {
          refreshMethod = BeanUtils.findMethod(InsightActions.lastClass,
                                               "refresh",
                                               new Object[] {cache});
        }

        if (refreshMethod != null) {
          refreshMethod.invoke(null, cache);
        }
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
      throw new RuntimeException(ex.toString());
    }
  }

  private final static List fetchClassNames(ProjectClassNamesCache cache,
      String classSubstring, boolean includeNested,
      int packagePartId, boolean excludeInterfaces, boolean wrappersOnly,
      HashSet excludedNames) {
    // Returns the shared immutable empty list when lastClass is unset, no method is found, or the
    // call throws, so callers must not add to the result unless it is non-empty.
    List result = Collections.EMPTY_LIST;
    try {
      if (InsightActions.lastClass != null) {
        if (excludedNames == null) {
          excludedNames = defaultExcludedNames;
        }
        if (getClassNamesMethod == null) {
          getClassNamesMethod = BeanUtils.findMethod(InsightActions.lastClass,
              "getClassNames",
              new Object[] {cache, classSubstring, new Boolean(includeNested),
              new Integer(packagePartId), new Boolean(excludeInterfaces),
              new Boolean(wrappersOnly), excludedNames});
        }

        if (getClassNamesMethod != null) {
          result =
              (List) getClassNamesMethod.invoke(null,
                                                new Object[] {cache,
                                                classSubstring,
                                                new Boolean(includeNested),
                                                new Integer(packagePartId),
                                                new Boolean(excludeInterfaces),
                                                new Boolean(wrappersOnly),
                                                excludedNames});
        }
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    return result;
  }

  protected boolean computeResults() {
    boolean result = false;

    try {
      // Replaces the panel's model and renderer on the first run only; updateResults and
      // populateList assume this has already happened.
      if (!modelReady) {
        // perform one-time fixing of the model and renderer
        super.panel.getList().setModel(new DefaultListModel());
        super.panel.getList().setCellRenderer(new PopupListCellRenderer());
        modelReady = true;
      }

      Component uiComp = null;
      // The wait cursor goes on the editor when it is on screen, otherwise on the active browser
      // window; the finally block restores the cursor that was saved here.
      if ( (super.editor != null) && ((Component) super.editor).isShowing() &&
          ((Component) super.editor).isDisplayable()) {
        uiComp = (Component) super.editor;
      }
      else {
        uiComp = (Component) Browser.getActiveBrowser();
      }

      Cursor defaultCursor = null;
      if (uiComp != null) {
        defaultCursor = uiComp.getCursor();
      }

      try {
        uiComp.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        ProjectClassNamesCache cache = getClassNamesCache();
        if (cache != null) {
          // Hidden popup: a non-empty prefix clears the input field and is searched; if it gives
          // no match, the word under the editor caret is read again and searched instead.
          if (isHidden()) {
            if (!"".equals(prefix)) {
              super.panel.getInputField().setText(null);
              result = populateList(cache, prefix);
              if (!result) {
                prefix = getWordText(super.editor, null, true);
                result = populateList(cache, prefix);
              }
            }
          }

          else {
            // Visible popup: the list is filled from prefix, or emptied when prefix is "", and
            // then the same text is copied into the input field.
            super.currentWord = prefix;
            if (!"".equals(prefix)) {
              if (populateList(cache, prefix)) {
                ;
              }
              setClassName(null);
            }
            else {
              ( (DefaultListModel) super.panel.getList().getModel()).clear();
            }
            { // set window text
              // updatingText stays true while the field text is set programmatically and is reset
              // in finally, so code checking it can tell this write from user typing.
              updatingText = true;
              try {
                JTextComponent comp = super.panel.getInputField();

                comp.setText(prefix);
                if (prefix != null) {
                  // The caret goes to the end and the whole prefix is selected, so the next
                  // keystroke replaces it; for prefix "Str" the selection is 0..3.
                  comp.setCaretPosition(prefix.length());
                  comp.select(0, prefix.length());
                }
              }
              finally {
                updatingText = false;
              }
            }
            // A visible popup counts as success even when the list stays empty.
            result = true;
          }
        }
      }
      finally {
        if (uiComp != null) {
          uiComp.setCursor(defaultCursor);
        }
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    return result;
  }

  protected void updateResults() {
    // Ensure insight hidden.
    ensureInsightLoaded();

    // Updated current word:
    super.currentWord = super.panel.getInputField().getText();

    // Records the row count before repopulating, so the popup is resized only when the number of
    // matches has changed.
    DefaultListModel model = (DefaultListModel) super.panel.getList().getModel();
    int oldSize = model.getSize();

    // Check to see if populate list populates any entries.
    if (!"".equals(super.currentWord) && (super.currentWord != null)) {
      populateList(getClassNamesCache(), super.currentWord);
    }
    else {
      model.clear();
    }

    // If no data in list, clear out package info:
    if (model.getSize() > 0) {
      super.panel.selectMatch(super.currentWord, isIncludeNested(),
                            isIncludeInterfaces(), null);
    }
    else {
      setClassName(null);
    }

    // If list has resized, resize popup and peek as well...
    if (super.panel.getHelpWindow().isVisible() && (oldSize != model.getSize())) {
      int height = super.panel.getHelpWindow().getSize().height;
      super.panel.relayout();
      super.panel.getHelpWindow().setSize(super.panel.getPreferredSize());
      positionPopup(height);
      super.panel.getHelpWindow().validate();
    }
  }

  protected ProjectClassNamesCache getClassNamesCache() {
    ProjectClassNamesCache cache = null;

    Browser browser = Browser.getActiveBrowser();
    Project activePrj = browser.getActiveProject();
    // A non-JBProject gives no cache, while a null active project still goes on to getInstance
    // with a null project.
    if ( (activePrj != null) && ! (activePrj instanceof JBProject)) {
      return null;
    }
    com.borland.jbuilder.node.JBProject prj = (com.borland.jbuilder.node.
        JBProject) activePrj;

    // The wait message appears only if the work below takes longer than 4000 ms, and it is always
    // cleared in the finally block.
    browser.delayWaitMessage(4000, "Productivity!",
                             "Please wait while Productivity! prepares classes cache...\n" +
                             "It may takes up to several tens seconds.");
    try {
      cache = ProjectClassNamesCache.getInstance(prj);
      // Only an empty cache is refreshed, so the slow fill runs on first use per project and later
      // calls reuse the filled cache.
      if (cache.isEmpty()) {
        StatusMessages.setStatusText("Productivity!: Preparing cache...");
        try {
          long startTime = System.currentTimeMillis();
          refreshCache(cache);
          // Elapsed time is reported in whole seconds by integer division: a fill taking 2500 ms
          // is shown as 2.
          StatusMessages.setStatusText(ProjectClassNamesCache.
              PREPARING_CACHE_SUCCEDEED_MESSAGE_FMT.format(new Object[] {
              new Integer(cache.getSize()),
              new Long( (System.currentTimeMillis() - startTime) / 1000)
          }), true);
        }
        catch (Exception ex) {
          StatusMessages.setStatusText("Productivity!: Cache preparing failed",
                                       Color.red, true);
          // A failed fill returns null, so callers skip the search this time; because the cache
          // stays empty, the next call tries to fill it again.
          cache = null;
        }
      }
    }
    finally {
      browser.clearWaitMessages();
    }
    return cache;
  }

  protected boolean populateList(ProjectClassNamesCache cache, String text) {
    boolean result = false;

    HashSet excludedNames = null;
    // Project-specific exclusions apply only when the project enables them; otherwise null is
    // passed and fetchClassNames uses the shared empty set.
    if (isSearchInProject()) {
      excludedNames = getExcludedNames();
    }

    List classes = fetchClassNames(cache, text, isStartsWithMatch(),
                                   getMatchMode(),
                                   isIncludeNested(), isIncludeInterfaces(),
                                   excludedNames);
    DefaultListModel model = (DefaultListModel) super.panel.getList().getModel();
    // The model is cleared before the empty check, so a search with no match leaves an empty list
    // rather than stale entries.
    model.clear();

    if (!classes.isEmpty()) {
      // Sorting happens only on a non-empty result, which skips the immutable empty list; the
      // comparator order is reversed when isReverseOrder is true.
      java.util.Collections.sort(classes,
                                 opentools.insight.classinsight.ClassItem.
                                 EntryComparator.
                                 getComparator(isReverseOrder()));

      Iterator it = classes.iterator();
      while (it.hasNext()) {
        model.addElement(it.next());
      }
      result = true;
    }

    // always close the window
    if (super.panel.isPreviewShown()) {
      super.panel.setPreviewShown(false);
    }

    return result;
  }

  public void acceptWithModifiers(int mask) {
    invokeOnEntry( (opentools.insight.classinsight.ClassItem) super.panel.
                  getList().getSelectedValue(), mask);
  }

  protected void invokeOnEntry(opentools.insight.classinsight.ClassItem ci,
                               int mask) {
    // A null selection, as when the list is empty, does nothing.
    if (ci != null) {
      applyToClass(ci.getQualifier(), ci.getName(), mask);
    }
  }

  protected abstract void applyToClass(String packageName,
                                       String className, int mask);

  protected com.borland.jbuilder.jot.JotClass findJotClass(String className,
      int classType) {
    com.borland.jbuilder.jot.JotClass jc = null;
    JBProject bp = getActiveProject2();
    if (bp != null) {
      jc = bp.getJotPackages().getClass(className, classType);
    }
    return jc;
  }

  /**
   * Returns the kind 2 entry of the class if there is one, otherwise the kind 1 entry.
   */
  protected JotClass findJotClassPreferred(String className) {
    JotClass jc = null;
    JBProject bp = getActiveProject2();
    if (bp != null) {
      JotPackages jps = bp.getJotPackages();
      JotClass jcc = jps.getClass(className, 1);
      JotClass jci = jps.getClass(className, 2);
      jc = (jci != null ? jci : jcc);
    }
    return jc;
  }

  protected boolean shouldAutoInsert() {
    // Auto insert applies only when the search left exactly one entry.
    return (super.panel.getList().getModel().getSize() == 1);
  }

  protected void onCaretChanged(ChangeEvent e) {
    String word = getWordAt(super.editor);
    // prefix must be non-null here. An empty word at the caret closes the popup, yet selectMatch
    // still runs and prefix is still updated.
    if (!prefix.equals(word)) {
      if ("".equals(word)) {
        closePopup();
      }
      super.panel.selectMatch(word, isIncludeNested(), isIncludeInterfaces(), null);
      prefix = word;
    }
  }

  protected boolean matchesModifierFlags(int mask) {
    // True when exactly one of isInheritedOnly and mask bit 8 is set: setting on with mask 0 gives
    // true, setting on with mask 8 gives false.
    return
        ( (isInheritedOnly()) ^
         ( (mask & 8) == 8));
  }

  protected boolean isFlag2Set(int mask) {
    return (mask & 2) == 2;
  }

  protected boolean isFlag1Set(int mask) {
    return (mask & 1) == 1;
  }

  protected JBProject getActiveProject2() {
    Project prj = Browser.getActiveBrowser().getActiveProject();
    return prj instanceof JBProject ? (JBProject) prj : null;
  }

  protected String getPackagePrefix() {
    String prefix = null;
    JBProject bp = getActiveProject2();

    // prefix code
    if ( (bp != null) && ClassInsightSettings.isUseParamPrefix(bp)) {
      String s = ClassInsightSettings.getParamPrefix(bp);
      // An empty setting is turned into null, so callers only need a null check;
      // getExcludedPackages below does the same.
      prefix = ( (!"".equals(s) ? s : null));
    }
    return prefix;
  }

  protected String getExcludedPackages() {
    String packages = null;
    JBProject bp = getActiveProject2();
    // package excl code
    if ( (bp != null) && ClassInsightSettings.isUseParamSuffix(bp)) {
      String s = ClassInsightSettings.getParamSuffix(bp);
      packages = ( (!"".equals(s) ? s : null));
    }
    return packages;
  }

// throws branch
  protected boolean isCompilerEnabled() {
    JBProject prj = getActiveProject2();
    // Without a JBProject this returns false.
    return (prj != null ? ClassInsightSettings.isGenerateThrowAlways(prj) :
            false);
  }

// package preference
  protected boolean isIncludeNested() {
    return ClassInsightSettings.isStartWith();
  }

  protected boolean isIncludeInterfaces() {
    return ClassInsightSettings.isIgnoreCase();
  }

  protected boolean isStartsWithMatch()  {
    return ClassInsightSettings.isStopOnMatch();
  }

  protected int getMatchMode()  {
    return ClassInsightSettings.getNumClasses();
  }

// class preference
  protected boolean hasSingleMatch()  {
    return ClassInsightSettings.isAuto();
  }

  protected boolean isAutoSelect()  {
    return ClassInsightSettings.isPakImports();
  }

  protected boolean isInheritedOnly()  {
    return ClassInsightSettings.isImportPackage();
  }

// sort mode
  protected int getSortMode()  {
    return ClassInsightSettings.getMaxImports();
  }

  protected boolean isAlwaysVisible() {
    return true;
  }

  protected boolean isBraceStyleNextLine() {
    com.borland.jbuilder.node.JBProject bp = getActiveProject2();

    // perform brace style check
    return bp != null ?
        ("1".equals(CodeStylePropertyGroup.BRACE_STYLE.getValue(
        bp))) : true;

  }

  protected boolean isReverseOrder() {
    return ! (ClassInsightSettings.isSortByClass());
  }

  protected boolean isSearchInProject() {
    JBProject bp = getActiveProject2();

    return bp != null ? (ClassInsightSettings.isExPackages(bp)) : false;
  }

  protected HashSet getExcludedNames() {
    HashSet set = null;
    // Splits the stored names on spaces, tabs, line breaks and semicolons, dropping empty tokens:
    // "a.b; c.d" gives {a.b, c.d}. Returns null without a JBProject.
    JBProject bp = getActiveProject2();
    if (bp != null) {
      set = new HashSet();
      java.util.StringTokenizer tk = new java.util.StringTokenizer(ClassInsightSettings.getExPackagesNames(bp),
          " \r\n\t;");
      while (tk.hasMoreTokens()) {
        set.add(tk.nextToken());
      }
    }
    return set;
  }

  protected void setClassName(String name) {
    super.panel.getStatusPanel().setText(name);
  }

  protected void setDisplayedText(String selected) {
    // The selected name is shown in the input field only when isIncludeNested is true.
    if (isIncludeNested()) {
      super.setDisplayedText(selected);
    }
  }

  public void valueChanged(ListSelectionEvent e) {
    // Ignores events from other lists and from an empty list; a non-ClassItem selection sets the
    // status to a single space instead of clearing it.
    if ( (e.getSource() == super.panel.getList()) &&
        (super.panel.getList().getModel().getSize() > 0)) {
      Object selected = null;
      selected = super.panel.getList().getSelectedValue();

      if (selected != null) {
        ClassItem ci = (selected instanceof ClassItem) ? (ClassItem) selected :
            null;

        // set status text
        setClassName(ci != null ?
                     JotNames.getClassName(ci.getQualifier(), ci.getName()) :
                     " ");
        if (ci != null) {
          setDisplayedText(ci.getName());
        }
      }
      else {
        setClassName(null);
      }
    }
  }

  protected void insertSingleResult() {
    // Expects at least one entry in the list and accepts the first one with no modifier bits.
    invokeOnEntry( (ClassItem) super.panel.getList().getModel().getElementAt(0), 0);
  }

  protected void updateButtons() {
    super.updateButtons();
    setClassName(null);
    super.panel.selectMatch(prefix, isIncludeNested(), isIncludeInterfaces(), null);
  }

  public int getPopupDelay() {
    return ClassInsightSettings.getHistoryOiLimit();
  }

  public boolean shouldPreviewSelection() {
    return ClassInsightSettings.isIncludeHistoryPackageIndex();
  }

  public void onListSelectionChanged() {
    ensureInsightLoaded();
  }

  public void onPreviewTimeout() {
    syncEditorSelection();
  }

  protected void ensureInsightLoaded() {
    // Hides a hint popup that is already showing before the list changes, so it cannot describe an
    // old selection.
    InsightPopup manager = HintManager.getInstance();

    // Hide if showing.
    if (manager.getShowing()) {
      manager.hide();
    }
  }

  protected void syncEditorSelection() {
    // The hint is shown only while the controller popup is showing, the list has entries and the
    // selection is a ClassItem. It is placed at the right edge of the help window, and the
    // controller is set as its parent popup.
    if (controller.getShowing() &&
        (super.panel.getList().getModel().getSize() > 0)) {
      Object selected = null;
      selected = super.panel.getList().getSelectedValue();

      if (selected != null) {
        ClassItem ci = (selected instanceof ClassItem) ? (ClassItem) selected :
            null;

        if (ci != null) {
          HintManager manager = HintManager.getInstance();
          if (manager.showSymbolHint(getActiveProject2(),
                                     JotNames.getClassName(ci.getQualifier(),
              ci.getName()))) {
            manager.setOffset( -1);
            manager.setAlignment(super.panel.getWidth());
            manager.setParentPopup(controller);
            manager.show(super.panel, super.panel.getHelpWindow().getSize().width,
                           0);
          }
        }
      }
    }
  }
}
