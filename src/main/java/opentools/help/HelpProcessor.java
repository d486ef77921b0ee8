/*
 * Works out which help topic describes the code at an editor position. resolveTopic finds the
 * file's text viewer and asks its Java insight for the symbol context there. When a class name
 * comes back, it tries member, keyword and package lookups in turn. When none comes back, it
 * enters fallback mode and classifies the token by its highlighting style, handing literals and
 * identifiers to the static resolve helpers, and finally tests the word under the caret as a
 * keyword. Failed lookups are logged, and the other overloads fill in a null topic manager or
 * NO_POSITION.
 */
package opentools.help;

import com.borland.jbuilder.insight.java.JavaInsight;
import com.borland.jbuilder.insight.java.SymbolContext;
import com.borland.jbuilder.node.JBProject;
import com.borland.primetime.editor.BasicStyleMap;
import com.borland.primetime.editor.EditorDocument;
import com.borland.primetime.editor.EditorPane;
import com.borland.primetime.editor.TextUtilities;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.ide.NodeViewer;
import com.borland.primetime.insight.Insight;
import com.borland.primetime.node.FileNode;
import com.borland.primetime.node.Node;
import com.borland.primetime.viewer.TextNodeViewer;

import java.util.HashSet;

import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.Style;

import opentools.codegen.EditorTextUtil;
import opentools.codegen.TextSpan;
import opentools.codegen.TypeNames;

public class HelpProcessor {
    private static boolean traceEnabled;
    /**
     * Set true when insight returns no class name. It is set back to false only when the position
     * is blank or a keyword is found under the caret.
     */
    private boolean fallbackMode = false; // Fallback mode is set when insight fails
    private static boolean debugEnabled = false;

    private static final String CHAR_TYPE = "char";
    private static final String FLOAT_TYPE = "float";
    private static final String DOUBLE_TYPE = "double";
    private static final String LONG_TYPE = "long";
    private static final String BYTE_TYPE = "byte";
    private static final String NUMBER_LITERAL_LABEL = "Number literal";
    private static final String STRING_TYPE = "java.lang.String";

    /**
     * Loaded once by name. If loading fails it stays null, and every resolveTopic call returns the
     * empty topic at once.
     */
    private static Class textNodeViewerClass;
    static {
        traceEnabled = false;
        try {
            textNodeViewerClass = Class.forName("com.borland.primetime.viewer.TextNodeViewer");
        } catch (ClassNotFoundException e) {
            System.err.println(e);
        }
    }
    /**
     * A class name equal to one of these exact strings skips every lookup, so the topic stays
     * empty and a find failure is logged. A longer name such as "java.util" is not in the set.
     */
    private static HashSet SKIPPED_PACKAGES = new HashSet(4);
    static {
        SKIPPED_PACKAGES.add("com");
        SKIPPED_PACKAGES.add("com.borland");
        SKIPPED_PACKAGES.add("java");
        SKIPPED_PACKAGES.add("javax");
    }

    public HelpProcessor() {
    }

    public boolean isFallbackMode() {
        return fallbackMode;
    }

    protected void setFallbackMode(boolean fallbackMode) {
        this.fallbackMode = fallbackMode;
    }

    /**
     * The explicit position is used only when both line and column differ from this value. If
     * either equals it, the caret position is used.
     */
    public final static int NO_POSITION = -1;

