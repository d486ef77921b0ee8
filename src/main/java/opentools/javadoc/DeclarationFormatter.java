/*
 * Builds Java declaration text for classes and methods parsed by JBuilder's JOT model, in two
 * forms: plain strings (describeMethod, describeClass, formatMarkersText) and SegmentLists, in
 * which each piece of text is a TextSegment that may carry the JOT object it came from.
 * parseActiveEditor finds the JOT source file for the active browser node, rereads it and hands it
 * to HintBuilder.parseFile with a start position and limit, releasing the file in a finally block.
 * formatMarkers then joins the members of the resulting MarkerCache into one SegmentList, computes
 * segment lengths and offsets, and shifts offsets for two-character line breaks. Throughout,
 * isMemberContext picks between the full names JOT reports and names shortened by
 * JotNames.getShortClassName.
 */
package opentools.javadoc;

import com.borland.jbuilder.jot.JotAnonymousClass;
import com.borland.jbuilder.jot.JotClass;
import com.borland.jbuilder.jot.JotClassSource;
import com.borland.jbuilder.jot.JotFile;
import com.borland.jbuilder.jot.JotInnerClass;
import com.borland.jbuilder.jot.JotMarker;
import com.borland.jbuilder.jot.JotMethod;
import com.borland.jbuilder.jot.JotNames;
import com.borland.jbuilder.jot.JotPackages;
import com.borland.jbuilder.jot.JotParameter;
import com.borland.jbuilder.jot.JotParseException;
import com.borland.jbuilder.jot.JotSourceFile;
import com.borland.jbuilder.jot.JotType;
import com.borland.jbuilder.node.JBProject;
import com.borland.jbuilder.node.JavaFileNode;
import com.borland.primetime.editor.EditorDocument;
import com.borland.primetime.editor.EditorPane;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.node.Node;
import com.borland.primetime.vfs.Url;

import java.awt.Color;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.text.JTextComponent;

import opentools.timeout.JavaTreeNavigator;
import opentools.codegen.StubGenerator;
import opentools.codegen.StatusMessages;

/**
 * Holds only static helpers; all state lives in the nested TextSegment and SegmentList objects
 * built per call.
 */
public class DeclarationFormatter {
    /**
     * Parse the file in the active editor window using JOT, starting at
     * the caret position, and return the result as a MarkerCache.
     * Returns null if the active node is not a Java file of a JBuilder
     * project or if the file cannot be parsed.
     */
    public static MarkerCache parseActiveEditor(EditorPane codepane,
            int limit, boolean isMemberContext, boolean shouldSelectOnError) {

        // The pane is read through its JTextComponent view for the caret and document; the cast
        // requires the pane's document to be an EditorDocument, otherwise a ClassCastException is
        // thrown here.
        JTextComponent c = codepane;
        int position = c.getCaretPosition();
        EditorDocument doc = (EditorDocument)c.getDocument();
        // The caret position becomes the start position for parsing in the full overload.
        return DeclarationFormatter.parseActiveEditor(codepane,
            position, limit, doc, isMemberContext, shouldSelectOnError);
    }

    /**
     * Returns null when the active node is not a JavaFileNode in a JBProject, and also after a
     * JotParseException, which is shown in red on the status line and, if shouldSelectOnError is
     * set, makes JavaTreeNavigator select the current node. Other exceptions are not caught.
     */
    public static MarkerCache parseActiveEditor(EditorPane codepane,
            int position, int limit, EditorDocument doc, boolean isMemberContext,
            boolean shouldSelectOnError) {
        try {
            Browser b = Browser.getActiveBrowser();
            Node selodesn = b.getActiveNode();
            if ((selodesn instanceof JavaFileNode) &&
                (selodesn.getProject() instanceof JBProject)){

                JBProject project = (JBProject) selodesn.getProject();
                Url url = ((JavaFileNode)selodesn).getUrl();

                JotPackages jot = project.getJotPackages();
                JotSourceFile sourceFile = jot.getSourceFile(url);
                try {
                    // The source is reread before parsing; the finally below releases the
                    // JotSourceFile whether parsing returns normally or throws, so each
                    // getSourceFile is matched by a release.
                    sourceFile.reRead();
                    MarkerCache markerCache = parseSource(sourceFile, position,
                        limit, doc, isMemberContext);
                    return markerCache;
                } finally {
                    jot.release(sourceFile);
                }
            }
        } catch (JotParseException jot) {
            StatusMessages.setStatusText(jot.getMessage(),
                Color.red, true);
            if (shouldSelectOnError)
                JavaTreeNavigator.selectCurrentNode(codepane);
        }
        return null;
    }

