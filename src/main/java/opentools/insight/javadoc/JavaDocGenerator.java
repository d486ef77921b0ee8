/*
 * Builds JavaDoc text for a method or class marker and inserts it into the parsed source,
 * following per-project settings. Small private helpers read the tag switches from
 * ClassInsightSettings, picking the method or class variant by a boolean. confirmOverwrite
 * decides, using the overwrite policy, whether an existing type 2 comment blocks a new one; it may
 * also remove that comment. Three insertComment overloads fill in defaults and reach the full
 * version, which either adds only a blank line or builds the text with JavadocBuilder and adds it
 * through the right commentable owner. Callers must commit the source file afterwards.
 */
package opentools.insight.javadoc;

import com.borland.jbuilder.jot.JotAnonymousClass;
import com.borland.jbuilder.jot.JotClass;
import com.borland.jbuilder.jot.JotClassSource;
import com.borland.jbuilder.jot.JotComment;
import com.borland.jbuilder.jot.JotCommentable;
import com.borland.jbuilder.jot.JotInnerClass;
import com.borland.jbuilder.jot.JotMarker;
import com.borland.jbuilder.jot.JotMethodSource;
import com.borland.jbuilder.jot.JotSourceElement;
import com.borland.jbuilder.jot.JotSourceFile;
import com.borland.jbuilder.node.JBProject;
import com.borland.primetime.ide.Browser;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import opentools.codegen.StubGenerator;
import opentools.javadoc.DeclarationFormatter;
import opentools.javadoc.JavadocBuilder;
import opentools.productivity.ClassInsightSettings;

/**
 * All members are static; the class holds no state.
 */
public class JavaDocGenerator {

    /**
     * Deprecated-tag option, chosen the same way as the author option.
     */
    private static final boolean isDisabledOption(boolean forMethod, JBProject project) {
        return forMethod ? ClassInsightSettings.isJdGenerateMDeprecated(project) :
            ClassInsightSettings.isJdGenerateCDeprecated(project);
    }

    /**
     * Author-tag switch: the method setting when forMethod is true, else the class setting.
     */
    private static final boolean resolveOption(boolean forMethod, JBProject project) {
        return forMethod ? ClassInsightSettings.isJdGenerateMAuthor(project) :
            ClassInsightSettings.isJdGenerateCAuthor(project);
    }

    /**
     * Since-tag switch, chosen by forMethod like the author option.
     */
    private static final boolean getSetting(boolean forMethod, JBProject project) {
        return forMethod ? ClassInsightSettings.isJdGenerateMSince(project) :
            ClassInsightSettings.isJdGenerateCSince(project);
    }

    /**
     * See-tag switch, chosen by forMethod like the author option.
     */
    private static final boolean getCommentStyle(boolean forMethod, JBProject project) {
        return forMethod ? ClassInsightSettings.isJdGenerateMSee(project) :
            ClassInsightSettings.isJdGenerateCSee(project);
    }

    /**
     * Version-tag switch; it exists only for classes.
     */
    private static final boolean isTagged(JBProject project) {
        return ClassInsightSettings.isJdGenerateCVersion(project);
    }

    private static final String getAuthor(JBProject project) {
        return ClassInsightSettings.getAuthor(project);
    }

    /**
     * Returns the project's version text, passed as the version to class comments.
     */
    private static final String getTemplate(JBProject project) {
        return ClassInsightSettings.getVersion(project);
    }

    /**
     * When true, a requested blank-line-only call is turned into a full comment generation.
     */
    private static final boolean isBlankLinesAllowed(JBProject project) {
        return ClassInsightSettings.isJdGenerate(project);
    }

    /**
     * Policy read by confirmOverwrite; values other than 0, 1 and 2 leave the default of adding.
     */
    private static final int getOverwritePolicy(JBProject project) {
        return ClassInsightSettings.getJdPolicy(project);
    }

