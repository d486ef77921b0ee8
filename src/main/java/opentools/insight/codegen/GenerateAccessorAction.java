/*
 * Shows a popup listing the current class's fields and generates getters, setters or both for the
 * chosen ones through AccessorGenerator, depending on a mode bit mask. While the list is being
 * filled, beforeCollect and afterCollect bracket the calls to acceptsItem. acceptsItem drops
 * fields whose requested accessors already exist and fields whose name was already listed, and it
 * caches the declaring class and its methods between calls. On accept, or on auto-insert when the
 * typed text names a field exactly, generateAccessors reads the project settings and can place the
 * new code around the method at the caret. It then commits the source file, releases it even on
 * failure, and moves the caret to the last generated method.
 */
package opentools.insight.codegen;

import com.borland.jbuilder.jot.JotClass;
import com.borland.jbuilder.jot.JotClassSource;
import com.borland.jbuilder.jot.JotComment;
import com.borland.jbuilder.jot.JotField;
import com.borland.jbuilder.jot.JotMethod;
import com.borland.jbuilder.jot.JotMethodSource;
import com.borland.jbuilder.jot.JotPackages;
import com.borland.jbuilder.jot.JotSourceFile;
import com.borland.jbuilder.node.JBProject;
import com.borland.primetime.actions.ActionButton;
import com.borland.primetime.editor.EditorDocument;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.vfs.Url;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;

import opentools.codegen.StatusMessages;
import opentools.codegen.StubGenerator;
import opentools.javadoc.HintBuilder;
import opentools.insight.browse.MemberPopup2;
import opentools.permission.FeaturePermission;
import opentools.productivity.ClassInsightSettings;
import opentools.productivity.ProductivityActions;
import opentools.productivity.res.Images;

public class GenerateAccessorAction extends MemberPopup2 {
  // bit mask: 1 = setter, 2 = getter, 3 = getter and setter
  protected int mode = 3;
  protected boolean matchFound = false;
  protected JotField matchedField = null;
  /**
   * Names accepted during one collection pass, so a second field with the same name, for example
   * one from an extended class, is rejected; it is null outside a pass.
   */
  protected HashSet seenNames = null;

  protected FeaturePermission permission;
  /**
   * Lazily filled cache of the declaring class's methods; clearCache resets it together with
   * declaringClass.
   */
  protected JotMethod[] existingMethods = null;
  protected JotClass declaringClass = null;

  /**
   * Sets the header icon, the accept-button tooltip, the long description and the mnemonic for
   * modes 1, 2 and 3; any other mode only gets the combined icon. Multiple selection lets one run
   * cover several fields, and the feature permission is built from the action text.
   */
  public GenerateAccessorAction(String text, String description, int mode) {
    super(text, description, 4);
    this.mode = mode;
    setSuppressed(false);

    panel.getCaptionLabel().setText("Field:");

    ImageIcon icon;
    switch (this.mode) {
    case 2:
      icon = Images.GET;
      ((ActionButton) panel.getAcceptButton())
              .setToolTipText("Close Popup and Generate Getter for Selected Fields");
      putValue(LONG_DESCRIPTION, "Generate Getter for Selected Fields");
      panel.setAcceptMnemonic(KeyEvent.VK_H);
      break;
    case 1:
      icon = Images.SET;
      ((ActionButton) panel.getAcceptButton())
              .setToolTipText("Close Popup and Generate Setter for Selected Fields");
      putValue(LONG_DESCRIPTION, "Generate Setter for Selected Fields");
      panel.setAcceptMnemonic(KeyEvent.VK_H);
      break;
    case 3:
      icon = Images.GET_SET;
      ((ActionButton) panel.getAcceptButton()).setToolTipText(
              "Close Popup and Generate Getter and Setter for Selected Fields");
      putValue(LONG_DESCRIPTION, "Generate Getter/Setter for Selected Fields");
      panel.setAcceptMnemonic(KeyEvent.VK_H);
      break;
    default:
      icon = Images.GET_SET;
      break;
    }
    panel.getHeader().setIcon(icon);
    panel.getHeader().setText(text);
    panel.getList().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

    // no category selection
    panel.getOptionsPanel().setVisible(false);

    this.permission = new FeaturePermission(text, 4L);
  }

  public FeaturePermission getPermission() {
    return (permission);
  }

  public void actionPerformed(ActionEvent ev) {
    // The popup opens only when the global action list implies this action's permission and the
    // ClassInsightSettings flag is on; otherwise the event is silently ignored.
    if (ProductivityActions.actionList.implies(permission) && ClassInsightSettings.isLshEnabled()) {
      super.actionPerformed(ev);
    }
  }

  public void acceptWithModifiers(int lastModifiers) {
    // The modifier keys are not used; every selected entry is passed on, and null entries are
    // skipped later.
    Object[] selectedItems = panel.getList().getSelectedValues();
    if (selectedItems != null) {
      generateAccessors(selectedItems);
    }
  }