    /**
     * Passes start and limit through to HintBuilder.parseFile together with a fixed true flag and
     * the document.
     */
    private static MarkerCache parseSource(JotSourceFile file, int start,
            int limit, EditorDocument doc, boolean isMemberContext) {

        ArrayList markers = new ArrayList();

        return HintBuilder.parseFile(file, start, true, limit, doc,
            isMemberContext);
    }

    /**
     * Returns null when the cache has no members. Each member is formatted as a class or a method,
     * and every member but the last is followed by a line break plus indentation that grows by
     * indentDepth spaces per member: with indentDepth 2 and three members, the separators are "\n
     * " and then "\n    ".
     */
    public static SegmentList formatMarkers( MarkerCache markerCache,
            boolean isMemberContext, int indentDepth) {

        List markers = markerCache.getMembers();
        int sz = markers.size();
        if (sz == 0)
            return null;

        SegmentList lines = new SegmentList();
        // Kept across iterations, so each separator is one indent longer than the previous one.
        StringBuffer sb_nextIndent = new StringBuffer( "\n" );
        String indent = indent( indentDepth );

        // Only the first class member becomes the list's source class; the cast requires that
        // JotClass to also be a JotClassSource.
        boolean done_sourcelink = false;
        for (int i = 0; i < sz ; i++) {
            JotMarker marker = (JotMarker)markers.get(i);
            SegmentList linelist = null;
            if (marker instanceof JotClass) {

                JotClass jotClass = (JotClass)marker;
                linelist = formatClass(jotClass, isMemberContext);
                if (!done_sourcelink) {
                    lines.setSourceClass((JotClassSource)jotClass);
                    done_sourcelink = true;
                }
            } else if (marker instanceof JotMethod) {

                JotMethod jotMethod = (JotMethod)marker;
                linelist = formatMethod(jotMethod, isMemberContext);
            }
            // Merges the member's segments into the combined list; the text appended here is
            // replaced later when computeOffsets rebuilds the text from all segments.
            lines.appendSegments(linelist);
            if (i != (sz - 1)) {
                sb_nextIndent.append( indent );
                TextSegment t = new TextSegment();
                t.text = sb_nextIndent.toString();
                lines.addSegment(t);
            }
        }
        // Must run after every segment is added: it sets each segment's length and the combined
        // text that markerAt and segmentAt rely on, and the offsets that normalizeLineBreaks then
        // lowers.
        lines.computeOffsets();
        lines.normalizeLineBreaks(markerCache);
        return lines;

    }

    /**
     * Builds the segments in the order modifiers, kind keyword, name, optional extends clause,
     * optional implements or extends list, for example "public class Foo extends Bar implements A,
     * B". Only the name, superclass and interface segments carry markers; keywords and punctuation
     * have none.
     */
    public static SegmentList formatClass(JotClass jotClass,
            boolean isMemberContext) {
        SegmentList linelist = new SegmentList();

        TextSegment t = new TextSegment();
        t.text = classModifiers(jotClass);
        linelist.addSegment(t);

        t = new TextSegment();
        String classDecorator =  classKindKeyword(jotClass);
        t.text = classDecorator + " ";
        linelist.addSegment(t);

        t = classNameSegment(jotClass, isMemberContext);
        linelist.addSegment(t);

        // Null means there is no superclass or it is Object, so no extends clause is written.
        t = superclassSegment(jotClass, isMemberContext);
        if (t != null) {
            TextSegment text = new TextSegment();
            text.text = " extends ";
            linelist.addSegment(text);
            linelist.addSegment(t);
        }

        ArrayList mi = interfaceSegments(jotClass, isMemberContext);
        int sz_mi = mi.size();
        if (sz_mi > 0) {
            TextSegment text = new TextSegment();
            // An interface lists its super-interfaces after "extends"; a class lists its
            // interfaces after "implements".
            if (jotClass.isInterface())
                text.text = " extends ";
            else
                text.text = " implements ";
            linelist.addSegment(text);
            for (int i = 0; i < sz_mi; i++) {
                t = (TextSegment)mi.get(i);
                linelist.addSegment(t);

                if (i != (sz_mi - 1)) {
                    text = new TextSegment();
                    text.text = ", ";
                    linelist.addSegment(text);
                }
            }
        }
        return linelist;
    }

