/*
 * Turns an insight member item into a help topic by the item's category. Method items are looked
 * up by owner class, name and parameters. Class and package items are looked up by a name built
 * from the qualifier in the editor text at a position. Local items go through the owner's summary
 * page or their declared type. Each branch retries simpler lookups while the topic is still empty.
 */
package opentools.help;

import com.borland.jbuilder.insight.java.MemberItem;
import com.borland.jbuilder.node.JBProject;
import com.borland.primetime.editor.EditorPane;

import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

import opentools.codegen.EditorTextUtil;
import opentools.codegen.TextSpan;

public class HelpMemberResolver {
    private static final String[] EMPTY_PARAMS = new String[0];
    private static boolean debugEnabled = false;
    private static Class textNodeViewerClass;
    static {
        try {
            textNodeViewerClass =
                Class.forName("com.borland.primetime.viewer.TextNodeViewer");
        } catch (ClassNotFoundException e) {
            System.err.println(e);
        }
    }

    public static HelpTopic2 resolveMemberTopic(HelpTopicManager topicManager, MemberItem item, 
                                                JBProject project, EditorPane pane, int pos) {
        long startTime = 0;
        startTime = System.currentTimeMillis();
        // Starts empty, so an item whose category matches no branch returns the empty topic.
        HelpTopic2 topic = MutableHelpTopic.EMPTY;
        int testcat = item.getCategory();
        // If METHOD
        if (testcat == 8 || testcat == 4) {
            if (debugEnabled) {
                System.err.println("JavaInsight.METHOD_MEMBER");
            }
            String[] params = null;
            // Only category 8 passes parameters: the first parameter list, or an empty array when
            // there is none. Category 4 leaves params null for the lookup.
            if (testcat == 8) {
                String[][] parms = item.getParameters();
                params = (parms != null) ? parms[0] : EMPTY_PARAMS;
            }
            topic =
                    JavaDocHelp.findMemberHelp(topicManager, project, item.getOwnerClassName(), item.getName(), params);
        }
        // else if Class member
        else if (testcat == 16) {
            if (debugEnabled) {
                System.err.println("JavaInsight.CLASS_MEMBER" + pos);
            }
            String memberName = item.getName();
            try {
                // Attempt to prepend current package prefix
                if (pos < 0) {
                    pos = ((JTextComponent)pane).getCaret().getDot();
                }

                String packageName = null;
                TextSpan span = EditorTextUtil.getTextSpanAt(pane, pos);
                packageName = SourceText.getQualifierAt(span, pos);
                StringBuffer fqn = new StringBuffer();

                // The qualifier is joined to the member name with no separator added, so any dot
                // must come from the qualifier itself. With no qualifier, only the bare name is
                // looked up.
                if (packageName != null) {
                    fqn.append(packageName);
                }
                fqn.append(memberName);

                topic = JavaDocHelp.findMemberHelp(topicManager, project, fqn.toString());
            } catch (BadLocationException  ex) {
                if (debugEnabled) {
                    ex.printStackTrace();
                }
            }
            // Runs when the qualified lookup found nothing, or when a BadLocationException left
            // the topic at its initial value. It retries with the bare member name.
            if (topic.isEmpty()) {
                topic = JavaDocHelp.findMemberHelp(topicManager, project, memberName);
            }
        }
        // else if Package member
        else if (testcat == 32) {
            // first resolve to the package
            if (debugEnabled) {
                System.err.println("JavaInsight.PACKAGE_MEMBER" + pos);
            }

            String packageName = null;
            String memberName = item.getName();

            try {
                // Attempt to prepend current package prefix
                if (pos < 0) {
                    pos = ((JTextComponent)pane).getCaret().getDot();
                }

                TextSpan span = EditorTextUtil.getTextSpanAt(pane, pos);
                packageName = SourceText.getQualifierAt(span, pos);
                StringBuffer fqn = new StringBuffer();

                if (packageName != null) {
                    fqn.append(packageName);
                }

                // Append the member name; for a wildcard drop the trailing separator
                if (!"*".equals(memberName)) {
                    fqn.append(memberName);
                } else {
                    // Example: if the qualifier were "java.util." and the item "*", the last
                    // character is cut to give "java.util". An empty buffer is left as it is.
                    if (fqn.length() > 0) {
                        fqn.setLength(fqn.length() - 1);
                    }
                }
                if (debugEnabled) {
                    System.err.println(pos);
                    System.err.println(" Result package name > " + fqn.toString());
                }
                topic = JavaDocHelp.findPackageHelp(topicManager, project, fqn.toString());
            } catch (BadLocationException ex) {
                if (debugEnabled) {
                    ex.printStackTrace();
                }
            }

            if (topic.isEmpty()) {
                topic = JavaDocHelp.findPackageHelp(topicManager, project, memberName);
            }

            if (HelpFlags.isPackageSummaryEnabled() && topic.isEmpty()) {
            }
        }
        // else if Local member
        else if (testcat == 1) {
            if (debugEnabled) {
                System.err.println("JavaInsight.LOCAL_MEMBER");
            }
            if (HelpFlags.isLocalSummaryEnabled()) {
                String owner = item.getOwnerClassName();
                // dotPos must be above 0, so an owner with no dot, or with only a leading dot,
                // skips the summary lookup and goes straight to the type fallback.
                int dotPos = owner.lastIndexOf('.');
                if (dotPos > 0) {
                    String className = owner.substring(dotPos+1);
                    String packageStr = owner.substring(0, dotPos);

                    // Example: owner "pkg.Foo.bar" gives className "bar" and packageStr "pkg.Foo",
                    // which are looked up under "method_summary". A last part of "<init>" selects
                    // "constructor_summary" instead.
                    if (className.equals("<init>")) {
                        topic = JavaDocHelp.findMemberHelp(topicManager, project, packageStr, "constructor_summary");
                    } else {
                        topic = JavaDocHelp.findMemberHelp(topicManager, project, packageStr, "method_summary");
                    }
                }
                if (topic.isEmpty()) {
                    String className = item.getType();
                    // For "int[]" the brackets sit at index 3, so the type maps to
                    // java.lang.Array. A type that starts with "[]" is not caught, because indexOf
                    // must exceed 0.
                    if (className.indexOf("[]") > 0) {
                        // LIMITATION: We should use real type of the array
                        topic = JavaDocHelp.findMemberHelp(topicManager, project, "java.lang.Array");
                    } else {
                        // A type name that JavaDocHelp treats as a keyword gets keyword help; any
                        // other is looked up as member help.
                        if (JavaDocHelp.isKeyword(className)) {
                            topic = JavaDocHelp.findKeyHelp(topicManager, className);
                        } else {
                            topic = JavaDocHelp.findMemberHelp(topicManager, project, className);
                        }
                    }
                }
            }
        }
        // The start time is always taken, but the elapsed time is printed only when debugging is
        // on.
        if (debugEnabled) {
            long time = 0;
            time = System.currentTimeMillis();
            System.err.println("<*> HelpProcessor at all: " + (time - startTime) + "ms");
        }
        if (debugEnabled) {
            System.err.println(item.toDebugString());
            System.err.println("=======================");
        }
        return topic;
    }
};