  protected int getMode() {
    return (mode);
  }

  /**
   * generate accessors for selected items
   * 
   * @param items selected fields
   */
  protected void generateAccessors(Object[] items) {
    JotSourceFile file = getItemSource().getSourceFile();
    Url url = file.getUrl();
    JotPackages pkg = file.getPackageManager();
    JBProject project = (JBProject) Browser.getActiveBrowser().getActiveUserProject();
    JotClassSource classSrc = (JotClassSource) getItemSource().getClassSource();
    String className = classSrc.getName();
    int mode = getMode();
    String getPrefix = getGetPrefix(project);
    String setPrefix = getSetPrefix(project);
    String getTemplate = getGetTemplate(project);
    String setTemplate = getSetTemplate(project);
    boolean genJavaDoc = ClassInsightSettings.isJdGenerate(project);
    boolean inCurrentPos = ClassInsightSettings.isGenMethodInCurrentPos(project);
    boolean autoDescr = ClassInsightSettings.isJdGenerateAutoDescr(project);
    // if in current pos
    JotMethodSource lastSource;
    JotMethodSource surroundWith = null;
    JotComment existingComment = null;
    boolean insertBefore = false;
    // Placement: if the caret lies past the start of the enclosing method, the code goes after
    // that method; otherwise it goes before it. In that case a preceding comment of type 2 is
    // handed to the generator as existingComment.
    if (inCurrentPos) {
      surroundWith = StubGenerator.findMethodAtCaret(editor, classSrc);
      if (surroundWith != null) {
        int caretPosition = editor.getCaretPosition();
        // check the order
        if (HintBuilder.offsetOf(getItemSource().getSourceFile(),
                (EditorDocument) editor.getDocument(),
                caretPosition) > surroundWith.getStartPosition()) {
          // caret is past the start of the method: do not insert before it
          insertBefore = false;
        } else {
          insertBefore = true;
          JotComment comment = classSrc.getComment(surroundWith, insertBefore);
          if (comment != null) {
            switch (comment.getType()) {
            case 2:
              existingComment = comment;
              break;
            }
          }
        }
      }
    }
    // Each generator call returns the anchor for the next field. Once an anchor exists,
    // insertBefore is cleared, so later fields' accessors follow the earlier output instead of
    // also going before the caret method.
    JotMethodSource surroundAt = surroundWith;
    try {
      // AccessorGenerator keeps static state; it is reset before the loop and again in finally,
      // after lastSource has been read, so the next run starts empty.
      AccessorGenerator.reset();
      for (int i = 0; i < items.length; i++) {
        Object rawItem = items[i];
        if (rawItem == null)
          continue;
        if (rawItem instanceof JotField == true) {
          JotField fld = (JotField) rawItem;
          // Only the first field's declaring class is cached, so the existing-method list from
          // getExistingMethods belongs to that class for all items in the run.
          resolveDeclaringClass(fld);
          surroundAt = AccessorGenerator.generateAccessors(fld,
                  project, mode, getExistingMethods(), getPrefix, setPrefix, getTemplate,
                  setTemplate, genJavaDoc, autoDescr, surroundAt, inCurrentPos, insertBefore,
                  existingComment);
          if (surroundAt != null) {
            insertBefore = false;
          }
        }
      }
      // The commit is reached only when no item threw, but release in finally always runs, so the
      // file is never left held.
      pkg.commit(file);
    } finally {
      lastSource = AccessorGenerator.getLastSource();
      pkg.release(file);
      AccessorGenerator.reset();
    }

    if (lastSource != null) {
      // The file is fetched again by URL and the class is found by name in the committed source
      // before the caret is moved; nothing moves if no accessor was produced or the class is not
      // found.
      file = pkg.getSourceFile(url);
      classSrc = (JotClassSource) StubGenerator.findClass(file, className);
      if (classSrc != null) {
        StubGenerator.moveCaretToMethod(editor, classSrc, lastSource);
      }
    }
  }

  protected void afterCollect() {
    clearCache();
    seenNames = null;
  }

  protected void beforeCollect() {
    clearCache();
    seenNames = new HashSet();
  }

  protected void clearCache() {
    existingMethods = null;
    declaringClass = null;
  }

  /**
   * Precondition: resolveDeclaringClass must have set declaringClass first, or this dereferences
   * null.
   */
  protected JotMethod[] getExistingMethods() {
    if (existingMethods == null) {
      JotPackages pkg = declaringClass.getFile().getPackageManager();
      existingMethods = StubGenerator.getAllMethods(declaringClass, pkg, true);
    }
    return (existingMethods);
  }

  protected JotClass resolveDeclaringClass(JotField fld) {
    if (declaringClass == null) {
      declaringClass = fld.getDeclaringClass();
    }
    return (declaringClass);
  }