    /**
     * Builds modifiers, return type, a space, name, parenthesised parameters and an optional
     * throws list. The name segment carries the method as its marker; parameters are separated by
     * a bare comma, while throws types are separated by a comma and a space.
     */
    public static SegmentList formatMethod(JotMethod jotMethod,
            boolean isMemberContext) {
        SegmentList linelist = new SegmentList();

        TextSegment t = new TextSegment();
        t.text = methodModifiers(jotMethod);
        linelist.addSegment(t);

        t = returnTypeSegment(jotMethod, isMemberContext);
        linelist.addSegment(t);

        t = new TextSegment();
        t.text =  " ";
        linelist.addSegment(t);

        // Constructors take their name from the declaring class through classNameOf, so a
        // constructor of an anonymous class is named with its enclosing class prefix;
        // returnTypeSegment gives constructors empty text.
        boolean isConstructor = StubGenerator.isConstructor(jotMethod);
        if (isConstructor) {
            t = new TextSegment();
            t.marker = jotMethod;
            t.text = classNameOf(jotMethod.getDeclaringClass(), isMemberContext);

            linelist.addSegment(t);
        }  else {
          t = new TextSegment();
          t.marker = jotMethod;
          t.text = jotMethod.getName();
          linelist.addSegment(t);
      }
      t = new TextSegment();
      t.text = "(";
      linelist.addSegment(t);

      // Each element is a list of three segments: type, a space, and parameter name.
      ArrayList typeAndParamName = parameterSegments(jotMethod, isMemberContext);
      int sz = typeAndParamName.size();
      for (int i = 0; i < sz; i++) {
          List segments = (List)typeAndParamName.get(i);
          linelist.addSegments(segments);
          if (i != (sz - 1)) {
              t = new TextSegment();
              t.text = ",";
              linelist.addSegment(t);
          }
      }

      t = new TextSegment();
      t.text = ")";
      linelist.addSegment(t);

      ArrayList throwsList = throwsSegments(jotMethod, isMemberContext);
      int sz_th = throwsList.size();
      if (sz_th != 0) {
          t = new TextSegment();
          t.text = " throws ";
          linelist.addSegment(t);
      }

      for (int i = 0; i < sz_th; i++) {
          t = (TextSegment)throwsList.get(i);
          linelist.addSegment(t);

          if (i != (sz_th - 1)) {
              t = new TextSegment();
              t.text = ", ";
              linelist.addSegment(t);
          }
      }

      return linelist;
    }


    /**
     * String counterpart of formatMarkers using describeClass and describeMethod, with the same
     * growing indentation between entries; an empty list gives an empty string rather than null.
     */
    public static String formatMarkersText(List markers,
            boolean isMemberContext, int indentDepth) {

       StringBuffer sb = new StringBuffer();
       int sz = markers.size();
       StringBuffer sb_nextIndent = new StringBuffer( "\n" );
       String indent = indent( indentDepth );

       for (int i = 0; i < sz ; i++) {
           JotMarker marker = (JotMarker)markers.get(i);
           String description = null;
           if (marker instanceof JotClass) {
               description = describeClass((JotClass)marker, isMemberContext);
           } else if (marker instanceof JotMethod) {
               description = describeMethod((JotMethod)marker, isMemberContext);
           }
           sb.append(description);
           if (i != (sz - 1)) {
               sb_nextIndent.append( indent );
               sb.append( sb_nextIndent.toString());
           }

       }
          return sb.toString();
       }

    /**
     * Returns indentDepth spaces, for example 3 gives "   " and 0 gives ""; a negative depth makes
     * the StringBuffer capacity constructor throw.
     */
    public static String indent( int indentDepth ) {
        StringBuffer sb = new StringBuffer( indentDepth );
        for (int i = 0; i < indentDepth; i++) {
            sb.append( " " );
        }
        return sb.toString();
    }

    public static String describeMethod(JotMethod jotMethod,
            boolean isMemberContext) {
        return describeMethod(jotMethod, null, isMemberContext);
    }

    /**
     * A null methodName means the name is derived from the method itself.
     */
    public static String describeMethod(JotMethod jotMethod, String
            methodName, boolean isMemberContext) {
        return describeMethod(jotMethod, methodName, isMemberContext, true,
            true, true);
    }

    /**
     * With showReturnType false, both the modifiers and the return type are left out. With
     * uniqueNameParams false, parameterStrings gives an empty string for each parameter. For
     * example, a static max taking two ints and throwing IOException renders as "public static int
     * max(int a, int b) throws IOException" in the short form.
     */
    public static String describeMethod(
            JotMethod jotMethod,
            String methodNameHint,
            boolean isMemberContext,
            boolean uniqueNameParams,
            boolean showThrowsClause,
            boolean showReturnType) {

        StringBuffer sb = new StringBuffer();
        if (showReturnType) {
            String methodModifiers = methodModifiers(jotMethod);
            sb.append(methodModifiers);
            String returnType = returnTypeName(jotMethod, isMemberContext);
            sb.append(returnType).append( " ");
        }

        String methodName = null;

        // A non-null hint replaces the real name, including for constructors.
        if (methodNameHint != null)
            methodName = methodNameHint;
        else {

            boolean isConstructor = StubGenerator.isConstructor(jotMethod);
            if (isConstructor) {
                methodName =
                    classNameOf(jotMethod.getDeclaringClass(), isMemberContext);
            }  else {
                methodName = jotMethod.getName();
            }
        }
        sb.append(methodName).append("(");
        // Entries are "type name" strings; parameters without a name get one generated from the
        // type.
        ArrayList typeAndParamName = parameterStrings(jotMethod,
            isMemberContext, uniqueNameParams);
        int sz = typeAndParamName.size();
        for (int i = 0; i < sz; i++) {
            sb.append((String)typeAndParamName.get(i));
            if (i != (sz - 1)) {
                sb.append(", ");
            }
        }
        sb.append(")");

        if (showThrowsClause) {
            ArrayList throwsList = throwsNames(jotMethod, isMemberContext);
            int sz_th = throwsList.size();
            if (sz_th != 0)
                sb.append(" throws ");
            for (int i = 0; i < sz_th; i++) {
                sb.append((String)throwsList.get(i));
                if (i != (sz_th - 1)) {
                    sb.append(", ");
                }
            }
        }

        return sb.toString();
    }

