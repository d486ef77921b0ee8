package opentools.insight.classinsight;

import com.borland.jbuilder.insight.java.JavaInsightActions;
import com.borland.jbuilder.insight.java.PackagePopup;
import com.borland.jbuilder.jot.JotClass;
import com.borland.jbuilder.jot.JotConstructor;
import com.borland.jbuilder.jot.JotMethod;
import com.borland.jbuilder.jot.JotNames;
import com.borland.jbuilder.jot.JotPackages;
import com.borland.jbuilder.jot.JotParseException;
import com.borland.jbuilder.node.JBProject;
import com.borland.jbuilder.node.JavaFileNode;
import com.borland.primetime.editor.EditorPane;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.node.Node;
import com.borland.primetime.node.Project;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Modifier;

import javax.swing.Action;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.tree.TreePath;

import opentools.codegen.ImportEditor;
import opentools.codegen.StatusMessages;
import opentools.codegen.StubGenerator;
import opentools.permission.FeaturePermission;
import opentools.productivity.ClassInsightSettings;
import opentools.productivity.ProductivityActions;
import opentools.productivity.res.Images;
import opentools.timeout.JavaTreeNavigator;

/**
 * The action class for invoking the class popup and inserting classes into
 * code.
 */
public class ClassInsightAction extends ClassSearchAction {
    /** The feature permission */
    protected FeaturePermission popupSpec;
    static final boolean ENABLED = true;
    /** Lazily created class browser popup */
    private PackagePopup packagePopup = null;

