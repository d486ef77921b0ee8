/*
 * Lets the user pick a class in the search popup and apply it to the class at the editor caret: an
 * interface is added with method stubs, and any other class becomes the new superclass.
 * canComplete resolves the caret context through sourceResolver, and canImplementEntry uses that
 * context to check the choice. canImplementEntry may ask about replacing an existing superclass
 * and stores the answer in superChangeConfirmed. applyToClass reads that flag and runs the
 * StubGenerator edit as one undo group. The popup's accept, close and wizard buttons are wired up
 * in the constructor.
 */
package opentools.insight.classinsight;

import com.borland.jbuilder.jot.JotAnonymousClass;
import com.borland.jbuilder.jot.JotClass;
import com.borland.jbuilder.jot.JotClassSource;
import com.borland.jbuilder.jot.JotNames;
import com.borland.jbuilder.jot.JotType;
import com.borland.jbuilder.node.JBProject;
import com.borland.jbuilder.wizard.iface.InterfaceWizard;
import com.borland.primetime.actions.ActionButton;
import com.borland.primetime.viewer.NodeViewMap;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.text.JTextComponent;

import opentools.codegen.StatusMessages;
import opentools.codegen.StubGenerator;
import opentools.insight.ContextSwitcher;
import opentools.permission.FeaturePermission;
import opentools.productivity.ClassInsightSettings;
import opentools.productivity.ProductivityActions;
import opentools.productivity.res.Images;

public class ImplementInterfaceAction extends ClassSearchAction {
  /**
   * Holds the class context found by the last canComplete call; canImplementEntry and
   * implementInterface read it, so canComplete has to run first.
   */
  private ContextSwitcher sourceResolver = new ContextSwitcher(super.panel);
  protected opentools.permission.FeaturePermission actionId;
  /**
   * Reset to true at each entry check, then set by confirmSuperclassChange. applyToClass skips the
   * edit when false, then resets it to true.
   */
  protected boolean superChangeConfirmed = true;
  static final boolean ENABLED = true;

  /**
   * Values that getSuperclassChangeMode may return; any other value makes confirmSuperclassChange
   * refuse without a message.
   */
  public static final int MODE_REFUSE = 1;
  public static final int MODE_CONFIRM = 2;
  public static final int MODE_ALWAYS = 3;