    /**
     * Unlike formatClass, no class or interface keyword is written, and a superclass named Object
     * is kept; only a null or empty superclass name is skipped. For example: "public final Foo
     * extends Bar implements Runnable".
     */
    public static String describeClass(
            JotClass jotClass,
            boolean isMemberContext) {

        StringBuffer sb = new StringBuffer();
        // classModifiers ends each keyword with a space, so the class name follows directly.
        sb.append(classModifiers(jotClass));

        String classname = classNameOf(jotClass, isMemberContext);
        sb.append(classname);

        String superclassName =
            superclassName(jotClass, isMemberContext);
        if (superclassName != null && !superclassName.equals(""))
            sb.append(" extends ").append(superclassName );

        ArrayList mi = interfaceNames(jotClass, isMemberContext);
        int sz_mi = mi.size();
        if (sz_mi > 0) {
            if (jotClass.isInterface())
                sb.append(" extends ");
            else
                sb.append(" implements ");
            for (int i = 0; i < sz_mi; i++) {
                sb.append((String)mi.get(i));
                if (i != (sz_mi - 1)) {
                    sb.append(", ");
                }
            }
        }
        return sb.toString();
    }

    /**
     * Passes isClass true, so synchronized is never listed for a class.
     */
    public static String classModifiers( JotClass jotClass ) {
        return modifierKeywords(jotClass.getModifiers(), true);
    }

    /**
     * Keyword spellings that modifierKeywords appends, each followed by a space.
     */
    protected static final String KEYWORD_PUBLIC = "public";
    protected static final String KEYWORD_PROTECTED = "protected";
    protected static final String KEYWORD_PRIVATE = "private";
    protected static final String KEYWORD_ABSTRACT = "abstract";
    protected static final String KEYWORD_STATIC = "static";
    protected static final String KEYWORD_FINAL = "final";
    protected static final String KEYWORD_SYNCHRONIZED = "synchronized";
    protected static final String KEYWORD_NATIVE = "native";
    protected static final String KEYWORD_STRICTFP = "strictfp";
    protected static final String KEYWORD_TRANSIENT = "transient";
    protected static final String KEYWORD_VOLATILE = "volatile";
    protected static final String KEYWORD_CLASS = "class";
    protected static final String KEYWORD_INTERFACE = "interface";

    /**
     * Returns "interface" when JOT reports an interface and "class" in every other case.
     */
    public static String classKindKeyword(JotClass jotClass) {

        String classDecorator = null;
        if (jotClass.isInterface()) {
            classDecorator =  "interface";
        } else {
            classDecorator =  "class";
        }
        return classDecorator;
    }

    /**
     * Includes the enclosing-class prefix for anonymous classes.
     */
    public static String classNameOf(JotClass jotClass, boolean
            isMemberContext) {
        return classNameOf(jotClass, isMemberContext, true);
    }

    /**
     * Get the classname for this jot class or interface. The classname is
     * qualified or short according to the isMemberContext parameter; an
     * anonymous class is prefixed with the name of its outer class.
     *
     * @param jotClass Class for which a classname is requested
     * @param isMemberContext if true, the full name of the class is used;
     * otherwise the short class name
     * @param includeEnclosing If true, prefix anonymous classes with the
     * name of their outer class
     * @return String the classname.
     */
    public static String classNameOf(JotClass jotClass, boolean
            isMemberContext, boolean includeEnclosing) {

        // For an anonymous class, the outer class name is obtained recursively with the prefix
        // switched on, so an anonymous class nested inside another anonymous class gets a chain of
        // names joined by "$". Only the anonymous class's own part is shortened in the non-member
        // context; the outer part follows the same rule through the recursion.
        String classname = null;
        if (includeEnclosing) {
            if (jotClass instanceof JotAnonymousClass) {
                JotAnonymousClass jotAnonymousClass =
                    (JotAnonymousClass)jotClass;

                JotClass enclosingClass = jotAnonymousClass.getOuterClass();
                String enclosingName = classNameOf(enclosingClass,
                    isMemberContext);

                if (isMemberContext) {
                    classname = enclosingName + "$" + jotAnonymousClass.getName();
                } else {
                    classname = enclosingName + "$" + JotNames.getShortClassName(
                        jotAnonymousClass.getName());
                }
            }  else if (isMemberContext) {
                classname = jotClass.getName();
            } else {
                classname = JotNames.getShortClassName(jotClass.getName());
            }
        }  else {
            // Without the prefix, anonymous classes are named like any other class.
            if (isMemberContext)
                classname = jotClass.getName();
            else
                classname = JotNames.getShortClassName(jotClass.getName());
        }
        return classname;
    }