  /**
   * Returns the trimmed text, or null when the input is null or only whitespace; for example "
   * get " becomes "get" and "   " becomes null.
   */
  protected String trimToNull(String str) {
    String trimmed = null;
    if (str != null) {
      str = str.trim();
      if (str.length() != 0) {
        trimmed = str;
      }
    }
    return (trimmed);
  }

  /**
   * Uses the parameter prefix only when the project enables it; a disabled setting and a blank
   * value both give null.
   */
  protected String getSetPrefix(JBProject project) {
    String settingValue = null;
    if (ClassInsightSettings.isUseParamPrefix(project)) {
      settingValue = ClassInsightSettings.getParamPrefix(project);
    }
    return (trimToNull(settingValue));
  }

  protected String getGetPrefix(JBProject project) {
    String settingValue = null;
    if (ClassInsightSettings.isUseFieldPrefix(project)) {
      settingValue = ClassInsightSettings.getFieldPrefix(project);
    }
    return (trimToNull(settingValue));
  }

  protected String getSetTemplate(JBProject project) {
    String settingValue = null;
    if (ClassInsightSettings.isUseFieldSuffix(project)) {
      settingValue = ClassInsightSettings.getFieldSuffix(project);
    }
    return (trimToNull(settingValue));
  }

  protected String getGetTemplate(JBProject project) {
    String settingValue = null;
    if (ClassInsightSettings.isUseParamSuffix(project)) {
      settingValue = ClassInsightSettings.getParamSuffix(project);
    }
    return (trimToNull(settingValue));
  }

  /**
   * Mode 3 rejects a field only when the status is 3, meaning both accessors exist; other modes
   * reject it when their bit is already set. For example, with mode 2 and status 1 (only a
   * setter), 1 & 2 = 0, which differs from 2, so the field is accepted. seenNames must have been
   * created by beforeCollect.
   */
  protected boolean acceptsItem(Object item) {
    boolean accept = false;
    JBProject project = (JBProject) Browser.getActiveBrowser().getActiveUserProject();
    
    if (item instanceof JotField == true) {
      JotField fld = (JotField) item;
      resolveDeclaringClass(fld);
      JotMethod[] existingMethods = getExistingMethods();
      String getPrefix = getGetPrefix(project);
      String setPrefix = getSetPrefix(project);
      if (ClassInsightSettings.isUseParamPrefix(project)) {
        setPrefix = trimToNull(ClassInsightSettings.getParamPrefix(project));
      }
      int status = AccessorGenerator.getAccessorFlags(fld, existingMethods, getPrefix, setPrefix);
      if (mode == 3) {
        accept = status != 3;
      } else {
        accept = (status & mode) != mode;
      }
      // If we accept the field, lets check whether there already exists 
      // a same named field (in an extended class)
      if (accept) {
        String name = fld.getName();
        // The first field with a given name wins, and later duplicates are reported in red in the
        // status bar.
        if (seenNames.contains(name)) {
          accept = false;
          StatusMessages.setStatusText(
                  "Field " + fld.getType().getName() + " " + name + " is skipped due to duplicate definition",
                  Color.red, true);
        } else {
          seenNames.add(name);
        }
      }
    }
    return (accept);
  }

  /**
   * Subclasses can override this to skip the search for a field matching the typed prefix.
   * 
   * @return boolean
   */
  protected boolean isSearchSkipped() {
    return (false);
  }
	
  /**
   * Before the list is built, looks for a field whose name equals the typed prefix; it stops at
   * the first exact match and records it for auto-insert. The prefix is blanked and restored only
   * if some field contains it, so typing "xyz" with no matching field filters with "" while typing
   * "count" keeps "count" if "counter" exists.
   */
  protected boolean computeResults() {
    matchedField = null;
    if (!isSearchSkipped() && members != null) {
      matchFound = false;
      String fixedPrefix = prefix;
      prefix = "";
      for (Iterator iter = ((List) members).iterator(); iter.hasNext();) {
        JotField fld = (JotField) iter.next();
        if(fld != null) {
          String name = fld.getName();
          if (!fixedPrefix.equals(name)) {
            // keep the typed prefix for display while it is part of a field name
            if (name.indexOf(fixedPrefix) != -1) {
              prefix = fixedPrefix;
            }
            continue;
          } else {
            prefix = fixedPrefix;
            if (!matchFound) {
              matchFound = true;
              matchedField = fld;
            } else {
              matchedField = null;
            }
            break;
          }
        }
      }
      matchFound = matchedField != null;
    }
    return (super.computeResults());
  }

  protected boolean shouldAutoInsert() {
    return (matchedField != null);
  }

  /**
   * Auto-insert path: generates accessors for the single exactly matched field as if it alone were
   * selected.
   */
  protected void insertSingleResult() {
    Object[] rawItems = { matchedField };
    generateAccessors(rawItems);
  }
  
}