    public HelpTopic2 resolveTopic(HelpTopicManager topicManager, Browser browser, EditorPane editorPane, FileNode fileNode,
                                   int lineno, int column) {
        long startTime = 0;
        if (debugEnabled) {
            startTime = System.currentTimeMillis();
        }

        HelpTopic2 topic = MutableHelpTopic.EMPTY;
        if (textNodeViewerClass == null) {
            return topic;
        }

        try {
            TextNodeViewer viewer = null;
            // The active viewer is used if it is a text viewer; otherwise a text viewer of that
            // class is requested for the file. If no viewer comes back, the call on it throws, and
            // the catch at the end returns the topic as it stands.
            NodeViewer nodeViewer = browser.getActiveViewer(fileNode);
            if (nodeViewer instanceof TextNodeViewer) {
                viewer = (TextNodeViewer)nodeViewer;
            } else {
                viewer = (TextNodeViewer)browser.getViewerOfType(fileNode, textNodeViewerClass);
            }
            Insight insight = viewer.getInsight(fileNode);
            // Insight of any other kind leaves the topic empty.
            if (insight instanceof JavaInsight) {
                JavaInsight javaInsight = (JavaInsight)insight;
                JBProject project = (JBProject)((Node)fileNode).getProject();
                SymbolContext context = null;
                if (lineno != NO_POSITION && column != NO_POSITION) {
                    context =
                            javaInsight.invokeSymbolInsight(editorPane, lineno, column, 1,
                                                            null);
                } else {
                    context = javaInsight.invokeSymbolInsight(editorPane, 1, null);
                }
                if (debugEnabled) {
                    long time = System.currentTimeMillis();
                    System.err.println("<*> HelpProcessor initialization: " + (time - startTime) + "ms");
                }
                String className = context.className;
                if (className != null && className.length() > 0) {
                    String member = context.selectMemberName;
                    String[] params = null;
                    // Parameters are taken only when a member name is present, so a class-only
                    // context reaches the keyword and package lookups with params null.
                    if (member != null && member.length() > 0) {
                        params = context.selectParameters;
                    }
                    if (traceEnabled) {
                        System.err.println("class" + className);
                        System.err.println("member" + member);
                        System.err.println("params" + params);
                    }
                    if (!SKIPPED_PACKAGES.contains(className)) {
                        // With parameters, the member is looked up by signature. With a member but
                        // no parameters, it is looked up by the joined name: class
                        // "java.util.List" and member "size" give "java.util.List.size".
                        if (params != null) {
                            topic =
                                    JavaDocHelp.findMemberHelp(topicManager, project, className, member, params);
                        } else if (member != null) {
                            StringBuffer fqn = new StringBuffer(className);
                            fqn.append('.').append(member);
                            topic =
                                    JavaDocHelp.findMemberHelp(topicManager, project, fqn.toString());
                        }
                        // Also reached when the member lookups above found nothing, so a failed
                        // member can still end on a keyword or package topic for the class name.
                        if (topic.isEmpty()) {
                            // Check if a keyword is hidden under this node
                            if (JavaDocHelp.isKeyword(className)) {
                                topic = JavaDocHelp.findKeyHelp(topicManager, className);
                                topic.setTitle(className);
                            } else {
                                topic =
                                        JavaDocHelp.findPackageHelp(topicManager, project, className);
                            }
                        }
                        // Last try with the full context, where params may be null.
                        if (topic.isEmpty()) {
                            topic =
                                    JavaDocHelp.findMemberHelp(topicManager, project, className, member, params);
                        }
                        // The retry rewrites className itself, so the failure log and the title
                        // below use the rewritten name; for example, "a_b_C" becomes "a.b.C".
                        if (topic.isEmpty() &&
                            TypeNames.isArrayLength(context.selectMemberClass,
                                                    null)) {
                            // Retry with underscores read as package separators
                            className = className.replace('_', '.');
                            topic =
                                    JavaDocHelp.findMemberHelp(topicManager, project, className, member, params);
                        }
                    }
                    // Failures are logged both when the class name was skipped and when every
                    // lookup came up empty.
                    if (topic.isEmpty()) {
                        // Log an allowed JavaDoc error
                        String title =
                            JavaDocHelp.titleFor(className, member, params);
                        HelpLog.logFindFailure(HelpLog.classifyContext(className,
                                                                       member,
                                                                       params),
                                               title);
                    } else if (TypeNames.isArrayLength(className, member)) {
                        // Give the topic a readable title
                        StringBuffer title = new StringBuffer();
                        // With no member, the title joins the term title for 4, a colon and space,
                        // and the decoded array type. With a member, it is the class and member
                        // joined by a dot.
                        if (member == null) {
                            title.append(JavaTermHelp.getTermTitle(4));
                            title.append(':').append(' ');
                            title.append(TypeNames.decodeArrayType(className));
                        } else {
                            title.append(className);
                            title.append('.').append(member);
                        }
                        topic.setTitle(title.toString());
                    }
                } else {
                    // With no class name from insight, the position is classified by its text
                    // instead. category records which branch handled it, for the failure log.
                    setFallbackMode(true);
                    // Check for blank space
                    int category = 0;
                    int insightPos = -1;
                    if (lineno != NO_POSITION && column != NO_POSITION) {
                        // Line and column are turned into a document offset, mirroring the choice
                        // made for the insight call above.
                        insightPos = editorPane.calcCaretPosition(lineno, column);
                    } else {
                        insightPos = ((JTextComponent)editorPane).getCaretPosition();
                    }


                    try {
                        TextSpan textSpan = EditorTextUtil.getTextSpanAt(editorPane, insightPos);
                        // Blank text sets category 8 and turns fallback mode off without any
                        // lookup. The topic keeps its initial value and reaches the failure check
                        // below with category 8.
                        if (EditorTextUtil.isBlank(textSpan)) {
                            category = 8;
                            setFallbackMode(false);
                        } else {
                            // Adjust the insightPos to the beginning of the token
                            int tokenStartPos =
                                    SourceText.nextTokenStart(textSpan, insightPos);
                            // The style is read at tokenStartPos rather than insightPos, so the
                            // token is judged by the style where it begins.
                            Style style = ((EditorDocument.StyledLeafElement)textSpan.element).getStyle(tokenStartPos);
                            if (style != null) {
                                EditorDocument doc =
                                    (EditorDocument)((JTextComponent)editorPane).getDocument();
                                BasicStyleMap map = doc.getStyleMap();
                                // Styles are compared by identity against entries of the
                                // document's style map. A style matching none of the four leaves
                                // category 0 for the keyword check below.
                                if (style == map.getStyle(10)) {
                                    // The caret is over number literal
                                    textSpan = EditorTextUtil.getTextSpanAt(editorPane, tokenStartPos);
                                    String text = SourceText.getWordAt(textSpan, tokenStartPos);
                                    topic =
                                            resolveNumberLiteral(topicManager, project, text);
                                    category = 7;
                                } else if (style == map.getStyle(9)) {
                                    // The caret is over string literal
                                    textSpan = EditorTextUtil.getTextSpanAt(editorPane, tokenStartPos);
                                    topic =
                                            resolveCharOrStringLiteral(topicManager, project, textSpan, tokenStartPos);
                                    category = 7;
                                } else if (style == map.getStyle(5)) {
                                    // The caret is over char literal
                                    if (HelpSettings.isCharHelpEnabled()) {
                                        // HelpSettings always enables char help, so term 0 help is
                                        // loaded and titled here. Category 7 is set either way.
                                        int term = 0;
                                        topic = JavaDocHelp.loadTermHelp(topicManager, term);
                                        topic.setTitle(JavaTermHelp.getTermTitle(term));
                                    }
                                    category = 7;
                                } else if (style == map.getStyle(8)) {
                                    // The caret is over identifier
                                    textSpan = EditorTextUtil.getTextSpanAt(editorPane, tokenStartPos);
                                    String packageName =
                                        SourceText.getImportPackage(textSpan,
                                                                    tokenStartPos);
                                    // With no import package at this position, the identifier's
                                    // help comes from its token category. Otherwise the package's
                                    // help is looked up and titled with the package name.
                                    if (packageName == null) {
                                        if (HelpSettings.isIdentifierHelpEnabled()) {
                                            topic =
                                                    resolveNumericLiteral(topicManager, textSpan, tokenStartPos);
                                        }
                                        category = 7;
                                    } else {
                                        topic =
                                                JavaDocHelp.findPackageHelp(topicManager, project, packageName);
                                        topic.setTitle(packageName);
                                        // Category stays 0 when the package has no help, so the
                                        // keyword check below still runs and may replace the
                                        // topic.
                                        if (!topic.isEmpty()) {
                                            category = 1;
                                        }
                                    }
                                }
                            }
                            // Not found keyword specific topic for this style
                            // Try to match a keyword under the caret
                            if (category == 0) {
                                // The word runs from the previous word start at tokenStartPos to
                                // that word's end, with surrounding whitespace trimmed.
                                int wordStart =
                                    TextUtilities.getPreviousWord(editorPane,
                                                                  tokenStartPos);
                                String wordUnderCaret =
                                            ((JTextComponent)editorPane).getText(wordStart,
                                                                                 TextUtilities.getWordEnd(editorPane,
                                                                                                          wordStart) -
                                                                                 wordStart).trim();
                                if (JavaDocHelp.isKeyword(wordUnderCaret)) {
                                    topic =
                                            JavaDocHelp.findKeyHelp(topicManager, wordUnderCaret);
                                    topic.setTitle(wordUnderCaret);
                                    category = 6;
                                    setFallbackMode(false); // Turn off fallback mode explicitly
                                }
                            }
                        }
                    } catch (BadLocationException ex) {
                        // A bad offset is logged, and the topic found so far is kept.
                        HelpLog.logBadLocation(ex);
                    }
                    // The failure is logged with the category reached and whatever title the topic
                    // carries.
                    if (topic.isEmpty()) {
                        HelpLog.logFindFailure(category, topic.getTitle());
                    }
                }
            }
        } catch (Exception ex) {
            // Any other failure is printed, and the topic as it stood is returned rather than
            // thrown.
            ex.printStackTrace();
        }
        if (debugEnabled) {
            long time = 0;
            time = System.currentTimeMillis();
            System.err.println("<*> HelpProcessor at all: " + (time - startTime) + "ms");
        }
        return topic;
    }

