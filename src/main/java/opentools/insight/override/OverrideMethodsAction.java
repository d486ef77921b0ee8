package opentools.insight.override;

import com.borland.jbuilder.jot.JotAnonymousClass;
import com.borland.jbuilder.jot.JotClassSource;
import com.borland.jbuilder.jot.JotMethod;
import com.borland.jbuilder.jot.JotNames;
import com.borland.jbuilder.jot.JotPackages;
import com.borland.jbuilder.jot.JotParseException;
import com.borland.jbuilder.node.JBProject;
import com.borland.jbuilder.wizard.method.MethodWizard;
import com.borland.primetime.actions.ActionButton;
import com.borland.primetime.actions.ActionGroup;
import com.borland.primetime.editor.EditorPane;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.node.Project;
import com.borland.primetime.viewer.NodeViewMap;
import com.borland.primetime.wizard.WizardDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.JTextComponent;

import opentools.insight.CompletionAction;
import opentools.insight.ContextSwitcher;
import opentools.insight.help2.InsightPopup;
import opentools.insight.help2.MemberCellRenderer;
import opentools.insight.hint.HintManager;
import opentools.permission.FeaturePermission;
import opentools.timeout.JavaTreeNavigator;
import opentools.javadoc.MemberDescriptor;
import opentools.codegen.StubGenerator;
import opentools.codegen.StatusMessages;
import opentools.productivity.activation.LicenseChecker;
import opentools.productivity.ProductivityActions;
import opentools.productivity.ClassInsightSettings;
import opentools.productivity.res.Images;

/**
 * Popup action that lets the user select methods or constructors of the
 * current class to override and generates stubs for the selected ones.
 */
public class OverrideMethodsAction extends CompletionAction implements ListSelectionListener {
  /**
   * Supplies the class context at the caret; the listed members, the constructor name shown and
   * the class that receives stubs all come from its current context.
   */
  private ContextSwitcher selector;

  // true if this instance handles constructors
  private boolean constructorMode = false;

  // true if the members list model has been built
  protected boolean groupBuilt = false;

  /**
   * The list of loaded methods or constructors, depending on constructorMode
   */
  protected List filteredMethods = null;

  /**
   * Constant true, so the constructor always passes false to setSuppressed.
   */
  static final boolean ENABLED = true;

  /**
   * Action group for the popup tool bar
   */
  protected ActionGroup actionGroup = null;


  /**
   * Creates an action that overrides methods.
   */
  public OverrideMethodsAction(String name, String groupName) {
    this(name, groupName, false);
  }

  /**
   * Creates an action that overrides methods or constructors.
   *
   * @param name Display name of the action
   * @param groupName Name of the action group to associate it with
   * @param constructorMode true to override constructors instead of methods
   */
  public OverrideMethodsAction(String name, String groupName, boolean constructorMode) {
    super(name);
    this.constructorMode = constructorMode;
    selector = new ContextSwitcher(panel);

    setSuppressed(!ENABLED);
    panel.getList().addListSelectionListener(this);
    // Several members can be chosen at once; acceptWithModifiers inserts every selected one in a
    // single undo group.
    panel.getList().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    // A context change reloads and refilters the list through this listener.
    selector.addChangeListener(new OverrideStateListener(this));
    // Constructors are always listed unfiltered (computeResults passes a null filter), so typing is
    // switched off.
    if (constructorMode) panel.getInputField().setEnabled(false);
    panel.getCaptionLabel().setText(constructorMode ? "Override Constructors:" : "Override Methods:");
    panel.getHeader().setIcon(constructorMode ? Images.OVERRIDE_CONSTRUCTORS : Images.OVERRIDE_METHODS);
    panel.getHeader().setText(name);
    ((ActionButton)panel.getAcceptButton()).setToolTipText(constructorMode ? "Close Popup and Override Selected Constructors:" : "Close Popup and Override Selected Methods:");
    panel.getAcceptButton().addListener(new OverrideConfirmListener(this));
    panel.getCloseButton().addListener(new CancelListener(this));
    ((ActionGroup)((ActionButton)panel.getActionButton()).getAction()).add(getActionGroup());
    // Constructor mode has no wizard: the button is disabled and gets no listener.
    if (constructorMode) {
      ((JComponent)panel.getWizardButton()).setEnabled(false);
    } else {
      ((ActionButton)panel.getWizardButton()).setToolTipText("Invoke the Override Methods Wizard");
      panel.getWizardButton().addListener(new OpenWizardListener(this));
    }
    panel.setHelpDelegate(new OverrideToolbarAction(this));
    panel.setVisibleColumns(44);
    putValue(Action.SHORT_DESCRIPTION, name);
    putValue(Action.LONG_DESCRIPTION, constructorMode ? "Allows selecting constructors to override and overriding them." : "Allows selecting methods to override and overriding them.");
    putValue("ActionGroup", groupName);
    // Checked in actionPerformed against ProductivityActions.actionList.
    this.actionKey = new FeaturePermission(name, 4L);
  }