    /**
     * Inner classes ignore isMemberContext: their name has the file's package removed by length
     * and then loses any leading dot. For example, package "a.b" and name "a.b.Outer.Inner" give
     * ".Outer.Inner" after dropping 3 characters, and then "Outer.Inner". The casts require the
     * inner class to also be a JotClassSource.
     */
    public static TextSegment classNameSegment(JotClass jotClass, boolean
            isMemberContext) {

        TextSegment t = new TextSegment();

        String classname = null;
        if (jotClass instanceof JotInnerClass) {

            JotInnerClass innerClass = (JotInnerClass)jotClass;
            JotClassSource colleagueClass = (JotClassSource)innerClass;

            JotFile declaringFile = colleagueClass.getDeclaringFile();
            classname = jotClass.getName();
            String fileQualifier = declaringFile.getPackage();
            if (fileQualifier != null) {
                // This file may declare a package qualifier, in which
                // case the getName() of the inner class includes that
                // package qualifier, and will start with a "."
                int prefixLen = fileQualifier.trim().length();
                classname = classname.substring(prefixLen);
            }
            if (classname.startsWith("."))
                classname = classname.substring(1);
        } else if (isMemberContext) {
            classname = jotClass.getName();
        } else {
            classname = JotNames.getShortClassName(jotClass.getName());
        }

        t.text = classname;
        t.marker = jotClass;
        return t;
    }

    /**
     * Returns null when JOT reports no superclass; unlike superclassSegment, an Object superclass
     * is returned.
     */
    public static String superclassName(JotClass jotClass,
            boolean isMemberContext) {

        JotType superClass = jotClass.getSuperclass();
        String retval = null;

        if (superClass != null)
            retval = typeName(superClass, isMemberContext);
        return retval;
    }

    /**
     * Returns null when there is no superclass. The qualified name is compared with both the full
     * and the short spelling of Object, and any other superclass is then named according to
     * isMemberContext.
     */
    public static TextSegment superclassSegment(JotClass jotClass,
            boolean isMemberContext) {

        JotType superClass = jotClass.getSuperclass();

        TextSegment retval = null;
        if (superClass == null)
            return retval;
        String supername = typeName(superClass, true);
        // an Object superclass is left out of the declaration
        if (supername.equals("java.lang.Object")) {
            return null;
        } else if (supername.equals("Object")) {
            return null;
        }

        if (superClass != null) {
            retval = new TextSegment();
            retval.text = typeName(superClass, isMemberContext);
            // The superclass type is the marker, so a hit on this text maps back to that type.
            retval.marker = superClass;
        }

        return retval;
    }

    /**
     * A null interface array gives an empty list.
     */
    public static ArrayList interfaceNames(JotClass jotClass,
            boolean isMemberContext) {

        ArrayList retval = new ArrayList();
        JotType[] interfaces = jotClass.getInterfaces();
        if (interfaces != null) {
            for (int i = 0; i < interfaces.length; i++) {
                String nam = typeName(interfaces[i], isMemberContext);
                retval.add(nam);
            }
        }
        return retval;
    }

    /**
     * Same as interfaceNames, but each name is a segment whose marker is the interface type.
     */
    public static ArrayList interfaceSegments(JotClass jotClass,
            boolean isMemberContext) {

        ArrayList retval = new ArrayList();
        JotType[] interfaces = jotClass.getInterfaces();
        if (interfaces != null) {
            for (int i = 0; i < interfaces.length; i++) {
                JotType interfaceType = interfaces[i];
                TextSegment t = new TextSegment();
                t.text = typeName(interfaces[i], isMemberContext);
                t.marker = interfaceType;
                retval.add(t);
            }
        }
        return retval;
    }

    /**
     * One piece of a formatted declaration; punctuation and keyword pieces have no marker.
     */
    public static class TextSegment {
        String text = null;
        /**
         * Zero until computeOffsets sets it to the text length.
         */
        int length;
        /**
         * The JOT object the text was produced from, or null for plain text.
         */
        public Object marker = null;
        /**
         * Set by computeOffsets to the marker's start position and lowered by adjustOffsets; it
         * stays 0 for segments without a marker.
         */
        public int offset;
    }