  public ImplementInterfaceAction(final String name, String groupname) {
    super(name);
    super.setSuppressed(false);
    super.panel.getCaptionLabel().setText("Implement Interface:");
    super.panel.getStatusPanel().setIcon(Images.IMPLEMENT_INTERFACE);
    super.panel.getStatusPanel().setHint(name);
    ( (ActionButton) super.panel.getAcceptButton()).setToolTipText(
        "Implement Interface");
    // Accept closes the popup before applying the selection with no modifier bits, and does
    // nothing while canInsert is false.
    super.panel.getAcceptButton().addListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (canInsert()) {
          closePopup();
          acceptWithModifiers(0);
        }
      }

    });

    super.panel.getCloseButton().addListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        closePopup();
      }

    });

    ( (ActionButton) super.panel.getWizardButton()).setToolTipText(
        "Invoke the Implement Interface Wizard");
    // Despite its name, clearResults opens the interface wizard dialog; the popup is closed first.
    super.panel.getWizardButton().addListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        closePopup();
        clearResults();
      }
    });

    super.panel.setVisibleColumns(45);
    this.putValue(super.SHORT_DESCRIPTION, name);
    this.putValue(super.LONG_DESCRIPTION,
                  "Implements an interface in the class or changes its super class.");
    this.putValue("ActionGroup", groupname);
    this.actionId = new FeaturePermission(name, 4L);
  }

  public FeaturePermission getPermission() {
    return this.actionId;
  }

  public void actionPerformed(ActionEvent e) {
    // The popup opens only when the action list grants this action's permission and the setting is
    // enabled.
    if (
        ProductivityActions.actionList.implies(actionId) &&
        ClassInsightSettings.isLshEnabled()) {
      super.actionPerformed(e);
    }
  }

  protected void applyToClass(String packageName, String className,
                              final int mask) {
    // A declined superclass change skips the edit; the flag is set back to true afterwards, so one
    // refusal does not block the next entry.
    if (superChangeConfirmed) {
      super.editor.startUndoGroup();
      try {
        implementInterface(JotNames.getClassName(packageName, className));
      }
      finally {
        super.editor.endUndoGroup();
      }
    }
    superChangeConfirmed = true;
  }

  protected void implementInterface(String className) {
    JotClass jc = findJotClassPreferred(className);
    JBProject bp = getActiveProject2();

    if (bp == null) {
      return;
    }
    // Reports a missing class when no entry is found, or when the preferred entry is a source
    // entry and getClass gives no kind 1 entry for the name.
    if ( (jc == null) ||
        ( (jc instanceof JotClassSource) &&
         (findJotClass(className, 1) ==
          null))) {
      com.borland.primetime.ide.Browser.getActiveBrowser();
      opentools.codegen.StatusMessages.setStatusText("Class " + className +
          " doesn't exist or not compiled yet.", true);
      return;
    }

    // add implements for editor in program
    try {
      JotClassSource sourceClass = (JotClassSource) sourceResolver.
          getCurrentContext();
      if (sourceClass != null) {
        if (jc.isInterface()) {
          // An interface that is already implemented is skipped, so accepting it twice adds no
          // duplicate stubs.
          if (!StubGenerator.implementsInterface(sourceClass, jc)) {
            StubGenerator.addInterfaceStubs(super.editor, bp, sourceClass,
                                            (JotClass) jc, isAutoSelect(),
                                            getSortMode(),
                                            shouldAddMethodBodies(),
                                            getPackagePrefix(),
                                            getExcludedPackages(),
                                            isCompilerEnabled(),
                                            isAddComments());
          }
        }
        else {
          // Any non-interface becomes the new superclass; shouldAddDefaultCtor is passed so a
          // default constructor can be generated.
          StubGenerator.setSuperclassStubs(super.editor, bp, sourceClass, jc,
                                           isAutoSelect(), getSortMode(),
                                           shouldAddDefaultCtor(),
                                           getPackagePrefix(),
                                           getExcludedPackages(),
                                           isCompilerEnabled(),
                                           isAddComments());
        }
      }
    }
    catch (Exception ex) {
      // Errors from stub generation are printed and swallowed, and the undo group in applyToClass
      // is still closed.
      ex.printStackTrace();
    }
  }

  protected boolean isAddComments() {
    JBProject bp = getActiveProject2();
    return bp != null ? ClassInsightSettings.isJdGenerate(bp) : false;
  }

  protected boolean shouldAddMethodBodies() {
    return true;
  }

  protected boolean shouldAddDefaultCtor() {
    return true;
  }

  protected void clearResults() {
    InterfaceWizard iw = new InterfaceWizard();
    new com.borland.primetime.wizard.WizardDialog(NodeViewMap.
                                                  getBrowser(super.editor), iw).
        show();
  }

  protected boolean canComplete() {
    boolean canComplete = false;
    if (super.editor != null) {
      // The editor's cursor is saved and restored in finally, so the wait cursor does not stay
      // after a failure.
      Cursor o = ( (java.awt.Component) super.editor).getCursor();
      try {
        ( (java.awt.Component) super.editor).setCursor(Cursor.getPredefinedCursor(
            Cursor.WAIT_CURSOR));
        // Requires an editable, enabled editor and a caret context that sourceResolver can
        // resolve; anonymous classes are then rejected with a status message.
        if ( ( (JTextComponent) super.editor).isEditable() && ( (java.awt.Component)
            super.editor).isEnabled() && (sourceResolver.refresh(super.editor))) {
          canComplete = !(sourceResolver.getCurrentContext() instanceof
                          JotAnonymousClass);
          if (!canComplete) {
            StatusMessages.setStatusText(
                "Operation is not applicable for anonimous inner classes",
                true);
          }
        }
      }
      finally {
        ( (java.awt.Component) super.editor).setCursor((Cursor) o);
      }
    }
    return canComplete;
  }

  /**
   * Left empty, so calls from ClassSearchAction to update the class-name status never change this
   * popup's status panel.
   */
  protected void setClassName(String name) {
  }

  protected boolean canInsert() {
    return canImplementEntry( (ClassItem) super.panel.getList().
                             getSelectedValue());
  }

  protected boolean canImplementEntry(ClassItem entry) {
    boolean result = false;
    superChangeConfirmed = true;

    if (entry != null) {
      // Look for jot....
      String className = JotNames.getClassName(entry.getQualifier(),
                                               entry.getName());
      JotClass jc = findJotClassPreferred(className);
      if (jc != null) {
        JotClass selected = sourceResolver.getCurrentContext();
        // Checks run in order: a non-interface cannot go on an interface, an interface already
        // implemented is refused, and then the superclass rules below apply. Each refusal beeps
        // and sets a red status.
        if (selected.isInterface() && (!jc.isInterface())) {
          java.awt.Toolkit.getDefaultToolkit().beep();
          StatusMessages.setStatusText("Class " + jc.getName() +
                                       " is not an interface ", Color.red, true);
          result = false;
        }
        else if (jc.isInterface()) {
          result = !StubGenerator.implementsInterface(selected, jc);
          if (!result) {
            java.awt.Toolkit.getDefaultToolkit().beep();
            StatusMessages.setStatusText("Class " + selected.getName() +
                                         " is already implements interface " +
                                         jc.getName(), Color.red, true);
          }
        }
        else {
          JotType parent = selected.getSuperclass();
          if (parent == null) {
            result = true;
          }
          else if (parent.getJotClass() == null) {
            if (JotNames.getShortClassName(parent.getName()).equals(JotNames.
                getShortClassName(className))) {
              final String message = "Class " + selected.getName() +
                  " has probably the same super class";
              StatusMessages.setStatusText(message, true);
            }
            java.awt.Toolkit.getDefaultToolkit().beep();
            superChangeConfirmed = confirmSuperclassChange(selected.getName());
            result = superChangeConfirmed;
          }
          else if ( (parent.getJotClass()).getName().equals(className)) {
            java.awt.Toolkit.getDefaultToolkit().beep();
            StatusMessages.setStatusText("Class " + selected.getName() +
                                         " has the same super class", Color.red,
                                         true);
            result = false;
          }
          else if ( (parent.getJotClass()).getName().equals("java.lang.Object")) {
            result = true;
          }
          else {
            superChangeConfirmed = confirmSuperclassChange(selected.getName());
            result = superChangeConfirmed;
          }
        }
      }
    }

    return result;
  }

  protected boolean confirmSuperclassChange(String className) {
    boolean result = false;
    // MODE_CONFIRM returns true only for YES; NO, CANCEL or closing the dialog count as a refusal.
    switch (getSuperclassChangeMode()) {
      case MODE_ALWAYS:
        result = true;
        break;

      case MODE_REFUSE:
        java.awt.Toolkit.getDefaultToolkit().beep();
        StatusMessages.setStatusText("Class " + className +
                                     " is already has super class", Color.red,
                                     true);
        result = false;
        break;

      case MODE_CONFIRM:
        if (javax.swing.JOptionPane.showConfirmDialog(null,
            "Class " + className + " is already has super class.\n" +
            "Are you sure you want to change it?\n" +
            "NOTE: No changes to any calls of methods of super class will be made so\n" +
            "the class may not compile or may not work properly.",
            "Change Super Class",
            javax.swing.JOptionPane.YES_NO_CANCEL_OPTION,
            javax.swing.JOptionPane.QUESTION_MESSAGE) ==
            javax.swing.JOptionPane.YES_OPTION) {
          result = true;
        }
        else {
          result = false;
        }
        break;
    }

    return result;
  }

  protected int getSuperclassChangeMode() {
    return ClassInsightSettings.getSccpLimit();
  }

  protected boolean shouldAutoInsert() {
    // canImplementEntry runs on the single entry, so auto insert can also bring up the
    // confirmation dialog and updates superChangeConfirmed.
    return (super.shouldAutoInsert() &&
            canImplementEntry( (ClassItem) super.panel.getList().getModel().
                              getElementAt(0)));
  }
}