  protected FeaturePermission actionKey;
  public FeaturePermission getPermission() {
    return this.actionKey;
  }


  public void actionPerformed(ActionEvent actionEvent) {
    // The popup opens only when the permission is implied and the setting is on; with
    // LICENSE_CHECK set, a failed license check also stops it, with no message here.
    if (ProductivityActions.actionList.implies(actionKey) && ClassInsightSettings.isLshEnabled()) {
      if (ClassInsightSettings.FLAG_B) {
        if (LicenseChecker.checkLicense()) super.actionPerformed(actionEvent);
      } else {
        super.actionPerformed(actionEvent);
      }
    }
  }

  /**
   * Handle an 'Enter' key click on the currently selected list item.
   */
  protected boolean shouldCommitOnEnter() {
    return canInsert();
  }

  /**
   * Handle a mouse click on the currently selected list item.
   */
  protected boolean shouldCommitOnClick() {
    return canInsert();
  }

  // Set up the list and fill it with the available methods or constructors.
  // Returns false if that failed.
  protected boolean computeResults() {
    boolean result = true;
    try {
      // Model and renderer are installed once, later calls only refilter; filterList casts the
      // model to DefaultListModel, so this must come first.
      if (!groupBuilt) {
        panel.getList().setModel(new DefaultListModel());
        panel.getList().setCellRenderer(new MemberCellRenderer(this));
        groupBuilt = true;
      }
      currentWord = prefix;
      // A null filter lists every loaded constructor whatever the prefix.
      filterList(constructorMode ? null : prefix);

      // set the text if not in constructor mode
      if (!constructorMode) {
        // Marks the text change as programmatic; reset in finally even if setText throws.
        updatingText = true;
        try {
          JTextComponent text = panel.getInputField();
          text.setText(prefix);
          // The whole prefix is selected so further typing replaces it; a null prefix skips caret
          // and selection.
          if (prefix != null) {
            text.setCaretPosition(prefix.length());
            text.select(0, prefix.length());
          }
        } finally {
          updatingText = false;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      result = false;
    }
    return result;
  }


  /**
   * Load up the list of methods/constructors that are appropriate for the current context.
   */
  protected void loadMethods(JotPackages packages) {
    try {
      // On JotParseException filteredMethods keeps its previous value and the message goes to the
      // status bar in red.
      filteredMethods = constructorMode ? StubGenerator.getUnmatchedConstructors(selector.getCurrentContext(), packages) :
        StubGenerator.getOverridableMethods(selector.getCurrentContext(), packages, true);
    } catch (JotParseException ex) {
      StatusMessages.setStatusText(ex.getMessage(), Color.red, true);
      if (ClassInsightSettings.isRestricted()) {
        JavaTreeNavigator.selectCurrentNode(editor);
      }
    }
  }


  /**
   * Fill the list with the loaded methods or constructors whose names match the filter,
   * either as a prefix or as a substring, optionally ignoring case.  If the filter is
   * null, all methods or constructors are added.
   *
   * @return true if there were any loaded methods or constructors
   */
  protected boolean filterList(String filter) {
    boolean result = false;
    boolean prefixMatch = isPrefixMatch();
    boolean ignoringCase = isCaseInsensitive();
    DefaultListModel model = (DefaultListModel)panel.getList().getModel();

    // clear the selection and reset the anchor pointer
    panel.getList().clearSelection();
    // Lead index reset to 0 so the next range selection starts from the top.
    panel.getList().getSelectionModel().setLeadSelectionIndex(0);
    model.clear();



    if (filteredMethods != null && !filteredMethods.isEmpty()) {
      for (Iterator it = filteredMethods.iterator(); it.hasNext();) {
        boolean matches;
        JotMethod method = (JotMethod)it.next();
        // Constructors are matched under the short name of the current class, not their own name.
        String name = StubGenerator.isConstructor(method) ? JotNames.getShortClassName(selector.getCurrentContext().getName()) : method.getName();

        if (filter == null) matches = true;
        else if (prefixMatch) matches = name.regionMatches(ignoringCase, 0, filter, 0, filter.length());
        else if (ignoringCase) matches = name.toLowerCase().indexOf(filter.toLowerCase()) != -1;
        else matches = name.indexOf(filter) != -1;
        if (matches) model.addElement(method);
      }
      // True whenever members were loaded, even if none matched the filter.
      result = true;
      if (panel.isPreviewShown()) {
        panel.updatePreview();
      }
    }
    return result;
  }


  /**
   * Filter the list with the given filter and resize the visible popup
   * if the number of entries changed.
   */
  protected void filterAndResize(String filter) {
    DefaultListModel model = (DefaultListModel)panel.getList().getModel();
    // Size taken before filtering so the popup is relaid out only when the entry count changed.
    int oldSize = model.getSize();
    filterList(filter);
    if (panel.getHelpWindow() != null && panel.getHelpWindow().isVisible()) {
      if (oldSize != model.getSize()) {
        // positionPopup receives the height from before the resize.
        int oldHeight = panel.getHelpWindow().getSize().height;
        panel.relayout();
        panel.getHelpWindow().setSize(panel.getPreferredSize());
        positionPopup(oldHeight);
        panel.getHelpWindow().validate();
      }
    }
  }


  protected void updateResults() {
    refreshProjectCache();
    currentWord = panel.getInputField().getText();
    filterAndResize(currentWord);
    updateSelection();
  }

  /**
   * Clears the selection if there is no current word, otherwise lets the
   * panel select the entries matching it.
   */

  protected void updateSelection() {
    // A null or empty word clears the selection; an empty model skips showResults.
    if ("".equals(currentWord) || currentWord == null) {
      panel.getList().clearSelection();
    } else if (panel.getList().getModel().getSize() > 0) {
      panel.selectMatch(currentWord, isPrefixMatch(), isCaseInsensitive(), new OverrideLabelProvider(this));
    }
  }


  /** Commit the current selection */
  protected void insertSingleResult() {
    acceptWithModifiers(0);
  }

  /** Don't allow autokey replacement */
  protected boolean shouldAutoInsert() {
    return false;
  }


  protected boolean hasSingleMatch() {
    return ClassInsightSettings.isEnableInsightClassDialog();
  }


  public void acceptWithModifiers(int modifiers) {
    // Does nothing without a selection, a JBProject or a current class; the undo group is closed
    // in finally even if insertion throws.
    Object[] selected = panel.getList().getSelectedValues();
    if (selected != null && selected.length > 0) {
      JBProject project = getActiveJBProject();
      JotClassSource context = (JotClassSource)selector.getCurrentContext();
      if (project == null || context == null) return;
      editor.startUndoGroup();
      try {
        StubGenerator.insertMethods(editor, project, context, Arrays.asList(selected),
          isInsertComments(), getIndentSize(), getTargetPackage(), getTargetName(), isGenerateThrowAlways(),
          isCreateBody(), isUseTemplates());
      } finally {
        editor.endUndoGroup();
      }
    }
  }


  /**
   * Returns the project's JD_GENERATE setting, false without a project
   */
  protected boolean isCreateBody() {
    JBProject project = getActiveJBProject();
    // Without a JBProject this and the other project settings below default to false.
    return project != null ? ClassInsightSettings.isJdGenerate(project) : false;
  }


  /**
   * Returns the project's GEN_METHOD_IN_CURRENT_POS setting, false without a project
   */
  protected boolean isUseTemplates() {
    JBProject project = getActiveJBProject();
    return project != null ? ClassInsightSettings.isGenMethodInCurrentPos(project) : false;
  }


  protected boolean isInsertComments() {
    return ClassInsightSettings.isImportClass();
  }


  protected int getIndentSize() {
    return ClassInsightSettings.getMaxImports();
  }


  /**
   * Returns the project's parameter prefix if it is enabled and not empty, else null.
   */
  protected String getTargetPackage() {
    String result = null;
    JBProject project = getActiveJBProject();
    if (project != null) {
      if (ClassInsightSettings.isUseParamPrefix(project)) {
        String packageName = ClassInsightSettings.getParamPrefix(project);
        // An empty prefix yields null, the same as a disabled one.
        if (!"".equals(packageName)) result = packageName;
      }
    }
    return result;
  }


  /**
   * Returns the project's parameter suffix if it is enabled and not empty, else null.
   */
  protected String getTargetName() {
    String result = null;
    JBProject project = getActiveJBProject();
    if (project != null) {
      if (ClassInsightSettings.isUseParamSuffix(project)) {
        String suffix = ClassInsightSettings.getParamSuffix(project);
        if (!"".equals(suffix)) result = suffix;
      }
    }
    return result;

  }


  protected boolean isGenerateThrowAlways() {
    JBProject project = getActiveJBProject();
    return project != null ? ClassInsightSettings.isGenerateThrowAlways(project) : false;
  }


  /**
   * Returns the active project if it is a JBProject, else null
   */
  protected JBProject getActiveJBProject() {
    com.borland.primetime.node.Project proj =
      com.borland.primetime.ide.Browser.getActiveBrowser().getActiveProject();
    // Any other project type yields null, which callers treat as settings off or nothing to
    // insert.
    return (proj instanceof JBProject) ? (JBProject)proj : null;
  }


  protected void clearResults() {
    // Opens the method wizard dialog over the browser that owns this editor.
    MethodWizard wiz = new MethodWizard();
    Browser browser = NodeViewMap.getBrowser(editor);
    WizardDialog dialog = new WizardDialog(browser, wiz);
    dialog.show();
  }

  // Indicates if the action can be invoked in this context; if not because the
  // class is an interface or anonymous class, shows a status message why not
  protected boolean canComplete() {
    boolean result = false;
    EditorPane pane = editor;
    if (pane != null) {
      // The cursor is saved so it is restored in finally even if refresh throws.
      Cursor cursor = pane.getCursor();
      try {
        pane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        if (pane.isEditable() && pane.isEnabled() && selector.refresh(pane)) {
          selector.getCurrentContext();
          // Interfaces and anonymous classes are rejected only when they are the sole context;
          // with more contexts the action is allowed.
          if (selector.getCurrentContext().isInterface() && selector.contextCount() <= 1) {
            StatusMessages.setStatusText("This operation is not allowed for interfaces");
          } else if (selector.getCurrentContext() instanceof JotAnonymousClass &&
            selector.contextCount() <= 1) {
            StatusMessages.setStatusText("This operation is not allowed for anonimous inner classes");
          } else {
            result = true;
          }
        }
      } finally {
        pane.setCursor(cursor);
      }
    }
    return result;
  }


  /** Returns whether names are matched by prefix rather than by substring. */
  protected boolean isPrefixMatch() {
    return ClassInsightSettings.isStartWith();
  }


  /** Returns whether matching ignores case. */
  protected boolean isCaseInsensitive() {
    return ClassInsightSettings.isIgnoreCase();
  }


  // Shows the text in the editor only when prefix matching is used.
  protected void setDisplayedText(String text) {
    // With substring matching the selected name is not written into the editor.
    if (isPrefixMatch()) super.setDisplayedText(text);
  }


  /** Respond to selection changes by updating preview text in the document. */
  public void valueChanged(ListSelectionEvent event) {
    // Previews only events from this list, and only when it has entries.
    if (event.getSource() == panel.getList() &&
      panel.getList().getModel().getSize() > 0) {
      Object selected = panel.getList().getSelectedValue();
      if (selected != null) {
        setDisplayedText(getMethodLabel((JotMethod)selected));
      }
    }
  }


  /**
   * Return the selector of the current class context
   */
  public ContextSwitcher getItemSource() {
    return selector;
  }

  // Return the label for the given member
  protected String getMethodLabel(JotMethod member) {
    String result = null;
    if (isConstructor(member)) {
      if (getItemSource().getCurrentContext() != null) {
        result = JotNames.getShortClassName(getItemSource().getCurrentContext().getName());
      }
    } else {
      result = member.getName();
    }
    return result;
  }


  // Returns true if the given method is a constructor
  protected boolean isConstructor(JotMethod method) {
    // Matches "<init>" or a method named like the short name of its declaring class, e.g. Foo()
    // declared in a.b.Foo.
    return method != null && (method.getName().equals("<init>") ||
      (method.getName().equals(JotNames.getShortClassName(method.getDeclaringClass().getName()))));
  }

  public int getPopupDelay() {
    return ClassInsightSettings.getHistoryOiLimit();
  }

  public boolean shouldPreviewSelection() {
    return ClassInsightSettings.isIncludeHistoryPackageIndex();
  }


  /**
   * Also hides the hint popup.
   */
  public void onListSelectionChanged() {
    super.onListSelectionChanged();
    refreshProjectCache();
  }


  /**
   * Updates the HintManager to match the currently selected item.
   */
  public void onPreviewTimeout() {
    highlightSelectedMethod();
  }


  protected void refreshProjectCache() {
    // close the hint popup if it is showing
    InsightPopup manager = HintManager.getInstance();
    if (manager.getShowing()) {
      manager.hide();
    }
  }

  /**
   * Updates the HintManager to match the currently selected item.
   */
  protected void highlightSelectedMethod() {
    if (controller.getEnabled() && panel.getList().getModel().getSize() > 0) {
      Object selected = panel.getList().getSelectedValue();
      JotMethod method;
      if (selected != null) {
        method = (selected instanceof JotMethod) ? ((JotMethod)selected) : null;
        if (method != null) {
          MemberDescriptor desc = MemberDescriptor.fromObject(method);
          HintManager manager = HintManager.getInstance();
          // Shown only if showSymbolHint finds a hint; it is then placed at the popup's right edge
          // (x = popup width, y = 0).
          if (manager.showSymbolHint(getActiveJBProject(), desc.className, desc.memberName, desc.parameterTypeNames)) {
            manager.setVerticalGap(-1);
            manager.setAlignment(panel.getWidth());
            manager.setParentPopup(controller);
            manager.show(panel, panel.getHelpWindow().getSize().width, 0);
          }
        }
      }
    }
  }

  protected void updateButtons() {
    super.updateButtons();
    // In method mode each button update also reselects entries for the typed word.
    if (!constructorMode) updateSelection();
  }

  protected ActionGroup getActionGroup() {
    // Created once and reused; the constructor adds it to the group button's action.
    if (actionGroup == null) {
      actionGroup = new ActionGroup();
      actionGroup.add(new SelectAbstractAction(this));
    }
    return actionGroup;
  }
}