    /**
     * An ordered list of segments plus their concatenated text. Positions in that text map to
     * segments by summing segment lengths, so lookups only work after computeOffsets.
     */
    public static class SegmentList {
    class SegmentHolder {
        List items = null;
    }

    /**
     * Null until computeOffsets or setText assigns it.
     */
    private String text = null;
    private ArrayList segments = new ArrayList();
    /**
     * The first class formatted by formatMarkers, if any.
     */
    private JotClassSource sourceClass = null;
    public void setText(String text) {
        this.text = text;
    }
    public String getText() {
        return this.text;
    }
    public void setSourceClass(JotClassSource sourceClass) {
        this.sourceClass = sourceClass;
    }

    public JotClassSource getSourceClass() {
        return sourceClass;
    }

    /**
     * Return the marker of the segment that contains the indicated offset
     * into the text, or null if that segment is un-structured text without
     * a marker or the offset lies past the end of the text.
     */
    public Object markerAt(int offset) {
        // Walks cumulative lengths until the offset falls inside a segment. For example, with
        // lengths 7, 6 and 3, offset 9 passes the running total 7 and is below 13, so the second
        // segment's marker is returned. A negative offset matches the first segment.
        Object marker = null;
        int sz = segments.size();
        int start = 0;
        for (int i = 0; i < sz; i++) {
            TextSegment t = (TextSegment)segments.get(i);

            start += t.length;
            if (offset < start) {
                marker = t.marker;
                break;
            }
        }
        return marker;
    }

    /**
     * Return the segment that corresponds to the indicated offset
     * into the text; this could be a formally identified marker,
     * or simply un-structured text between or around the structured
     * markers.
     */
    public TextSegment segmentAt(int offset) {
        // Same cumulative-length walk as markerAt, returning the segment itself; null past the end
        // or before computeOffsets has set the lengths.
        TextSegment retval = null;
        int sz = segments.size();
        int start = 0;
        for (int i = 0; i < sz; i++) {
            TextSegment t = (TextSegment)segments.get(i);

            start += t.length;
            if (offset < start) {
                retval = t;
                break;
            }
        }
        return retval;
    }

    /**
     * Only the segment list changes; text and lengths are updated by computeOffsets.
     */
    void addSegment(TextSegment t) {
        segments.add(t);
    }
    void addSegments(List segmentsList) {
        Iterator ites = segmentsList.iterator();
        while (ites.hasNext()) {
            TextSegment t = (TextSegment)ites.next();
            addSegment(t);
        }
    }

    void appendText(String text) {
        this.text += text;
    }

    /**
     * Takes over the other list's TextSegment objects themselves, so later changes to their
     * lengths or offsets are seen through both lists.
     */
    void appendSegments(SegmentList segmentList) {
        String text = segmentList.getText();
        appendText(text);
        addSegments(segmentList.segments);
    }

    /**
     * Every segment needs non-null text, and a non-null marker must be a JotMarker because of the
     * cast.
     */
    void computeOffsets() {
        StringBuffer sb = new StringBuffer();
        int sz = segments.size();
        for (int i = 0; i < sz; i++) {
            TextSegment t = (TextSegment)segments.get(i);
            sb.append(t.text);
            t.length = t.text.length();
            if (t.marker != null) {
                t.offset = ((JotMarker)t.marker).getStartPosition();
            }
        }
        this.setText(sb.toString());
    }

    /**
     * Scans the text of the marker cache for CRLF and LFCR pairs. Each
     * pair counts as a single line break, so the segment offsets after
     * it are adjusted by one.
     */
    void normalizeLineBreaks(MarkerCache markerCache) {
        // look ahead one character to find CRLF and LFCR pairs
        String methodDescription = markerCache.getName();
        // The cache's name is the text that is scanned, and its line number is the count of
        // characters to scan.
        int actualLineNumber = markerCache.getLineNumber();

        // the text must not be empty
        methodDescription.charAt(0);

        int textLength = actualLineNumber;
        int countCR = 0;
        int countLF = 0;
        int countCRLF = 0;
        int countLFCR = 0;
        // A copy, so removals by adjustOffsets do not shrink the real segment list, while the
        // offset changes reach the shared TextSegment objects.
        ArrayList segmentList = new ArrayList(segments);
        // Scanning starts at index 1; the last scanned character is paired with a space, so it can
        // never start a pair.
        for (int i = 1; i < actualLineNumber; i++) {
            char current = methodDescription.charAt(i);
            char next;
            if (i != (actualLineNumber - 1)) {
                next = methodDescription.charAt(i+1);
            } else {
                next = ' ';
            }
            switch (current) {
                case '\r':
                    if (next == '\n') {
                        countCRLF++;
                            textLength--;
                            adjustOffsets(i, segmentList);
                            // Skips the second character of the pair: "\r\n\r\n" counts as two
                            // CRLF pairs and is not also counted as an LFCR pair in the middle.
                            i++;
                    } else {
                        countCR++;
                    }
                    break;
                case '\n':
                    if (next  == '\r') {
                        countLFCR++;
                            textLength--;
                            adjustOffsets(i, segmentList);
                            i++;
                    } else {
                        countLF++;
                    }
                    break;
                default:
            }
        }
    }