    public HelpTopic2 resolveTopic(Browser browser, EditorPane editorPane, FileNode fileNode, int lineno,
                                   int column) {
        // Delegates with a null topic manager, which is passed unchanged to the JavaDocHelp
        // lookups.
        return resolveTopic(null, browser, editorPane, fileNode, lineno, column);
    }

    public HelpTopic2 resolveTopic(HelpTopicManager topicManager,
                                   Browser browser,
                                   EditorPane editorPane,
                                   FileNode fileNode) {
        // NO_POSITION for both line and column makes the main overload use the caret.
        return resolveTopic(topicManager,
                                        browser,
                                        editorPane,
                                        fileNode,
                                        NO_POSITION,
                                        NO_POSITION);
    }

    public HelpTopic2 resolveTopic(Browser browser, EditorPane editorPane, FileNode fileNode) {
        return resolveTopic(null,
                                        browser,
                                        editorPane,
                                        fileNode);
    }

    protected static HelpTopic2 resolveNumberLiteral(HelpTopicManager topicManager,
                                                     JBProject project,
                                                     String literal) {
        String typeName = null;
        if (debugEnabled) {
            System.err.println("GetHelpTopicOnNumber '" + literal + "'");
        }
        if (literal != null) {
            // Checks run in order on the trimmed upper-case text. "1.5f" has an F after index 0
            // and is not hex, so it is float. "2.5" has a dot, so double; "10L" gives long. "0x1F"
            // skips the F test and parseLong rejects the X, so it gets no type. "3000000000"
            // parses but exceeds Integer.MAX_VALUE, so long, while "42" fits an int and leaves
            // typeName null.
            String uc = literal.trim().toUpperCase();
            if (uc.indexOf('F') > 0 && !uc.startsWith("0X")) {
                typeName = FLOAT_TYPE;
            } else if (uc.indexOf('.') > 0) {
                typeName = DOUBLE_TYPE;
            } else if (uc.indexOf('L') > 0) {
                typeName = LONG_TYPE;
            } else {
                // Check if the number can be interpreted as an int
                // If not then interpret it as a long
                try {
                    long intValue = Long.parseLong(uc);
                    if (intValue > Integer.MAX_VALUE ||
                        intValue < Integer.MIN_VALUE) {
                        typeName = LONG_TYPE;
                    }
                } catch (NumberFormatException ex) {
                    if (debugEnabled) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        HelpTopic2 topic;
        // Int-sized values and unparseable text such as ".5" or "1e5" get the generic term 7 help
        // titled "Number literal". Typed literals get keyword help for their type name.
        if (typeName == null) {
            topic = JavaDocHelp.loadTermHelp(topicManager, 7);
            topic.setTitle(NUMBER_LITERAL_LABEL);
        } else {
            topic = JavaDocHelp.findKeyHelp(topicManager, typeName);
            topic.setTitle(typeName);
        }
        return topic;
    }

    protected static HelpTopic2 resolveCharOrStringLiteral(HelpTopicManager topicManager,
                                                           JBProject project,
                                                           TextSpan span,
                                                           int pos) {
        HelpTopic2 topic;
        // Whether pos is inside a string literal decides between String class help and char
        // keyword help. Each topic is titled with its type name.
        if (SourceText.isInString(span, pos)) {
            topic = JavaDocHelp.findMemberHelp(topicManager, project, STRING_TYPE);
            topic.setTitle(STRING_TYPE);
        } else {
            // This must be a char literal
            topic = JavaDocHelp.findKeyHelp(topicManager, CHAR_TYPE);
            topic.setTitle(CHAR_TYPE);
        }
        return topic;
    }

    protected static HelpTopic2 resolveNumericLiteral(HelpTopicManager topicManager,
                                                      TextSpan span, int pos) {
        // The token category from JavaTermHelp picks both the term help page and its title.
        String text = SourceText.getIdentifierAt(span, pos);
        int category = JavaTermHelp.getTokenCategory(text);
        HelpTopic2 topic = JavaDocHelp.loadTermHelp(topicManager, category);
        topic.setTitle(JavaTermHelp.getTermTitle(category));
        return topic;
    }

}