    /**
     * Decides whether a new comment may be added when one of type 2 already
     * exists, following the project's overwrite policy.
     */
    public static boolean confirmOverwrite(JotCommentable editable, JotMarker target, String message,
                                           JBProject project, boolean updateGUI) {
        // Only comments of type 2 count as an existing JavaDoc; other comment types never block
        // insertion.
        final int kind = 2;
        JotComment existing = editable.getComment(target, true);
        if (existing == null || existing.getType() != kind)
            return true;
        else {
            boolean replace = true;
            // 0: keep existing, 1: add anyway, 2: ask the user (removes existing on yes)
            switch (getOverwritePolicy(project)) {
                case 0:
                    replace = false;
                    break;
                case 1:
                    replace = true;
                    break;
                case 2:
                    {
                        // Without a GUI, policy 2 allows the comment and removes nothing, so
                        // acceptsItem lists such members as candidates.
                        if (!updateGUI) {
                            replace = true;
                        } else {
                            int option = JOptionPane.showConfirmDialog(Browser.getActiveBrowser(),
                                message, "Productivity! Easy.Javadoc", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                            replace = option == JOptionPane.YES_OPTION ? true : false;
                            if (replace) {
                                // Only the confirmed dialog path removes the old comment; policy 1
                                // adds next to it.
                                editable.removeComment(existing);
                            }
                        }
                        break;
                    }
                default:
                    break;
            }
            return replace;
        }
    }

    public static void insertComment(JotSourceFile sourceFile, JotMarker target, JBProject project,
                                     boolean blankFlag) {
        // The two-argument form uses overwriteBehavior false, so with blankFlag set and generation
        // disabled nothing is added.
        insertComment(sourceFile, target, project, blankFlag, false);
    }

    public static void insertComment(JotSourceFile sourceFile, JotMarker target, JBProject project,
                                     boolean blankFlag, boolean overwriteBehavior) {
        // Uses automatic mode, so no caller text, parameter names or return text are needed.
        insertComment(sourceFile, target, project, blankFlag,
            overwriteBehavior, true, null, null, null);
    }

    public static void insertComment(JotSourceFile sourceFile, JotMarker target, JBProject project,
                                     boolean blankFlag, boolean overwriteBehavior, boolean automatic, String commentText, List paramNames, String returnText) {
        // only a blank line is added when requested and generation is not enabled
        if (blankFlag && isBlankLinesAllowed(project))
            blankFlag = false;
        // Read once and used by both the method and class branches.
        String authorName = getAuthor(project);

        if (target instanceof JotMethodSource) {
            JotMethodSource methodMarker = (JotMethodSource) target;
            // The labeled block lets a declined overwrite leave with break and add nothing.
            method:
            {
                // A method's comment is added through its declaring class, which is the
                // commentable owner.
                JotClassSource classMarker = (JotClassSource) methodMarker.getDeclaringClass();
                JotCommentable css = (JotCommentable) classMarker;
                boolean isConstructor = StubGenerator.isConstructor(methodMarker);
                // Blank-line-only path: constructors never get a blank line. For example, with
                // blankFlag true, generation off and overwriteBehavior true, a plain method gets
                // one blank line and no comment.
                if (blankFlag) {
                    if (!isConstructor && overwriteBehavior)
                        css.addBlankLine(methodMarker, true);
                } else {
                    String msg = "JavaDoc comment already exists for ";
                    if (isConstructor)
                        msg = msg + "constructor ";
                    else
                        msg = msg + "method ";
                    // The method description appears only in the overwrite dialog message.
                    String methodName = DeclarationFormatter.describeMethod(methodMarker, null, false, false, false, false);
                    msg = msg + methodName + ". Do you want to override it?";
                    // confirm overwrite option
                    if (!confirmOverwrite(css, methodMarker, msg, project, true))
                        break method;
                    String text = null;
                    // Automatic mode builds the text from the method signature plus the tag
                    // switches.
                    if (automatic) {
                        text = JavadocBuilder.buildMethodComment(
                            methodMarker,
                            isDisabledOption(true, project),
                            resolveOption(true, project),
                            getSetting(true, project),
                            getCommentStyle(true, project),
                            authorName);
                    } else {
                        // Manual mode passes the caller's text, return text and parameter names,
                        // with the author as a one-element list.
                        List authors = new ArrayList();
                        authors.add(authorName);
                        text = JavadocBuilder.buildMethodComment(
                            methodMarker,
                            isDisabledOption(true, project),
                            resolveOption(true, project),
                            getSetting(true, project),
                            getCommentStyle(true, project),
                            commentText,
                            returnText,
                            paramNames,
                            null,
                            authors,
                            null,
                            null,
                            null);
                    }
                    // The blank line is added before the comment, and constructors are again left
                    // out.
                    if (overwriteBehavior && !isConstructor)
                        css.addBlankLine(methodMarker, true);
                    // Inserts a type 2 comment, the same type confirmOverwrite looks for.
                    css.addComment(methodMarker, true, 2, text);
                }
            }
        } else if (target instanceof JotClassSource) {
            JotClassSource classMarker = (JotClassSource) target;
            // Top-level classes are commented through the source file; inner classes switch to
            // their outer class below.
            JotCommentable css = (JotCommentable) sourceFile;
            // Unlike methods, a class gets the blank line whenever overwriteBehavior is true.
            if (blankFlag) {
                if (overwriteBehavior)
                    css.addBlankLine((JotClassSource) classMarker, true);
            } else {
                cls:
                {
                    // Anonymous classes never receive a comment.
                    if (classMarker instanceof JotAnonymousClass) {
                        // skip
                        break cls;
                    }

                    if (classMarker instanceof JotInnerClass) {
                        JotInnerClass innerClass = (JotInnerClass) classMarker;
                        css = (JotCommentable) innerClass.getOuterClass();
                    }
                    // confirm overwrite option
                    String methodName = ((JotClass) classMarker).getName();
                    String msg = "JavaDoc comment already exists for class " + methodName + " . Do you want to override it?";
                    // The overwrite check uses the outer class for an inner class and the source
                    // file otherwise.
                    if (!confirmOverwrite(css, classMarker, msg, project, true))
                        break cls;
                    String version = getTemplate(project);

                    String text = null;
                    // The class comment adds the version switch and version text to the four tag
                    // switches; the value passed as null is not used for classes.
                    text = JavadocBuilder.buildClassComment(
                        classMarker,
                        isDisabledOption(false, project),
                        resolveOption(false, project),
                        getSetting(false, project),
                        getCommentStyle(false, project),
                        isTagged(project),
                        null,
                        authorName,
                        version);

                    if (overwriteBehavior) {
                        css.addBlankLine((JotClassSource) classMarker, true);
                    }
                    // Before insertion the owner is switched to the element's parent when that
                    // parent is commentable, so the comment may be added through a different owner
                    // than the one checked above.
                    if (classMarker instanceof JotSourceElement) {
                        JotSourceElement element = (JotSourceElement) classMarker;
                        JotSourceElement paretElement = element.getParent();
                        if (paretElement instanceof JotCommentable)
                            css = (JotCommentable) paretElement;
                    }
                    css.addComment(classMarker, true, 2,
                        text);
                }
            }
        }
    }
}