    /**
     * Walks the segments from the end: the offset of each segment whose
     * marker starts at or after the given offset is lowered by 1. The first
     * marker that starts before the given offset is removed from the list
     * and the walk stops.
     */
    void adjustOffsets(int offset, List segmentList) {
        // For example, with markers starting at 0, 10 and 20 and a pair at 15, the segment at 20
        // has its offset lowered by one, the segment at 10 is removed from the list, and the one
        // at 0 is left alone.
        int sz = segmentList.size();
        for (int ix = sz - 1; ix >= 0; ix--) {
            TextSegment t = (TextSegment)segmentList.get(ix);
            if (t.marker != null && t.marker instanceof JotMarker) {
                int lineNum = ((JotMarker)t.marker).getStartPosition();
                if (lineNum < offset) {
                    segmentList.remove(ix);
                    return;
                } else {
                    t.offset--;
                }
            }
        }
    }
    }

    /**
     * Passes isClass false, so synchronized is included for methods.
     */
    public static String methodModifiers( JotMethod jotMethod ) {
        return modifierKeywords(jotMethod.getModifiers(), false);
    }

    /**
     * Returns an empty string for constructors and when JOT reports no return type.
     */
    public static String returnTypeName(
            JotMethod jotMethod, boolean isMemberContext) {

        JotType returnType   = jotMethod.getReturnType();
        String returnTypeName = "";

        if ( returnType  != null) {
            boolean isConstructor = StubGenerator.isConstructor(jotMethod);
            if ( isConstructor ) {
                returnTypeName = "";
            } else {
                returnTypeName = typeName(returnType, isMemberContext);
            }
        }
           return returnTypeName;
    }

    /**
     * Always returns a segment; a constructor or a missing return type gives empty text with no
     * marker, and otherwise the marker is the return type.
     */
    public static TextSegment returnTypeSegment(
            JotMethod jotMethod, boolean isMemberContext) {

        JotType returnType   = jotMethod.getReturnType();
       TextSegment t = new TextSegment();

        if ( returnType  != null) {
            t = new TextSegment();
            boolean isConstructor = StubGenerator.isConstructor( jotMethod );
            if ( isConstructor ) {
                t.text = "";
            } else {
                t.text = typeName(returnType, isMemberContext);
                t.marker = returnType;
            }
        } else {
            t.text =  "";
        }
        return t;
    }


    /**
     * The short form comes from JotNames.getShortClassName applied to the full name.
     */
    public static String typeName(JotType type,
            boolean isMemberContext) {

        String name = type.getName();
        if (!isMemberContext)
            name = JotNames.getShortClassName(name);
        return name;
    }

    /**
     * Names of the declared exception types, in declaration order.
     */
    public static ArrayList throwsNames(JotMethod jotMethod,
            boolean isMemberContext) {

        ArrayList throwsList = new ArrayList();
        JotType[] exceptions = jotMethod.getThrowSpecifiers();
        for (int i = 0; i < exceptions.length; i++) {
            throwsList.add(typeName(exceptions[i], isMemberContext));
        }
        return throwsList;
    }

    /**
     * Segment form of throwsNames; each segment's marker is the exception type.
     */
    public static ArrayList throwsSegments(JotMethod jotMethod,
            boolean isMemberContext) {

        ArrayList throwsList = new ArrayList();
        JotType[] exceptions = jotMethod.getThrowSpecifiers();
        for (int i = 0; i < exceptions.length; i++) {
            String typeName = typeName(exceptions[i], isMemberContext);
            TextSegment t = new TextSegment();
            t.text = typeName;
            t.marker = exceptions[i];
            throwsList.add(t);
        }
        return throwsList;
    }

    public static ArrayList parameterStrings(JotMethod jotMethod,
            boolean isMemberContext) {
        return parameterStrings(jotMethod, isMemberContext, true);
    }