    /**
     * Constructor. Sets up action and popup.
     * 
     * @param actionName
     *        the action name
     * @param actionGroup
     *        the action group name
     */
    public ClassInsightAction(String actionName, String actionGroup) {
        super(actionName);
        // The popup is suppressed while the show-CLI-LI setting is on. actionPerformed re-applies
        // this, so a setting changed after construction still takes effect.
        setSuppressed(isInsightEnabled());
        putValue(Action.SHORT_DESCRIPTION, actionName);
        putValue(Action.LONG_DESCRIPTION,
                "Find classes by short class name, insert them " + "and appropriate imports");
        putValue("ActionGroup", actionGroup);
        panel.getCaptionPanel().setVisible(false);
        panel.getHeader().setIcon(Images.CLASS_INSIGHT);
        panel.getHeader().setText(actionName);
        panel.getCaptionLabel().setText("Use Class:");
        panel.getAcceptButton().setToolTipText("Close Popup and Use Selected Class");
        // Use closes the popup first, then accepts the selection with no modifier flags.
        panel.getAcceptButton().addListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                closePopup();
                acceptWithModifiers(0);
            }
        });
        panel.getCloseButton().addListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                closePopup();
            }
        });
        panel.getWizardButton().setToolTipText("Invoke the Class Browser Dialog");
        // Browse closes this popup and opens the class browser dialog through clearResults.
        panel.getWizardButton().addListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                closePopup();
                clearResults();
            }
        });
        panel.setCommitKey(41);
        popupSpec = new FeaturePermission(actionName, 4L);
    }

    /**
     * Returns the permission for this class
     * 
     * @return the permission
     */
    public FeaturePermission getPermission() {
        return popupSpec;
    }

    /**
     * Handles opening the popup if enabled. if not enabled pass to standard
     * class search action.
     * 
     * @param ae
     *        the action event
     */
    public void actionPerformed(ActionEvent ae) {
        // The popup is used only when the permission is granted, both insight settings are on and
        // Lsh is enabled. Otherwise JBuilder's own class insight handles the event.
        if (ProductivityActions.actionList.implies(popupSpec) && isAlwaysVisible()
                && ClassInsightSettings.isLshEnabled()) {
            setSuppressed(isInsightEnabled());
            super.actionPerformed(ae);
        } else {
            // invoke jb normal insight under here
            JavaInsightActions.ACTION_InsightInvokeClass.actionPerformed(ae);
        }
    }

    /**
     * Given the package and the short class, inserts the code and updates the
     * imports.
     * 
     * @param packageName
     *        the package name
     * @param shortClass
     *        the simple class name
     * @param flags
     *        modifier flags
     */
    protected void applyToClass(String packageName, String shortClass, int flags) {
        Node node = Browser.getActiveBrowser().getActiveNode();
        // The replacement and the import insertion go into one undo group, so a single undo
        // reverts both. The finally block closes the group on every path, including the early
        // return.
        editor.startUndoGroup();
        try {
            // only for JBuilder projects
            if (!(node.getProject() instanceof JBProject)) {
                return;
            }
            JotClass jotClass = null;
            // Java-aware insertion needs a Java file node with flag 2 clear. Anywhere else, the
            // word is replaced by the fully qualified name.
            if (node instanceof JavaFileNode && !isFlag2Set(flags)) {
                if (!isFlag1Set(flags)) {
                    // just replace the simple name
                    replaceWord(editor, shortClass);
                    // insert import
                    ImportEditor.insertImport(editor, packageName, matchesModifierFlags(flags) ? "*" : shortClass,
                            isAutoSelect(), getSortMode());
                } else {
                    try {
                        insertClassIntoPane(editor, packageName, shortClass, flags);
                    } catch (JotParseException e) {
                        // A parse failure is only reported in red. When error messages are
                        // enabled, the structure tree is also moved to the current node.
                        StatusMessages.setStatusText(e.getMessage(), Color.red, true);
                        if (ClassInsightSettings.isShowErrorMessages()) {
                            JavaTreeNavigator.selectCurrentNode(editor);
                        }
                    }
                }
            } else {
                // not inside java file, just replace with the fully qualified
                // name
                replaceWord(editor, JotNames.getClassName(packageName, shortClass));
            }
        } finally {
            editor.endUndoGroup();
        }
    }

    /**
     * Inserts code for instantiating the class, declaring a variable when the
     * context allows it. Interfaces and abstract classes get generated stubs.
     * 
     * @param editor
     *        pane document
     * @param packageName
     *        the package name
     * @param shortClass
     *        the short class name
     * @param flags
     *        modifier flags
     */
    protected void insertClassIntoPane(EditorPane editor, String packageName, String shortClass, int flags) {
        String className = JotNames.getClassName(packageName, shortClass);
        JBProject proj = getActiveProject2();
        JotClass jotClass = findJotClassPreferred(className);
        // Both lookups must find the class. A class that exists only as source and has not been
        // compiled is rejected here.
        if ((jotClass == null) || (findJotClass(className, 1) == null)) {
            StatusMessages.setStatusText("Class " + className + " doesn't exist or not compiled yet.", true);
            return;
        }
        if (!canInstantiate(jotClass, proj)) {
            StatusMessages.setStatusText("Class " + className
                    + " can't be instantiated as it doesn't provide suitable constructors.", Color.red, true);
            return;
        }
        // The resolved class is used when there is one. Otherwise the class already found is kept.
        JotClass res = StubGenerator.resolveClass(jotClass, proj.getJotPackages(), true);
        if (res != null) {
            jotClass = res;
        }
        // insert import
        ImportEditor.insertImport(editor, packageName, matchesModifierFlags(flags) ? "*" : shortClass, isAutoSelect(),
                getSortMode());
        boolean varDeclared = false;
        // collecting text to be inserted
        StringBuffer strBuf = new StringBuffer();
        // The context is analysed after the import is inserted, so the offsets returned already
        // account for any lines the import added.
        InsertOptions options = analyzeContext(editor);
        if (options.declareVariable) {
            strBuf.append(shortClass);
            strBuf.append(" ");
            // The variable name is the class name with its first letter lower-cased, e.g.
            // ArrayList gives "ArrayList arrayList = new ArrayList". shortClass must be non-empty,
            // because substring(0, 1) throws on an empty string.
            strBuf.append(shortClass.substring(0, 1).toLowerCase());
            strBuf.append(shortClass.substring(1, shortClass.length()));
            strBuf.append(" = ");
            varDeclared = true;
        }
        strBuf.append("new ");
        strBuf.append(shortClass);
        // "()" is appended when no parenthesis follows the word. It is always appended for an
        // interface, because the stub body follows it.
        if (options.emptyParens || jotClass.isInterface()) {
            strBuf.append("()");
        }
        try {
            WordRange line = getLineRange(editor);
            // replace from "new" and up to ")" when they were found around the
            // word
            int start2 = options.newKeywordPos != -1 ? options.newKeywordPos : line.start;
            int end2 = options.closeParenPos != -1 ? options.closeParenPos : line.end;
            if (jotClass.isInterface() || Modifier.isAbstract(jotClass.getModifiers())) {
                // Without an existing "(", the range end is used. With one, text up to
                // closeParenPos is replaced, and any arguments after it stay in place.
                if (options.openParenPos == -1) {
                    replaceText(editor, start2, line.end - start2, strBuf.toString());
                    StubGenerator.insertStubs(editor, proj, jotClass, isAutoSelect(), getSortMode(),
                            isBraceStyleNextLine(), varDeclared, getPackagePrefix(), getExcludedPackages(),
                            isCompilerEnabled());
                } else {
                    replaceText(editor, start2, end2 - start2, strBuf.toString());
                    StubGenerator.insertStubs(editor, proj, jotClass, isAutoSelect(), getSortMode(),
                            isBraceStyleNextLine(), varDeclared, getPackagePrefix(), getExcludedPackages(),
                            isCompilerEnabled());
                }
            } else {
                // The semicolon is added only when declaring a variable whose "()" was generated
                // here. "Foo foo = new Foo();" is complete, but text followed by existing
                // parentheses is not.
                if (varDeclared && options.emptyParens) {
                    strBuf.append(";");
                }
                replaceText(editor, start2, line.end - start2, strBuf.toString());
                // If the caret sits after the inserted text, stepping back 2 over ");" or 1 over
                // ")" leaves it between the parentheses.
                if (options.emptyParens) {
                    editor.setCaretPosition(editor.getCaretPosition() - (varDeclared ? 2 : 1));
                }
            }
        } catch (Exception ex) {
            // A failure here is only printed. The import inserted above stays in the document.
            ex.printStackTrace();
        }
    }

    /**
     * Analyzes context.
     * 
     * @param editor
     *        the editor where the code insertion happened
     * 
     * @return the insertion options
     */
    protected InsertOptions analyzeContext(EditorPane editor) {
        InsertOptions opt = new InsertOptions();
        Document doc = editor.getDocument();
        Element map = doc.getDefaultRootElement();
        boolean done1 = false;
        try {
            // backward
            WordRange line = getLineRange(editor);
            int left = line.start;
            int right = line.end;
            // scan backward
            int curline = editor.getLineNumber(left) - 1;
            boolean firstLine = true;
            int p;
            // getLineNumber is used as 1-based: one is subtracted to index the root element's
            // children, and one is added back for calcCaretPosition.
            for (; curline >= 0; curline--) {
                Element paragraphElement = map.getElement(curline);
                int lineStart = paragraphElement.getStartOffset();
                int lineLength = paragraphElement.getEndOffset() - lineStart;
                String text = doc.getText(paragraphElement.getStartOffset(), lineLength);
                // text holds only this line, so indexes are rebased to 0 within it.
                lineLength = paragraphElement.getEndOffset() - paragraphElement.getStartOffset();
                lineStart = 0;
                // On the first line, the scan starts just before the word. On earlier lines it
                // starts at the last character, which includes the line break.
                p = firstLine ? (left - paragraphElement.getStartOffset() - 1) : (lineLength - 1);
                for (; p >= lineStart; p--) {
                    char c = text.charAt(p);
                    // A preceding "(", "," or "=" means the class is an argument or the right side
                    // of an assignment, so no variable is declared.
                    if (c == '(' || c == ',' || c == '=') {
                        done1 = true;
                        opt.declareVariable = false;
                        break;
                    } else if (c != ' ' && c != '\t' && c != '\n') {
                        // Any other non-blank character ends the scan with declareVariable still
                        // true, unless the text up to it ends with "new".
                        String str = text.substring(0, p + 1);
                        if (str.endsWith("new")) {
                            opt.wrapInNew = false;
                            // p moves to the 'n' of "new", and the loop then continues scanning
                            // before the keyword. newKeywordPos becomes the document offset of
                            // that 'n'.
                            p -= 2;
                            opt.newKeywordPos = editor.calcCaretPosition(curline + 1, p) + 1;
                        } else {
                            done1 = true;
                            break;
                        }
                    }
                    firstLine = false;
                }
                if (done1) {
                    break;
                }
            }
            // scan forward
            curline = editor.getLineNumber(right) - 1;
            firstLine = true;
            done1 = false;
            for (; curline < editor.getLineCount(); curline++) {
                Element paragraphElement = map.getElement(curline);
                String text = doc.getText(paragraphElement.getStartOffset(),
                        paragraphElement.getEndOffset() - paragraphElement.getStartOffset());
                int lineLength = paragraphElement.getEndOffset() - paragraphElement.getStartOffset();
                // On the first line the scan starts right after the word. On later lines it starts
                // at column 0.
                p = firstLine ? (right - paragraphElement.getStartOffset()) : 0;
                for (; p < lineLength; p++) {
                    char c = text.charAt(p);
                    // closeParenPos starts equal to the open position. If arguments follow "(",
                    // the next non-blank character stops the scan, so the replacement ends at "("
                    // and the arguments survive.
                    if (c == '(') {
                        opt.emptyParens = false;
                        opt.openParenPos = editor.calcCaretPosition(curline + 1, p + 1) + 1;
                        opt.closeParenPos = opt.openParenPos;
                    } else if (c == ')') {
                        // A ")" is reached only when the parentheses hold nothing but blanks.
                        opt.closeParenPos = editor.calcCaretPosition(curline + 1, p + 1) + 1;
                        done1 = true;
                        break;
                    } else if (c != ' ' && c != '\t' && c != '\n') {
                        done1 = true;
                        break;
                    }
                    firstLine = false;
                }
                if (done1) {
                    break;
                }
            }
        } catch (Exception ex) {
            // On any failure, the options gathered so far are returned.
            ex.printStackTrace();
        }
        // additional checks
        // if we are about to declare a variable then we need the constructor
        if (opt.declareVariable) {
            // A declaration always needs the constructor call, so the "new" flag is forced on.
            opt.wrapInNew = true;
        }
        return opt;
    }

    /**
     * Lazy create the package popup
     */
    protected PackagePopup getPackagePopup() {
        // The popup is built once, with the project active at first use, and reused afterwards.
        // With no JBuilder project, null is returned and creation is retried on the next call.
        if (packagePopup == null) {
            Project project = Browser.getActiveBrowser().getActiveProject();
            if (project instanceof JBProject) {
                // The component tree is walked up to the enclosing Frame, which owns the dialog.
                // If there is none, the owner is null.
                Component cc = editor.getParent();
                while ((cc != null) && !(cc instanceof Frame)) {
                    cc = cc.getParent();
                }
                String name = (String) getValue(Action.NAME);
                // determine name to be used
                name = name != null ? name + " - Select Class" : "Select Class";
                // make the popup
                packagePopup = new PackagePopup((Frame) cc, name, (JBProject) project);
                // select the first row
                packagePopup.setTreeSelectionRow(0);
            }
        }
        // return result
        return packagePopup;
    }

    /**
     * Invokes the class browser
     */
    protected void clearResults() {
        PackagePopup popup = getPackagePopup();
        if (popup != null) {
            popup.setVisible(true);
            TreePath result = popup.getResult();
            if (result != null) {
                StringBuffer fullName = new StringBuffer("");
                // Component 0, the tree root, is skipped. For example, root/java/util/List gives
                // "java.util.List".
                for (int i = 1;i < result.getPathCount();i++) {
                    fullName.append(result.getPathComponent(i).toString());
                    if (i < result.getPathCount() - 1) {
                        fullName.append('.');
                    }
                }
                String fullClassName = fullName.toString();
                // A path holding only the root joins to an empty name and inserts nothing.
                if (!"".equals(fullName.toString())) {
                    applyToClass(JotNames.getPackageFromFullClassName(fullClassName),
                            JotNames.getShortClassName(fullClassName), 0);
                }
            }
        }
    }

    /**
     * Checks to see if the popup can be shown
     * 
     * @return the result
     */
    protected boolean canComplete() {
        return ((editor != null) && editor.isEditable() && editor.isEnabled());
    }

    /**
     * Checks whether this popup should be used instead of the standard class
     * insight.
     * 
     * @return the result
     */
    protected boolean isAlwaysVisible() {
        return ClassInsightSettings.isUseCodeInsight() && ClassInsightSettings.isUseInsight();
    }

    /**
     * Checks to see if the insight mode is enabled (suppress this popup)
     * 
     * @return the result
     */
    protected boolean isInsightEnabled() {
        return ClassInsightSettings.isShowCliLi();
    }

    /**
     * Determines if a class provides a non-private constructor to instantiate
     * itself. Interfaces are always accepted. If a class declares no
     * constructors, its superclasses are checked. This method prints out
     * necessary status messages.
     * 
     * @param jotClass
     *        the class
     * @param proj
     *        the project
     * @return the result
     */
    protected boolean canInstantiate(JotClass jotClass, JBProject proj) {
        // An interface needs no constructor, since an implementation stub is generated for it.
        if (jotClass.isInterface()) { // interfaces get an implementation stub
            return true;
        }
        JotClass clazzTmp = jotClass;
        // find constructors across the hierarchy
        JotPackages packages = proj.getJotPackages();
        while (clazzTmp != null) {
            // resolving tmpClazz
            JotClass newClass = StubGenerator.resolveClass(clazzTmp, packages, true);
            // Resolution is tried first with inner-class handling and then without. If both fail,
            // the walk stops with a status message.
            if (newClass == null) { // try without resolving inner class
                newClass = StubGenerator.resolveClass(clazzTmp, packages, false);
            }
            if (newClass == null) {
                StatusMessages.setStatusText("Class " + clazzTmp.getName() + " is not found or not compiled yet",
                        true);
                return false;
            }
            clazzTmp = newClass;
            // get array of constructors
            JotConstructor cons[] = "java.lang.Object".equals(clazzTmp.getName()) ? clazzTmp.getConstructors()
                    : clazzTmp.getDeclaredConstructors(); // get all declared
                                                          // constructors
            if (cons.length == 0) { // no constructors
                // Object is read with getConstructors, and every other class with its declared
                // constructors. A class declaring none defers to its superclass.
                if ("java.lang.Object".equals(clazzTmp.getName())) { // hierarchy
                                                                     // top
                                                                     // reached
                    return false;
                } else { // get super class
                    if (clazzTmp.getSuperclass() != null) {
                        // if not jot class, it means such class doesn't exist
                        // in current project
                        if (clazzTmp.getSuperclass().getJotClass() != null) {
                            clazzTmp = clazzTmp.getSuperclass().getJotClass();
                            continue;
                        }
                        StatusMessages.setStatusText("Super class " + clazzTmp.getSuperclass().getName()
                                + " is not found or not compiled yet", true);
                        return false;
                    }
                    return false;
                }
            }
            // finally
            for (int i = 0;i < cons.length;i++) {
                // Any one non-private constructor is enough. If every declared constructor is
                // private, the result is false, and the superclass is not tried.
                if (!(Modifier.isPrivate(((JotMethod) cons[i]).getModifiers()))) {
                    return true;
                }
            }
            return false;
        }
        return false; // can't reach here, just for compilers
    }

    /**
     * Class used to pass options between analyze and insert methods.
     */
    static class InsertOptions {
        /** Declare variables */
        public boolean declareVariable = true;
        /** Add new keyword */
        public boolean wrapInNew = true;
        /** Add brackets */
        public boolean emptyParens = true;
        /** The open parenthesis position */
        public int openParenPos = -1;
        /** The close parenthesis position */
        public int closeParenPos = -1;
        /** The position of the new keyword */
        public int newKeywordPos = -1;
    }
}