    /**
     * The alreadyUsed map is shared by all parameters of this one call and passed to each name
     * generation; prefix and postfix stay null.
     */
    public static ArrayList parameterStrings(JotMethod jotMethod,
            boolean isMemberContext, boolean uniqueNames) {

        ArrayList parameters = new ArrayList();

        HashMap alreadyUsed = new HashMap();

    String paramNamePrefix = null;
    String paramNamePostfix = null;

        JotParameter[] jotParameters   = jotMethod.getParameters();

        for ( int j = 0; j < jotParameters.length; j++ ) {
            StringBuffer paramBuff = new StringBuffer();
            JotParameter jotParameter = jotParameters[j];
            String paramTypeName = typeName(jotParameter.getType(),
                isMemberContext);
            // When false, nothing is appended, so the entry for this parameter is an empty string.
            if (uniqueNames) {
                paramBuff.append(paramTypeName).append(" ");
                String paramName = jotParameter.getName();
                if ( paramName == null ) {
                    // The generated name is based on the type with array brackets removed.
                    paramName = uniqueParamName( stripArrayBrackets( paramTypeName),
                                                 alreadyUsed,
                                                 paramNamePrefix,
                                                 paramNamePostfix);
                }
                paramBuff.append(paramName);
            }
            parameters.add(paramBuff.toString());
        }
        return parameters;
    }

    /**
     * Unlike parameterStrings, names are always included. Both the type and the name segments
     * carry the parameter type as their marker, so a hit on either maps to the type.
     */
    public static ArrayList parameterSegments(JotMethod jotMethod,
            boolean isMemberContext) {

        ArrayList parameters = new ArrayList();

        HashMap alreadyUsed = new HashMap();

    String paramNamePrefix = null;
    String paramNamePostfix = null;

        JotParameter[] jotParameters   = jotMethod.getParameters();

        for ( int j = 0; j < jotParameters.length; j++ ) {
            JotParameter jotParameter = jotParameters[j];
            String paramTypeName = typeName(jotParameter.getType(),
                isMemberContext);
            ArrayList paramAndName = new ArrayList(3);
            TextSegment t = new TextSegment();
            t.text = paramTypeName;
            t.marker = jotParameter.getType();
            paramAndName.add(t);
            t = new TextSegment();
            t.text = " ";
            paramAndName.add(t);

            String paramName = jotParameter.getName();
            if ( paramName == null ) {
                paramName = uniqueParamName( stripArrayBrackets( paramTypeName),
                                             alreadyUsed,
                                             paramNamePrefix,
                                             paramNamePostfix);
            }
            t = new TextSegment();
            t.text = paramName;
            t.marker = jotParameter.getType();

            paramAndName.add(t);
            parameters.add(paramAndName);
        }
        return parameters;
    }

    /**
     * Cuts at the first bracket: "int[][]" becomes "int", and "String" is returned unchanged.
     */
    static String stripArrayBrackets(final String typeName) {
        int brackIndex = typeName.indexOf("[");
        if ( brackIndex == -1) {
            return typeName;
        } else {
            return typeName.substring(0, brackIndex);
        }
    }


    /**
     * Delegates to StubGenerator.uniqueParamName with the shared map of names already in use.
     */
    static String uniqueParamName(String typeName,
                                  HashMap alreadyUsedNames,
                                  String prefix,
                                  String postfix) {

        return StubGenerator.uniqueParamName( typeName, alreadyUsedNames,
                                     prefix, postfix);
    }


    /**
     * Writes at most one access keyword, chosen in the order public, protected, private, followed
     * by the other keywords in a fixed order. Each keyword ends with a space, so the result is
     * empty or ends in a space: public, static and final flags give "public static final ".
     */
    public static String modifierKeywords( int modifiers, boolean isClass ) {
        StringBuffer sb = new StringBuffer();
            if (Modifier.isPublic(modifiers))
            sb.append(KEYWORD_PUBLIC).append( " " );
        else if (Modifier.isProtected(modifiers))
            sb.append(KEYWORD_PROTECTED).append( " " );
        else if (Modifier.isPrivate(modifiers))
            sb.append(KEYWORD_PRIVATE).append( " " );

        if (Modifier.isAbstract(modifiers))
            sb.append(KEYWORD_ABSTRACT).append( " " );

        if (Modifier.isStatic(modifiers))
            sb.append(KEYWORD_STATIC).append( " " );

        if (Modifier.isFinal(modifiers))
            sb.append(KEYWORD_FINAL).append( " " );

        // Synchronized only applies to methods, so it is skipped
        // when the modifiers belong to a class.
        if ( ! isClass) {
            if (Modifier.isSynchronized(modifiers))
                sb.append(KEYWORD_SYNCHRONIZED).append( " " );
        }

        if (Modifier.isNative(modifiers))
            sb.append(KEYWORD_NATIVE).append( " " );

        if (Modifier.isStrict(modifiers))
            sb.append(KEYWORD_STRICTFP).append( " " );

        if (Modifier.isTransient(modifiers))
            sb.append(KEYWORD_TRANSIENT).append( " " );

        if (Modifier.isVolatile(modifiers))
            sb.append(KEYWORD_VOLATILE).append( " " );

    return sb.toString();
    }
}
