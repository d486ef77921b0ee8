package opentools.codegen;

import com.borland.jbuilder.jot.JotAnonymousClass;
import com.borland.jbuilder.jot.JotClass;
import com.borland.jbuilder.jot.JotClassSource;
import com.borland.jbuilder.jot.JotCodeBlock;
import com.borland.jbuilder.jot.JotComment;
import com.borland.jbuilder.jot.JotCommentable;
import com.borland.jbuilder.jot.JotConstructor;
import com.borland.jbuilder.jot.JotField;
import com.borland.jbuilder.jot.JotFile;
import com.borland.jbuilder.jot.JotInnerClass;
import com.borland.jbuilder.jot.JotMarker;
import com.borland.jbuilder.jot.JotMethod;
import com.borland.jbuilder.jot.JotMethodSource;
import com.borland.jbuilder.jot.JotNames;
import com.borland.jbuilder.jot.JotPackages;
import com.borland.jbuilder.jot.JotParameter;
import com.borland.jbuilder.jot.JotSourceFile;
import com.borland.jbuilder.jot.JotStatement;
import com.borland.jbuilder.jot.JotType;
import com.borland.jbuilder.node.JBProject;
import com.borland.primetime.editor.EditorDocument;
import com.borland.primetime.editor.EditorPane;
import com.borland.primetime.vfs.Url;
import com.borland.primetime.vfs.VFS;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.text.JTextComponent;

import opentools.javadoc.DeclarationFormatter;
import opentools.javadoc.HintBuilder;

/**
 * Helper class providing common primitives for different types of code generation needed for the application.
 * These helpers are used to insert code stubs and generate source files code stubs.
 *
 */
public class StubGenerator
{
    /**
     * Shared comparator used to sort the method lists returned by getUniqueMethods,
     * getOverridableMethods and getUnmatchedConstructors.
     */
    static final JotMethodComparator registry = new JotMethodComparator();

    /**
     * User data key under which checkReloaded stores the last modification time seen for a class
     * file.
     */
    public static final String timeStampKey = "_TimeStamp_";

    /**
     * Inserts code stubs into the editor at the caret position
     * @param editor - editor object
     * @param project - project context object
     * @param baseClass - class for which stubs are generated
     * @param optimize - if true then imports are optimimized
     * @param importPosition - insert point for import statememts - {@see ImportEditor.insertImport(EditorPane editor, String pkg, String className, boolean optimize, int position)}
     * @param newLineBrace - if true than the opening curly brace is starts on the next line
     * @param anonymous - if true than anonymous class stubs are inserted
     * @param prefix - parameter name prefix if user opts to generate unique parameter names
     * @param suffix - parameter name suffix if user opts to generate unique parameter names
     * @param addTodo - if true then a todo body is generated also for void methods
     */
    public static void insertStubs(EditorPane editor, JBProject project, JotClass baseClass, boolean optimize, int importPosition, boolean newLineBrace,
                                   boolean anonymous, String prefix, String suffix, boolean addTodo)
    {
        int offset = editor.getCaretPosition();

        insertStubsAtCaret(editor, project, baseClass, optimize, importPosition, newLineBrace,
                anonymous, prefix, suffix, addTodo, offset);
    }

    /**
     * This method differs from {@link #insertStubs} in that it allows clients
     * to insert stubs at offset other than the caret offset. See {@link #insertStubs} for
     * more explanation of the parameters.
     */
    public static void insertStubsAtCaret(EditorPane editor, JBProject project, JotClass baseClass,
      boolean optimize, int importPosition, boolean newLineBrace, boolean anonymous,
      String prefix, String suffix, boolean addTodo, int offset)
    {
        HashSet  paramTypes = new HashSet();//list of type in parameters and throw clauses
        ArrayList methodsFinal = new ArrayList(); //list of methods after parameters resolution

        //resolve methods against compiled classes to collect the types to import
        JotPackages pkgs = project.getJotPackages();
        StringBuffer buffer = new StringBuffer();
        if ( newLineBrace )
            buffer.append("{\n");
        else
            buffer.append(" {\n");
        List methods = new ArrayList();
        // For an interface every method, including those of its superinterfaces, is stubbed except
        // those declared by java.lang.Object. For a class only the still-abstract methods are
        // stubbed.
        if (baseClass.isInterface())
        {
            JotMethod [] mthds = getAllMethods(baseClass, pkgs, true);
            for (int i = 0; i < mthds.length; i++)
            {
                JotMethod method = mthds[i];
                if (!method.getDeclaringClass().getName().equals("java.lang.Object"))
                    methods.add(method);
            }
        } else
            methods.addAll(getAbstractMethods(baseClass, pkgs));
        // Stub text is built from the original methods list. The resolved methodsFinal only
        // supplies the type names for imports. If any method cannot be resolved, nothing is
        // inserted.
        if (!resolveMethods(pkgs, methods, methodsFinal))
            return;
        collectTypeNames(paramTypes, methodsFinal);
        for (int i = 0; i < methods.size(); i++)
        {
            JotMethod method = (JotMethod)methods.get(i);
            appendMethodStub(editor, method, buffer, newLineBrace, prefix, suffix, addTodo);
            // Stubs are separated by one line, with none after the last.
            if (i < methods.size() - 1)
                buffer.append(" \n");
        }
        // An anonymous class body ends with "};" because it closes the expression that creates it.
        if ( anonymous )
            buffer.append("};\n");
        else
            buffer.append("}\n");
        // This is the caret before the text goes in. It is restored when no placeholder body was
        // tracked.
        int length = editor.getCaretPosition();

        TextIndent.PrefixOffsetTracker tracker = new TextIndent.PrefixOffsetTracker("/**@todo", "throw new ");
        TextIndent.insertIndentedText(editor, buffer.toString(), offset, newLineBrace, tracker);

        if (tracker.getStartOffset() != -1 && tracker.getEndOffset() != -1)
        {
            editor.setCaretPosition(tracker.getEndOffset());
            editor.setSelectionEnd(tracker.getEndOffset());
            editor.setSelectionStart(tracker.getStartOffset());
        }else
            editor.setCaretPosition(length);
        // Imports go in only after the stubs and the caret or selection are placed, so the offset
        // used above refers to the document before any import line is added.
        Iterator names = paramTypes.iterator();
        while (names.hasNext())
        {
            String tp = (String)names.next();
            ImportEditor.insertImport(editor, JotNames.getPackageFromFullClassName(tp), JotNames.getShortClassName(tp),
                    optimize, importPosition);
        }
    }

    static void appendMethodStub(EditorPane editor, JotMethod target, StringBuffer buffer, boolean newLineBrace, String prefix, String suffix, boolean addTodo)
    {
        boolean nameCompound = false;
        HashMap varNames = new HashMap(); //generated parameter names
        // Stubs in this text are always declared public, whatever the source modifiers.
        buffer.append("\tpublic ");
        JotType returnType = target.getReturnType();
        String shortNameReturnType = JotNames.getShortClassName(returnType.getName());
        buffer.append(shortNameReturnType);
        if (!"void".equals(returnType.getName()))
            nameCompound = true;
        buffer.append(" ");
        buffer.append(target.getName());
        buffer.append("(");
        JotParameter[] params = target.getParameters();
        for (int k = 0; k < params.length; k++)
        {
            JotParameter param = params[k];
            String shortNameParam = JotNames.getShortClassName(param.getType().getName());
            buffer.append(shortNameParam);
            buffer.append(" ");
            // A declared parameter name is kept. Otherwise one is generated from the short type
            // name without array brackets, so "String[]" gives "string".
            if (param.getName() != null)
                buffer.append(param.getName());
            else
                buffer.append(StubGenerator.uniqueParamName(StubGenerator.stripArraySuffix(shortNameParam), varNames, prefix, suffix));
            if (k < params.length - 1)
                buffer.append(", ");
        }
        buffer.append(")");
        JotType [] excs =  target.getThrowSpecifiers();
        if (excs.length > 0)
        {
            buffer.append("\n");
            buffer.append("\t\tthrows ");
        }
        for (int i = 0; i < excs.length; i++)
        {
            JotType exc = excs[i];
            buffer.append(JotNames.getShortClassName(exc.getName()));
            if (i < excs.length - 1)
                buffer.append(", ");
        }
        if ( newLineBrace )
        {
            buffer.append("\n");
            buffer.append("\t{\n");
        } else
            buffer.append(" {\n");
        // A non-void method needs the throw so the stub compiles. A void method gets an empty body
        // unless addTodo is set.
        if (nameCompound || addTodo)
        {
            buffer.append("\t\t/**@todo Implement this ");
            buffer.append(target.getName());
            buffer.append("() method*/\n");
            buffer.append("\t\tthrow new UnsupportedOperationException(\"Method ");
            buffer.append(target.getName());
            buffer.append("() not yet implemented.\");\n");
        }
        buffer.append("\t}\n");
    }

    static String stripArraySuffix(String className)
    {
        // Everything from the first '[' on is cut. For example, "int[][]" gives "int", and a name
        // without '[' is returned as it is.
        int position = className.indexOf("[");
        String res;
        if (position == -1)
            res = className;
        else
            res = className.substring(0, position);
        return res;
    }

    /**
     * Returns a parameter name based on the provided type name that is unique within the map:
     *
     * 1.If prefix or suffix are not null, then they are applied to the type name.
     * 2.Otherwise the first letter of the type name is lowercased, and "Value" is appended
     *   if the name stays the same.
     * 3.If the name is already in the map, a counter increased for every repeated name is appended.
     * @param baseClassName - class name without array suffix
     * @param varMap - map holding current names in usage. Map is modified to add one more name
     * @param prefix - prefix to add
     * @param suffix -  suffix to add
     * @return unique name
     */
    public static String uniqueParamName(String baseClassName, HashMap varMap, String prefix, String suffix)
    {
        Integer count;
        String baseVar;

        if (prefix != null || suffix != null)
        {
            baseVar = baseClassName;
            if (prefix != null)
                baseVar = prefix+baseVar;
            if (suffix != null)
                baseVar = baseVar+suffix;
        } else
        {
            // Example: "String" gives "string", and "int" stays "int" and becomes "intValue". With
            // a prefix or suffix the type name keeps its case, so prefix "p" gives "pString".
            // baseClassName must be non-empty.
            baseVar = baseClassName.substring(0, 1).toLowerCase() + baseClassName.substring(1, baseClassName.length());
            if (baseVar.equals(baseClassName))
                baseVar = baseVar + "Value";
        }
        // The map stores the last counter used per name. Three "String" parameters give "string",
        // "string1" and "string2".
        count = (Integer)varMap.get(baseVar);
        if (count == null)
        {
            varMap.put(baseVar, new Integer(0));
        } else
        {
            Integer newCount = new Integer(count.intValue()+1);
            varMap.put(baseVar, newCount);
            baseVar += newCount;
        }
        return baseVar;
    }

    /**
     * Check if the container class directly implements the specified interface
     * @param container - container class object JotClass or JotClassSource
     * @param containedClass - interface class object JotClass or JotClassSource
     * @return true if one of the interfaces of the container has the name of containedClass
     */
    public static boolean implementsInterface(JotClass container, JotClass containedClass)
    {
        boolean implemented = false;
        JotType [] interfaces = container.getInterfaces();
        for (int i = 0; i < interfaces.length; i++)
        {
            JotClass interfaceClass = interfaces[i].getJotClass();
            // An unresolved interface never matches. The status message appears only when its
            // short name equals the container's.
            if (interfaceClass == null)
            {
                if (JotNames.getShortClassName(interfaces[i].getName()).equals(JotNames.getShortClassName(container.getName())))
                    StatusMessages.setStatusText("Interface "+interfaces[i].getName() + " doesn't exist or not compiled yet", true);
            } else
                if (interfaceClass.getName().equals(containedClass.getName()))
                    return true;
        }
        return implemented;
    }

    /**
     * Adds the specified interface to the specified class and optionally stubs for its methods.
     * @param editor - editor text
     * @param project - project context
     * @param container - container class object JotClassSource
     * @param containedClass - interface class object JotClass
     * @param optimize - if true then imports are optimized
     * @param importPosition - package insertion position
     * @param implementMethods - if true then stubs for the interface methods missing in the container are added
     * @param prefix - prefix of the name of method parameters
     * @param suffix - suffix of the name of method parameters
     * @param addTodo - parameter passed to insertMethods
     * @param generateComment - parameter passed to insertMethods
     * @return true if operation was successful, false if error occured
     */
    public static boolean addInterfaceStubs(EditorPane editor, JBProject project, JotClassSource container,
                                            JotClass containedClass, boolean optimize,
                                            int importPosition, boolean implementMethods,
                                            String prefix, String suffix, boolean addTodo, boolean generateComment)
    {
        boolean res = true;
        JotPackages pkgs = project.getJotPackages();
        String containerName = container.getName();
        // The interface is added before insertMethods runs. insertMethods commits and releases the
        // declaring file, so the new implements clause is written in the same commit. On the other
        // branch it is committed explicitly.
        // The methods are compared before the interface is added, as setSuperclassStubs does:
        // afterwards the container inherits them and every one would count as existing.
        List abstr_methods = new ArrayList();
        if ( implementMethods && !container.isInterface())
        {
            JotMethod [] mthds = getAllMethods(containedClass, pkgs, true);

            for (int i = 0; i < mthds.length; i++)
            {
                JotMethod method = mthds[i];
                //add methods only if they are not existing
                if (!hasMatchingMethod(container, method))
                    abstr_methods.add(method);
            }
        }
        container.addInterface(null, false, JotNames.getShortClassName(containedClass.getName()));
        if ( implementMethods && !container.isInterface())
        {
            res = insertMethods(editor, project, container, abstr_methods, optimize, importPosition, prefix, suffix,
                                    addTodo, generateComment, false);
        } else
        {
            // Without stubs the file is committed here so the implements clause is written.
            // insertMethods does this itself otherwise.
            pkgs.commit(container.getDeclaringFile());
            pkgs.release(container.getDeclaringFile());
        }
        if (res)
            ImportEditor.insertImport(editor, JotNames.getPackageFromFullClassName(containedClass.getName()),
                    JotNames.getShortClassName(containedClass.getName()), optimize, importPosition);
        return res;
    }

    /**
     * Method provides resolution of method objects declared in source classes to the methods
     * of the compiled classes.
     * @param pkgs - pkgs object
     * @param source - methodlist to resolve
     * @param methodsFinal - list of resolved methods
     * @return true if successful and false if error occurs.
     */
    public static boolean resolveMethods(JotPackages pkgs, List source, List methodsFinal)
    {
        HashMap classMap = new HashMap();
        for (int i = 0; i < source.size(); i++)
        {
            JotMethod method = (JotMethod)source.get(i);
            JotClass baseClass = method.getDeclaringClass();

            // Only methods declared in source classes are swapped for their compiled counterparts.
            // Other methods pass through unchanged. The first failure stops the loop and leaves
            // methodsFinal partly filled.
            if (baseClass instanceof JotClassSource)
            {
                // The resolved class is cached by qualified name, so each declaring class is
                // resolved once.
                JotClass declClass = (JotClass)classMap.get(baseClass.getName());
                if (declClass == null)
                {
                    declClass = resolveClass(baseClass, pkgs, false);
                    if (declClass == null)
                    {
                        StatusMessages.setStatusText("Class "+baseClass.getName()+" is not compiled yet.", true);
                        return false;
                    }
                    classMap.put(declClass.getName(), declClass);
                }
                //search in the specified class
                JotMethod found = null;
                JotMethod [] cmeths;
                if (isConstructor(method))
                    cmeths = declClass.getDeclaredConstructors();
                else
                    cmeths = declClass.getDeclaredMethods();
                for (int j = 0; j < cmeths.length; j++)
                {
                    JotMethod cm = cmeths[j];

                    // Constructors are matched on parameters only, because their names can differ:
                    // "<init>" on one side and the short class name on the other.
                    if (sameSignature(cm, method, isConstructor(method)))
                    {
                        found = cm;
                        break;
                    }
                }
                if (found == null)
                {
                    StatusMessages.setStatusText("Method "+ DeclarationFormatter.describeMethod(method, false)+" is not found in compiled class "+declClass.getName(), true);
                    return false;
                }
                method = found;
            }
            methodsFinal.add(method);
        }
        return true;
    }

    /**
     * Inserts into the class the specified methods.
     * @param editor - EditorPane object
     * @param project - project context
     * @param container - contsining class
     * @param methods - list of JotMethod objects
     * @param optimize - if true then imports are optimized
     * @param importPosition - position where to insert imports
     * @param prefix - prefix of generated parameter names
     * @param suffix - suffix of generated parameter names
     * @param addTodo - if true then a todo body is generated also for void abstract methods
     * @param generateComment - if true then a comment is generated for each method
     * @param atCaret - if true then stubs are to be inserted at caret
     * @return true if method was successful
     */
    public static boolean insertMethods(EditorPane editor, JBProject project, JotClassSource container,
                                        List methods, boolean optimize, int importPosition, String prefix,
                                        String suffix, boolean addTodo, boolean generateComment, boolean atCaret)
    {
        return insertMethodsWithHook(editor, project, container, methods, optimize, importPosition,
                                     prefix, suffix, addTodo, generateComment, atCaret, null, false);
    }

    /**
     * Adds the method stubs for the list of JotMethod objects to the container class. This is analogous to
     * {@link #insertMethods} but allows for an optional hook that may adjust the method signature or body after
     * the stub is added, and if requested will allow resolution of method data to be skipped entirely.
     *
     * @param stubHooks when non-null, optional way to customize a method stub by customizing method
     * @param noResolve when true, resolution and import insertion are skipped
     *
     * @see #insertMethods
     */
    public static boolean insertMethodsWithHook(EditorPane editor, JBProject project, JotClassSource container,
                                        List methods, boolean optimize, int importPosition, String prefix,
                                        String suffix, boolean addTodo, boolean generateComment, boolean atCaret,
                                        StubHooks stubHooks, boolean noResolve)
    {
        JotPackages pkgs = project.getJotPackages();
        ArrayList methodsFinal = new ArrayList(); //list of methods after parameters resolution
        HashSet  paramTypes = new HashSet(); //list of type in parameters and throw clauses
        JotMarker target = null;
        boolean before = false;
        int caretOffset = 0;
        boolean needBlankLine = false;
        //first resolve all the methods if necessary
        // On failure the declaring file is released, as on success below, and a change its caller
        // made to it (an added interface or superclass) is dropped, not left pending.
        if (!noResolve && !resolveMethods(pkgs, methods, methodsFinal))
        {
            pkgs.release(container.getDeclaringFile());
            return false;
        }
        // With noResolve, methodsFinal and paramTypes stay empty, so no import is inserted below.
        if (!noResolve)
            collectTypeNames(paramTypes, methodsFinal);
        // The caret is converted once, before anything is inserted, into the offset space used by
        // getStartPosition, so the comparison below uses positions of the unchanged file.
        caretOffset = HintBuilder.offsetOf(container.getDeclaringFile(), (EditorDocument)editor.getDocument(),
                editor.getCaretPosition());
        //constructors are inserted after the last class constructor, or before the first method if there is none
        JotMarker contrItem = lastConstructor(container);
        if (atCaret)
            target = findMethodAtCaret(editor, container);
        // A caret at or before the start of the found member inserts before it, otherwise after
        // it.
        if (target != null)
            before = (caretOffset <= target.getStartPosition());
        int memberCount = container.getDeclaredConstructors().length + //constructors
                container.getDeclaredMethods().length + //methods
                container.getDeclaredFields().length; //fields
        for (int i = 0; i < methods.size(); i++)
        {
            JotMethod method = (JotMethod)methods.get(i);
            boolean isConstantor = isConstructor(method);
            if (isConstantor && !atCaret)
            {
                target = contrItem; //insert after last constructor
                if (target == null)
                {
                    target = firstDeclaredMethod(container);
                    if (target != null)
                        before = true;
                }
            }
            JotMarker newItem;
            // Constructors never get a leading blank line. A method gets one when it has a
            // neighbour: at the caret that means a target exists, otherwise the class already has
            // at least one member.
            needBlankLine =  (atCaret && target != null || !atCaret && memberCount != 0) && !isConstantor;
            //expand target line ahead comment if necessary
            if (target != null && before)
            {
                // When inserting before the target, a comment of type 2 that precedes it becomes
                // the anchor instead. The new member then goes above that comment rather than
                // between the comment and the member it belongs to.
                JotComment newTarget = ((JotCommentable)container).getComment(target, true);
                if (newTarget != null && newTarget.getType() == 2)
                    target = newTarget;
            }
            // The ABSTRACT and NATIVE bits are cleared so the stub can take a body. For example,
            // public abstract (0x401) becomes public (0x1).
            newItem = addMethodSourceWithHook(project, container, method, target, before,
                                          prefix, suffix, addTodo, generateComment, needBlankLine,
                                          method.getModifiers() & ~(Modifier.ABSTRACT|Modifier.NATIVE), stubHooks);

            // With generateComment the blank line is passed to insertComment instead, so it is
            // only added here when inserting before the target.
            if ((!generateComment && needBlankLine) || (generateComment && needBlankLine && before))
                ((JotCommentable)container).addBlankLine(newItem, !before);
            // Each added member counts, so only the first stub in an empty class goes without a
            // blank line.
            memberCount++;
            // The constructor anchor moves to the constructor just added, so several new
            // constructors stay in list order after the existing ones.
            if (isConstantor && !atCaret)
                contrItem = newItem;
            target = null;
            before = false;
            // At the caret, each following method goes after the one just added, so the stubs keep
            // the order of the list. Otherwise target is reset, and a plain method is added with a
            // null target.
            if (atCaret)
                target = newItem;
	    }

        // The Url is taken before the file is committed and released. The class is then looked up
        // again through it rather than through the container object.
        JotFile f = container.getDeclaringFile();
        Url url = ((JotFile)f).getUrl();
        pkgs.commit(container.getDeclaringFile());
        pkgs.release(container.getDeclaringFile());

        //insert imports
        if (!noResolve)
        {
	        Iterator names = paramTypes.iterator();
	        while (names.hasNext())
	        {
	            String tp = (String)names.next();
	            ImportEditor.insertImport(editor, JotNames.getPackageFromFullClassName(tp), JotNames.getShortClassName(tp),
	                    optimize, importPosition);
	        }
        }
        // The caret goes to the body of the first method in the list, found again by signature in
        // the re-read class.
        if (!methods.isEmpty())
        {
            //refetch the class object from the committed file
            JotSourceFile sf = (JotSourceFile)pkgs.getFile(url);
            if (sf != null)
            {
                JotClass cls = findClass(sf, ((JotClass) container).getName());
	            //move caret to a first method added
	            if (cls != null)
	                moveCaretToMethod(editor, (JotClassSource) cls, (JotMethod)methods.get(0));
            }
        }
        return true;
    }

    /**
     * Find a method/constructor at the caret position
     * @param pane - editor pane
     * @param row - container class
     *
     * @return Returns the method or constructor containing the caret. Otherwise returns the member
     * before the first member starting after the caret (or that member if it is the first one), otherwise
     * the last member, or null if the class has no methods and constructors.
     */
    public static JotMethodSource findMethodAtCaret(EditorPane pane, JotClassSource row)
    {
        JotMethodSource target = null;
        int caretOffset = HintBuilder.offsetOf(row.getDeclaringFile(), (EditorDocument)((JTextComponent)pane).getDocument(),
                                                    ((JTextComponent)pane).getCaretPosition());
        //sort methods and constructors by their position
        List lineableItems = new ArrayList();
        lineableItems.addAll(Arrays.asList(((JotClass)row).getDeclaredMethods()));
        lineableItems.addAll(Arrays.asList(((JotClass)row).getDeclaredConstructors()));
        Collections.sort(lineableItems, new Comparator()
        {
            public int compare(Object o1, Object o2)
            {
                // Start positions are non-negative offsets, so the subtraction gives the sign the
                // sort needs.
                return ((JotMarker)o1).getStartPosition() - ((JotMarker)o2).getStartPosition();
            }
        });
        //search for target in sorted list
        for (int i = 0; i < lineableItems.size(); i++)
        {
            JotMethodSource item = (JotMethodSource)lineableItems.get(i);
            // Worked example: with members spanning 100–200 and 300–400, a caret at 150 or 250
            // gives the first member, a caret at 50 also gives the first, and a caret at 500 gives
            // the last via the fallback below.
            if (item.getStartPosition() <= caretOffset && caretOffset <= item.getEndPosition())
            {
                target = item;
                break;
            } else
            if (item.getStartPosition() >= caretOffset)
            {
                if (i == 0)
                    target = item;
                else
                    target = (JotMethodSource)lineableItems.get(i - 1);
                break;
            }
        }
        if (target == null)
        {
            //caret is after all members
            if (lineableItems.size() > 0)
                target = (JotMethodSource)lineableItems.get(lineableItems.size() - 1);
        }
        return target;
    }

    /**
     * Picks the first method in declaration-array order, not by position in the text.
     */
    static JotMethodSource firstDeclaredMethod(JotClassSource container)
    {
        JotMethodSource contrItem = null;
        JotMethod [] ms = ((JotClass)container).getDeclaredMethods();
        if (ms.length > 0)
            contrItem =  (JotMethodSource)ms[0];
        return contrItem;
    }

    /**
     * Picks the last constructor in declaration-array order.
     */
    static JotMethodSource lastConstructor(JotClassSource container)
    {
        JotMethodSource contrItem = null;
        JotConstructor [] ms = ((JotClass)container).getDeclaredConstructors();
        if (ms.length > 0)
            contrItem =  (JotMethodSource)ms[ms.length - 1];
        return contrItem;
    }

    public static void moveCaretToMethod(EditorPane editor, JotClassSource container, JotMethod method)
    {
        JotMethod [] mlist =  isConstructor(method) ?
                ((JotClass)container).getDeclaredConstructors() : ((JotClass)container).getDeclaredMethods();

        for (int j = 0; j < mlist.length; j++)
        {
            JotMethodSource targetMethod = (JotMethodSource)mlist[j];

            if (sameSignature(targetMethod, method))
            {
                JotCodeBlock block = targetMethod.getCodeBlock();
                JotStatement [] stms = block.getStatements();
                int offset;
                // The caret goes to the first statement. In an empty body it goes just after the
                // opening brace.
                if ( stms.length > 0)
                    offset =  ((JotMarker)stms[0]).getStartPosition();
                else
                    offset = ((JotMarker)block).getStartPosition() + 1;
                editor.setCaretPosition(HintBuilder.toEditorOffset(container.getDeclaringFile(), offset));
                break;
            }
        }
    }

    /**
     * Adds public method source to the target class.
     * @param project - project context object
     * @param tclass - class where to add the method
     * @param method - method description object
     * @param target - marker next to which the method is added
     * @param before - add before or after target
     * @param prefix - prefix of the name of method parameters
     * @param suffix - suffix of the name of method parameters
     * @param addTodo - if true then a todo body is generated also for void abstract methods
     * @param generateComment - generate comment for the added method
     * @param needBlankLine - passed to the comment generator
     */
    static JotMethodSource addMethodSource(JBProject project, JotClassSource tclass, JotMethod method, JotMarker target,
                                      boolean before, String prefix, String suffix, boolean addTodo, boolean generateComment,
                                      boolean needBlankLine)
    {
        // Modifier value 1 is Modifier.PUBLIC, so stubs added through this method are public.
        return addMethodSourceWithModifiers(project, tclass, method, target, before, prefix, suffix, addTodo,
                                       generateComment, needBlankLine, 1);
    }

    /**
     * Inserts method with the given modifiers.
     *
     * @see #addMethodSource
     */
    static JotMethodSource addMethodSourceWithModifiers(JBProject project, JotClassSource tclass, JotMethod method,
        JotMarker target, boolean before, String prefix, String suffix, boolean addTodo, boolean generateComment,
        boolean needBlankLine, int modifiers)
    {
        return addMethodSourceWithHook(project, tclass, method, target, before,
            prefix, suffix, addTodo, generateComment, needBlankLine, modifiers, null);
    }

    /**
     * Inserts method with an optional hook interface that may adjust method parameter or return types, method
     * modifiers or method body as perticular context requires.
     *
     * @param hooks when non-null, can be used to modify method signature/body
     */
    static JotMethodSource addMethodSourceWithHook(JBProject project, JotClassSource tclass, JotMethod method,
        JotMarker target, boolean before, String prefix, String suffix, boolean addTodo,
        boolean generateComment, boolean needBlankLine, int modifiers, StubHooks hooks)
    {
        int nullType = 0;
        StringBuffer buffer = new StringBuffer();
        boolean isAbstract = Modifier.isAbstract(method.getModifiers());
        boolean isConstr = isConstructor(method);

        JotType returnType = hooks != null ? hooks.returnType(method) : method.getReturnType();
        if (returnType != null && !"void".equals(returnType.getName()))
            nullType = 1;

        if (isConstr)
            nullType = 1;

        StringBuffer parNames = new StringBuffer();
        List parNameList = new ArrayList();

        JotMethodSource item;
        if (isConstr)
            item = tclass.addConstructor(target, before);
        else
            item = tclass.addMethod(target, before, JotNames.getShortClassName(returnType.getName()),
                                    method.getName());

        // When a hook is given, its modifiers replace the value passed in. DefaultStubHooks
        // returns the method's own modifiers, so ABSTRACT and NATIVE are cleared here: the stub
        // takes a body.
        item.setModifiers(hooks != null ? hooks.modifiers(method) & ~(Modifier.ABSTRACT|Modifier.NATIVE) : modifiers);
        HashMap varMap = new HashMap();
        JotParameter [] params = hooks != null ? hooks.parameters(method) : method.getParameters();
        for (int j = 0; j < params.length; j++)
        {
            JotParameter param = params[j];
            String shortName = JotNames.getShortClassName(param.getType().getName());
            buffer.append(shortName);
            buffer.append(" ");
            // parNames holds the joined text "a, b" for the super call, and parNameList holds the
            // same names one by one for the hook. Both must stay in parameter order.
            String parName = param.getName() != null?param.getName():StubGenerator.uniqueParamName(StubGenerator.stripArraySuffix(shortName), varMap, prefix, suffix);
            buffer.append(parName);
            if (j < params.length - 1)
                buffer.append(", ");
            parNames.append(parName);
            parNameList.add(parName);
            if (j < params.length - 1)
                parNames.append(", ");
        }
        // buffer first holds the parameter list and is cleared before the body text is built in
        // it.
        item.setParameterText(buffer.toString());

        JotType [] excs =  hooks != null ? hooks.throwTypes(method) : method.getThrowSpecifiers();
        for (int i = 0; i < excs.length; i++)
        {
            JotType exc = excs[i];
            item.addThrowSpecifier(null, false, JotNames.getShortClassName(exc.getName()));
        }
        JotCodeBlock block = item.getCodeBlock();
        // the default body is written only if no hook has written the body
        boolean writeImpl = hooks == null || !hooks.writeBody(item, parNameList);
        // A non-abstract method gets a body that delegates to the superclass with the same
        // arguments. Examples: "return super.getValue(a, b);" or, for a constructor, "super(a,
        // b);".
        if (writeImpl && !isAbstract)
        {
            // non-abstract methods call the super implementation
            buffer.setLength(0);
            if (nullType != 0 && !isConstr)
                buffer.append("return ");
            if (!isConstr)
            {
                buffer.append("super.");
                buffer.append(method.getName());
            } else
                buffer.append("super");
            buffer.append("(");
            buffer.append(parNames.toString());
            buffer.append(");");
            block.addStatement(null, false, buffer.toString());
        } else if (writeImpl && (nullType != 0 || addTodo))
        {
            buffer.setLength(0);
            buffer.append("@todo Implement this ");
            buffer.append(method.getName());
            buffer.append("() method");
            ((JotCommentable)block).addComment(null, false, 2, buffer.toString());
            buffer.setLength(0);
            buffer.append("throw new UnsupportedOperationException(\"Method ");
            buffer.append(method.getName());
            buffer.append("() not yet implemented.\");");
            block.addStatement(null, false, buffer.toString());
        }
        if (generateComment)
            opentools.insight.javadoc.JavaDocGenerator.insertComment(tclass.getDeclaringFile(), item, project, true, needBlankLine);
        return item;
    }


    protected static void collectTypeNames(HashSet methodResult, List methods)
    {
        Iterator methIter = methods.iterator();

        while (methIter.hasNext())
        {
            JotMethod method =  (JotMethod)methIter.next();
            JotType rettype = method.getReturnType();
	        // Return types without a package, such as void or primitives, are not collected.
	        // Parameter types are always collected, with the array suffix stripped. For example,
	        // "java.util.List[]" becomes "java.util.List".
	        if (rettype.getName().lastIndexOf('.') != -1)
                methodResult.add(StubGenerator.stripArraySuffix(rettype.getName()));

            JotParameter [] params = method.getParameters();
            for (int i = 0; i < params.length; i++)
            {
                JotParameter param = params[i];
                methodResult.add(StubGenerator.stripArraySuffix(param.getType().getName()));
            }

            JotType [] excs = method.getThrowSpecifiers();
            for (int i = 0; i < excs.length; i++)
            {
                JotType type = excs[i];
                // Thrown types are added as named, without stripping. The set drops duplicates
                // across all methods.
                methodResult.add(type.getName());
            }
        }
    }

    /**
     * Check whether a method with a given method signature exists
     * in the container.
     * @param container JotClass - the container class
     * @param method JotMethod - the method signature to compare
     * @return true if the container has a method with the same signature
     */
    public static boolean hasMatchingMethod(JotClass container, JotMethod method)
    {
        boolean declared = false;
        JotMethod[] methods = container.getMethods();
        for (int i = 0; i < methods.length; i++)
        {
            if (sameSignature(methods[i], method))
            {
                declared = true;
                break;
            }
        }
        return declared;
    }

    /**
     * Check whether two methods have the same signature.
     * @param a JotMethod - the first method
     * @param b JotMethod - the second method
     * @return true if the two methods have the same name and the same
     * parameter types
     */
    public static boolean sameSignature(JotMethod a, JotMethod b)
    {
        return sameSignature(a, b, false);
    }

    /**
     * Check whether two methods have the same signature.
     * @param a JotMethod - the first method
     * @param b JotMethod - the second method
     * @param ignoreName boolean - if true only check parameters
     * @return true if the two methods have the same name (unless ignored) and the same
     * parameter types
     */
    public static boolean sameSignature(JotMethod a, JotMethod b, boolean ignoreName)
    {
        boolean same = false;
        if ( a.getName().equals(b.getName()) || ignoreName )
        {
            JotClass[] pTypesA = a.getParameterTypes();
            JotClass[] pTypesB = b.getParameterTypes();

            // The same array, including both being null, counts as a match. A null entry for a
            // parameter type never matches. Return types and throws clauses are not compared.
            if (pTypesA == pTypesB)
                same = true;
            else if (pTypesA.length == pTypesB.length)
            {
                same = true;
                for (int i = 0; i < pTypesA.length; i++)
                {
                    if (pTypesA[i] == null || pTypesB[i] == null)
                    {
                        same = false;
                        break;
                    }
                    // Parameter types are compared by qualified name, not by object identity.
                    if (!pTypesA[i].getName().equals(pTypesB[i].getName()))
                    {
                        same = false;
                        break;
                    }
                }
            }
        }
        return same;
    }

    /**
     * Returns all methods for given class including the methods of its super classes and interfaces.
     * @param cls - java source with methods
     * @param pkgs - package object
     * @param withSuper - passed to {@link #resolveClass} when resolving each class
     * @return method list
     */
    public static JotMethod[] getAllMethods(JotClass cls, JotPackages pkgs, boolean withSuper)
    {
        ArrayList methods = new ArrayList();
        if (cls.isInterface())
            collectInterfaceMethods(cls, pkgs, methods, withSuper);
        else
            collectInheritedMethods(cls, pkgs, methods, withSuper);
        return (JotMethod []) methods.toArray(new JotMethod[methods.size()]);
    }

    public static JotField[] getAllFields(JotClass cls, JotPackages pkgs, boolean withSuper)
    {
        List fields = new ArrayList();
        if (cls.isInterface())
            collectInterfaceFields(cls, pkgs, fields, withSuper);
        else
            collectInheritedFields(cls, pkgs, fields, withSuper);
        return (JotField []) fields.toArray(new JotField[fields.size()]);
    }

    private static boolean containsSignature(List methods, JotMethod method)
    {
        for (int i = 0; i < methods.size(); i++)
            if (sameSignature((JotMethod)methods.get(i), method))
                return true;
        return false;
    }

    private static void collectInheritedMethods(JotClass curr, JotPackages pkgs, List methods, boolean withSuper)
    {
        List interfaceMethods = new ArrayList();
        // Each class's declared methods are prepended while the walk goes up the hierarchy. The
        // final order therefore runs from the topmost superclass down to curr's own methods, and
        // overrides always follow the methods they override. Same-signature duplicates are kept
        // here and sorted out by the callers.
        while (curr != null)
        {
            JotClass cls = resolveClass(curr, pkgs, withSuper);
            if (cls != null)
                curr = cls;
            //add methods declared in the current class
            methods.addAll(0, Arrays.asList(curr.getDeclaredMethods()));

            //add methods from implemented interfaces
            JotType [] interfs = curr.getInterfaces();
            for (int i = 0; i < interfs.length; i++)
            {
                JotClass interf = interfs[i].getJotClass();
                if (interf == null)
                    StatusMessages.setStatusText("Interface "+interfs[i].getName() + " has been skipped as it is not found or not compiled yet", true);
                else
                    interfaceMethods.addAll(0, Arrays.asList(getAllMethods(interf, pkgs, withSuper)));
            }

            // The walk ends at java.lang.Object, at a class without a superclass, or at a
            // superclass that cannot be found.
            if ("java.lang.Object".equals((curr.getName())))
                curr =  null;
            else
            {
                if (curr.getSuperclass() != null)
                {
                    //continue with super class
                    String className = curr.getSuperclass().getName();
                    // A superclass that does not resolve is searched for among the classes of the
                    // current file. If it is still not found, the walk ends with a status message.
                    if (curr.getSuperclass().getJotClass() == null)
                    {
                        curr = findClass(curr.getFile(), className);
                    } else
                        curr = curr.getSuperclass().getJotClass();
                    if (curr == null)
                    {
                        StatusMessages.setStatusText("Super class "+className + " has been skipped as it is not found or not compiled yet", true);
                        curr = null;
                    }
                } else
                    curr = null;
            }
        }
        // Interface methods are put in front of every class method. In collectNonStaticMethods an
        // interface method never displaces an entry with the same signature, while a class method
        // replaces it. So a class implementation, which always comes later in this list, wins over
        // the interface declaration.
        methods.addAll(0, interfaceMethods);
    }

    private static void collectInterfaceMethods(JotClass curr, JotPackages pkgs, List methods, boolean withSuper)
    {
        // If resolution fails, the unresolved class is walked instead.
        JotClass cls = resolveClass(curr, pkgs, withSuper);
        if (cls == null)
            cls = curr;
        //add methods declared in the interface
        JotMethod[] meths = cls.getDeclaredMethods();
        for (int i = 0; i < meths.length; i++)
        {
            JotMethod method = meths[i];
            // Methods are de-duplicated by signature. The first one seen, from the most derived
            // interface, is kept.
            if (!containsSignature(methods, method))
                methods.add(method);
        }
        //add methods of the extended interfaces
        JotType [] interfs = cls.getInterfaces();
        for (int i = 0; i < interfs.length; i++)
        {
            JotClass interf = interfs[i].getJotClass();
            if (interf == null)
                StatusMessages.setStatusText("Interface "+interfs[i].getName() + " has been skipped as it is not found or compiled yet", true);
            else
                collectInterfaceMethods(interf, pkgs, methods, withSuper);
        }
    }

    private static void collectInheritedFields(JotClass curr, JotPackages pkgs, List fields, boolean withSuper)
    {
        List interfaceFields = new ArrayList();
        while (curr != null)
        {
            JotClass cls = resolveClass(curr, pkgs, withSuper);
            if (cls != null)
                curr = cls;
            //add fields declared in the current class
            fields.addAll(0, Arrays.asList(curr.getDeclaredFields()));

            //add fields from implemented interfaces
            JotType [] interfs = curr.getInterfaces();
            for (int i = 0; i < interfs.length; i++)
            {
                JotClass interf = interfs[i].getJotClass();
                if (interf == null)
                    StatusMessages.setStatusText("Interface "+interfs[i].getName() + " has been skipped as it is not found or not compiled yet", true);
                else
                    interfaceFields.addAll(0, Arrays.asList(getAllFields(interf, pkgs, withSuper)));
            }

            if ("java.lang.Object".equals((curr.getName())))
                curr =  null;
            else
            {
                if (curr.getSuperclass() != null)
                {
                    //continue with super class
                    String className = curr.getSuperclass().getName();
                    if (curr.getSuperclass().getJotClass() == null)
                    {
                        curr = findClass(curr.getFile(), className);
                    } else
                        curr = curr.getSuperclass().getJotClass();
                    if (curr == null)
                    {
                        StatusMessages.setStatusText("Super class "+className + " has been skipped as it is not found or not compiled yet", true);
                        curr = null;
                    }
                } else
                    curr = null;
            }
        }
        fields.addAll(0, interfaceFields);
    }

    private static void collectInterfaceFields(JotClass curr, JotPackages pkgs, List fields, boolean withSuper)
    {
        JotClass cls = resolveClass(curr, pkgs, withSuper);
        if (cls == null)
            cls = curr;
        //add fields declared in the interface
        JotField[] flds = cls.getDeclaredFields();
        // Interface fields are not de-duplicated, so a field reached through two superinterfaces
        // appears twice.
        for (int i = 0; i < flds.length; i++)
            fields.add(flds[i]);
        //add fields of the extended interfaces
        JotType [] interfs = cls.getInterfaces();
        for (int i = 0; i < interfs.length; i++)
        {
            JotClass interf = interfs[i].getJotClass();
            if (interf == null)
                StatusMessages.setStatusText("Interface "+interfs[i].getName() + " has been skipped as it is not found or compiled yet", true);
            else
                collectInterfaceFields(interf, pkgs, fields, withSuper);
        }
    }

    public static List getAbstractMethods(JotClass tclass, JotPackages pkgs)
    {
        List abstractMethodList = new ArrayList();
        JotMethod [] methods = getAllMethods(tclass, pkgs, true);
        HashMap methodMap = new HashMap();
        collectNonStaticMethods(methods, methodMap, tclass);
        // The order follows HashMap iteration, so the returned list has no stable order. This list
        // is not sorted, unlike getUniqueMethods and getOverridableMethods.
        for (Iterator it = methodMap.values().iterator(); it.hasNext();)
        {
            Object item = it.next();
            if (item instanceof List)
                abstractMethodList.addAll((List)item);
            else
                abstractMethodList.add(item);
        }
        for (int i = 0; i < abstractMethodList.size(); i++)
        {
            JotMethod method = (JotMethod)abstractMethodList.get(i);
            // Only methods that are still abstract after overriding was resolved are kept. An
            // abstract method with a concrete override in the hierarchy was already replaced in
            // methodMap.
            if (!Modifier.isAbstract(method.getModifiers()))
            {
                // The i-- makes the loop re-check the element that shifted into slot i after the
                // removal.
                abstractMethodList.remove(method);
                i--;
            }
        }
        return abstractMethodList;
    }

    /**
     * Remove from methodList all methods that are private and not declared in tclass,
     * or package private and declared in another package
     * @param pkgs - JotPackage
     * @param tclass - where to check the priviliges
     * @param methodMap - list of methods
     */
    public static void removeInaccessibleMethods(JotPackages pkgs, JotClass tclass, List methodMap)
    {
        String tClassPkgName = JotNames.getPackageFromFullClassName(tclass.getName());

        for (int i = 0; i < methodMap.size(); i++)
        {
            JotMethod method = (JotMethod)methodMap.get(i);
            int mod = method.getModifiers();
            //remove private methods if we are not in the declaring class, remove package private methods if the declaring class is from other package

            boolean removeIt =  false;

            // Private members count as accessible only in their declaring class. Package-private
            // members count as accessible only within the same package, compared by qualified
            // package name.
            if (Modifier.isPrivate(mod) && !method.getDeclaringClass().equals(tclass))
                removeIt = true;
            else if (isPackagePrivate(mod) && !JotNames.getPackageFromFullClassName(method.getDeclaringClass().getName()).equals(tClassPkgName))
                removeIt = true;

            if (removeIt)
            {
                // The list is changed in place. The i-- re-checks the element that shifted into
                // slot i.
                methodMap.remove(i--);
            }
        }
    }

    /**
     * Remove from fieldList all fields that are private and not declared in superClass,
     * package private and declared in another package, or non static and declared neither
     * in superClass nor in its direct super class.
     * @param pkgs - JotPackage
     * @param superClass - from where search
     * @param fieldList - list of fields
     */
    public static void removeInaccessibleFields(JotPackages pkgs, JotClass superClass, List fieldList)
    {
        String tClassPkgName = JotNames.getPackageFromFullClassName(superClass.getName());

        for (int i = 0; i < fieldList.size(); i++)
        {
            JotField field = (JotField)fieldList.get(i);
            int mod = field.getModifiers();

            //remove private fields if we are not in the declaring class, remove package private fields if the declaring class is from other package
            if (Modifier.isPrivate(mod) && !field.getDeclaringClass().equals(superClass))
                fieldList.remove(i--);
            else if (isPackagePrivate(mod) && !JotNames.getPackageFromFullClassName(field.getDeclaringClass().getName()).equals(tClassPkgName))
                fieldList.remove(i--);
            else
            {
                // A field survives if superClass or its direct superclass declares it, or if it is
                // static. Other inherited instance fields are removed.
                if (field.getDeclaringClass().equals(superClass))
                    continue;//keep  and go further
                // Precondition: superClass must have a superclass whenever a non-private,
                // accessible field of another class reaches this check.
                if (field.getDeclaringClass().equals(superClass.getSuperclass().getJotClass()))
                    continue; //keep and go further - field of the direct super class
                if (Modifier.isStatic(mod))//statics are kept
                    continue;
                fieldList.remove(i--);
            }
        }
    }

    public static List getUniqueMethods(JotPackages pkgs, JotClass tclass)
    {
        List result = new ArrayList();
        HashMap methodMap = new HashMap();

        JotMethod [] methods = getAllMethods(tclass, pkgs, true);
        for (int i = 0; i < methods.length; i++)
        {
            JotMethod method = methods[i];
            // Static initializers appear as "<clinit>" and are never offered. Unlike
            // collectNonStaticMethods, static methods are kept here.
            if (method.getName().equals("<clinit>"))
                continue;//remove static initializers from list
            int mod = method.getModifiers();
            Object obj = methodMap.get(method.getName());
            if (obj == null)
                methodMap.put(method.getName(), method);
            else
            {
                List oldList;
                if (obj instanceof List)
                    oldList = (List)obj;
                else
                {
                    oldList = new ArrayList();
                    methodMap.put(method.getName(), oldList);
                    oldList.add(obj);
                }
                boolean containsInf = false;
                for (int j = 0; j < oldList.size(); j++)
                {
                    JotMethod oldMethod = (JotMethod)oldList.get(j);
                    if (sameSignature(method, oldMethod))
                    {
                        //a class method replaces the methods with the same signature, an interface method is skipped
                        if (!method.getDeclaringClass().isInterface())
                            oldList.remove(j--);
                        else
                            containsInf = true;
                    }
                }
                if (!containsInf)
                    oldList.add(method);
            }
        }
        for (Iterator it = methodMap.values().iterator(); it.hasNext();)
        {
            Object obj = it.next();
            if (obj instanceof List)
                result.addAll((List)obj);
            else
                result.add(obj);
        }
        // The list is sorted with the shared registry comparator, so the result has a fixed order.
        Collections.sort(result, registry);
        return result;
    }

    static void collectNonStaticMethods(JotMethod[] source, HashMap methodMap, JotClass tclass)
    {
        for (int i = 0; i < source.length; i++)
        {
            JotMethod method = source[i];
            if (method.getName().equals("<clinit>"))
                continue;//remove static initializers from list
            if (Modifier.isStatic(method.getModifiers()))
                    continue; //we want only non statics

            // methodMap maps a name to a single JotMethod, or to a List once a second method with
            // that name arrives. Readers must handle both shapes.
            Object obj = methodMap.get(method.getName());
            if (obj == null)
                methodMap.put(method.getName(), method);
            else
            {
                List oldList;
                if (obj instanceof List)
                    oldList = (List)obj;
                else
                {
                    oldList = new ArrayList();
                    methodMap.put(method.getName(), oldList);
                    oldList.add(obj);
                }
                boolean containsInf = false;
                for (int j = 0; j < oldList.size(); j++)
                {
                    JotMethod oldMethod = (JotMethod)oldList.get(j);
                    // A class method removes every earlier entry with its signature and is then
                    // appended. An interface method is dropped if any entry already has its
                    // signature. Because getAllMethods lists supertypes first, a concrete subclass
                    // override removes the inherited abstract declaration.
                    if (sameSignature(method, oldMethod))
                    {
                        //a class method replaces the methods with the same signature, an interface method is skipped
                        if (!method.getDeclaringClass().isInterface())
                            oldList.remove(j--);
                        else
                            containsInf = true;
                    }
                }
                if (!containsInf)
                    oldList.add(method);
            }

        }
    }


    public static List getOverridableMethods(JotClass tclass, JotPackages pkgs)
    {
        return getOverridableMethods(tclass, pkgs, false);
    }

    /**
     * Retrieve list of all inherited non static methods that can be overridden in tclass,
     * i.e. that are not final, not private, not package private from another package
     * and not declared in tclass itself.
     * @param tclass    class where to find methods
     * @param pkgs      package
     * @param includeDefaultConstructor if <code>true</code> then list will include also the accessible super class constructors that tclass does not declare
     */
    public static List getOverridableMethods(JotClass tclass, JotPackages pkgs, boolean includeDefaultConstructor)
    {
        List result = new ArrayList();
        HashMap methodMap = new HashMap();

        JotMethod [] methods = getAllMethods(tclass, pkgs, true);
        collectNonStaticMethods(methods, methodMap, tclass);
        //if include constructor option is on, retrieve missing constructors
        List strippedDefaultConstructors = includeDefaultConstructor? getUnmatchedConstructors(tclass, pkgs) : null;
        for (Iterator it = methodMap.values().iterator(); it.hasNext();)
        {
            Object item = it.next();
            if (item instanceof List)
                result.addAll((List)item);
            else
                result.add(item);
        }
        // Final and private methods are removed, and so are package-private ones from another
        // package, since tclass cannot override them.
        for (int i = 0; i < result.size(); i++)
        {
            JotMethod method = (JotMethod)result.get(i);
            int mod = method.getModifiers();
            //final and private methods can't be overriden
            //package private methods can be overriden only in the same package
            if (Modifier.isFinal(mod) || Modifier.isPrivate(mod)
                    || (isPackagePrivate(mod) && !JotNames.getPackageFromFullClassName(method.getDeclaringClass().getName()).equals(JotNames.getPackageFromFullClassName(tclass.getName())))
                    )
                result.remove(i--);
        }
        //remove methods declared in the class itself
        for (int i = 0; i < result.size(); i++)
        {
            // Methods tclass declares itself are dropped by comparing the declaring class name.
            JotMethod oMethod = (JotMethod)result.get(i);
            if (oMethod.getDeclaringClass().getName().equals(tclass.getName()))
                result.remove(i--);
        }
        // Missing constructors are appended before the sort, so they are ordered together with the
        // methods.
        if (strippedDefaultConstructors != null)
            result.addAll(strippedDefaultConstructors);
        Collections.sort(result, registry);
        return result;
    }

    static public List getUnmatchedConstructors(JotClass tclass, JotPackages pkgs)
    {
        // The result is null when tclass has no superclass or is anonymous. It is an empty list
        // when the superclass cannot be resolved.
        List result = null;

        //if local class has no superclass or is anonymous then ignore it
        if (tclass.getSuperclass() != null && (!(tclass instanceof JotAnonymousClass)))
        {
            result = new ArrayList();
            JotClass superClass = tclass.getSuperclass().getJotClass();
            if (superClass == null)
            {
                StatusMessages.setStatusText("Unable to resolve class " + tclass.getSuperclass().getName(), true);
            } else
            {
                JotClass cls = resolveClass(superClass, pkgs, true);
                if (cls == null)
                    cls = superClass;

                JotConstructor [] superConstructor;
                if (cls.getName().equals("java.lang.Object"))
                    superConstructor = cls.getConstructors(); //we need to get all the constructors and not only declared ones
                else
                    superConstructor = cls.getDeclaredConstructors();
                JotConstructor[] ownConstructors = tclass.getDeclaredConstructors();
                for (int i = 0; i < superConstructor.length; i++)
                {
                    JotMethod method = superConstructor[i];
                    int mod = method.getModifiers();
                    // Private constructors are skipped, and so are package-private ones from
                    // another package, since a subclass could not call them.
                    if (Modifier.isPrivate(mod) || (isPackagePrivate(mod) && !JotNames.getPackageFromFullClassName(method.getDeclaringClass().getName()).equals(JotNames.getPackageFromFullClassName(tclass.getName()))))
                        continue; //skip non accessible constructors
                    //search in ownConstructors if there is constructor with same signature
                    boolean found = false;
                    for (int j = 0; j < ownConstructors.length; j++)
                    {
                        JotConstructor oConstructor = ownConstructors[j];
                        // The names are ignored because a superclass constructor and an own
                        // constructor carry different class names. Only the parameter lists are
                        // compared.
                        if (sameSignature(method, oConstructor, true))
                        {
                            found = true;
                            break;
                        }
                    }
                    if (!found)
                        result.add(method);
                }
            }
            // Only the created list is sorted here. The null result skips this.
            Collections.sort(result, registry);
        }
        return result;
    }


    /**
     * Returns true if modifier represents package private acccess
     */
    public static boolean isPackagePrivate(int modifier)
    {
        // Example: modifiers 0, or only static and final, count as package private.
        return !Modifier.isPublic(modifier) && !Modifier.isProtected(modifier) && !Modifier.isPrivate(modifier);
    }

    /**
     * Sets the superclass of the container class and optionally fills it with stubs for abstract methods of the superclass.
     * @param editor - editor pane object
     * @param project - project context object
     * @param container - class object being modified
     * @param superclass - the class to extend
     * @param optimize - whether imports should be optimized
     * @param importPosition - position where impots are to be added
     * @param implementMethods - if true then stubs for the abstract methods missing in the container are added
     * @param prefix - prefix of generated variable names
     * @param suffix - suffix of generated variable names
     * @param addTodo - parameter passed to insertMethods
     * @param generateComment - parameter passed to insertMethods
     */
    public static boolean setSuperclassStubs(EditorPane editor, JBProject project, JotClassSource container,
                                             JotClass superclass, boolean optimize,
                                             int importPosition, boolean implementMethods,
                                             String prefix, String suffix, boolean addTodo, boolean generateComment)
    {
        boolean res = true;
        JotPackages pkgs = project.getJotPackages();
        if (implementMethods)
        {
            List abstr_methods = new ArrayList();
            List mthdList = getAbstractMethods(superclass, pkgs);

            for (int i = 0; i < mthdList.size(); i++)
            {
                JotMethod method = (JotMethod)mthdList.get(i);
                //add methods only if they are not existing
                if (!hasMatchingMethod(container, method))
                     abstr_methods.add(method);
            }
            //add extends
            container.setSuperclass(JotNames.getShortClassName(superclass.getName()));
            // setSuperclass above runs before insertMethods for the same reason: insertMethods
            // commits the file, and the extends clause must be part of that commit. The abstract
            // methods are collected from superclass and checked against the container before the
            // container changes.
            res = insertMethods(editor, project, container, abstr_methods, optimize, importPosition, prefix, suffix,
                                    addTodo, generateComment, false);
        } else
        {
            //add extends
            container.setSuperclass(JotNames.getShortClassName(superclass.getName()));
            pkgs.commit(container.getDeclaringFile());
            pkgs.release(container.getDeclaringFile());
        }
        if (res)
            ImportEditor.insertImport(editor, JotNames.getPackageFromFullClassName(superclass.getName()),
                    JotNames.getShortClassName(superclass.getName()), optimize, importPosition);
        return res;
    }

    /**
     * Returns true if the method is a constructor.
     * @param method - JotMethod object
     * @return true if the method is a constructor
     */
    public static boolean isConstructor(JotMethod method)
    {
        if (method == null)
            return false;
        // Compiled classes name constructors "<init>", source classes use the short class name. A
        // null method is never a constructor.
        return method.getName().equals("<init>") || method.getName().equals(JotNames.getShortClassName(method.getDeclaringClass().getName()));
    }

    /**
     * Resolves the class with the qualified name of the given class.
     * If includeSuper is false the compiled class is returned, otherwise the class from its source file
     * or the imported class.
     * @param jotClass - class to resolve
     * @return - resolved class or null if not found
     */
    public static JotClass resolveClass(JotClass jotClass, JotPackages pkgs, boolean includeSuper)
    {
        JotClass resolvedCls = null;

        JotFile declFile = null;
        if (!includeSuper)
        {
            resolvedCls = pkgs.getClass(jotClass.getName(), 1);
            if (resolvedCls == null)
            {
                Url curl = pkgs.getUrl(jotClass.getName(), 1);
                if (curl != null)
                    declFile = pkgs.getFile(curl);
                if (declFile != null)
		            resolvedCls = findClass(declFile, jotClass.getName());
            }
            if (resolvedCls != null)
            {
                // If the class file was reloaded, the object found above belongs to the released
                // file, so the class is looked up again.
                if (checkReloaded(pkgs, resolvedCls))
                {
                    resolvedCls = pkgs.getClass(resolvedCls.getName(), 1);
                    if (resolvedCls == null)
                    {
                        Url curl = pkgs.getUrl(jotClass.getName(), 1);
                        declFile = curl != null ? pkgs.getFile(curl) : null;
                        if (declFile != null)
		                    resolvedCls = findClass(declFile, jotClass.getName());
                    }
                }
            }
        } else
        {
            // A source class is reread if needed and taken from its own declaring file. Other
            // classes are looked up by name and then resolved once more through this method.
            if (jotClass instanceof JotClassSource)
            {
                declFile = ((JotClassSource)jotClass).getDeclaringFile();
                checkReloaded(pkgs, jotClass);
                resolvedCls = declFile.getClass(jotClass.getName());
                if (resolvedCls == null)
                    resolvedCls = findClass(declFile, jotClass.getName());
            } else
            {
                resolvedCls = pkgs.getClass(jotClass.getName(), 2);
                if (resolvedCls == null)
                {
                    Url curl = pkgs.getUrl(jotClass.getName(), 2);
                    if (curl != null)
                        declFile = pkgs.getFile(curl);
                    if (declFile != null)
                        resolvedCls = findClass(declFile, jotClass.getName());
                }
                if (resolvedCls != null)
                    resolvedCls = resolveClass(resolvedCls, pkgs, includeSuper);
            }
        }
        return resolvedCls;
    }

    /**
     * Checks whether the file of the class was reloaded. Source files are reread if needed; class files
     * are released when they are newer than the time stamp stored with the class.
     * @return true if the class was reloaded
     */
    public static boolean checkReloaded(JotPackages pkgs, JotClass anyClass)
    {
        boolean reloaded = false;
        JotFile file = anyClass.getFile();
        if (file instanceof JotSourceFile)
            reloaded = pkgs.checkReread((JotSourceFile)file);
        else
        {
            JotClass classFile = pkgs.getClass(anyClass.getName(), 2);
            if (classFile != null)
            {
                //reload if the stored time stamp is missing or older than the file
                Long fileDate = (Long)anyClass.getUserData(timeStampKey);
                long modTime = VFS.getLastModified(((JotFile)anyClass.getFile()).getUrl());
                // No stored stamp, or a stamp older than the file, triggers a reload. For example,
                // a stamp of 1000 against a modification time of 1200 releases the file and stores
                // 1200 on the newly fetched class. The first check of a class file always reloads.
                if (fileDate == null || fileDate < modTime)
                {
                    pkgs.release(file);
                    classFile = pkgs.getClass(anyClass.getName(), 1);
                    if (classFile != null)
                        classFile.addUserData(timeStampKey, new Long(modTime));
                    reloaded = true;
                }
            }
        }
        return reloaded;
    }

    /**
     * Returns the class name for top level classes
     * @return String - class name, or null for inner and anonymous classes
     */
    public static String getTopLevelClassName(JotClass cls)
    {
        String topLevelName = null;
        if (!(cls instanceof JotAnonymousClass) && !(cls instanceof JotInnerClass))
            topLevelName = cls.getName();
        return topLevelName;
    }

    /**
     * Returns Jotclass or JotClassSouce from file object having the qualified class name as passed
     * @param qualifiedClassName
     * @param file
     * @return JotClass or JotClassSouce
     */
    public static JotClass findClass(JotFile file, String qualifiedClassName)
    {
        // Inner and anonymous classes are not found directly by name. Their top-level class is
        // located first, then its classes are searched.
        JotClass cls = file.getClass(qualifiedClassName);
        if (cls == null)
        {
            //for inner or anonymous class search in the top level class
            String className = StubGenerator.toTopLevelClassName(qualifiedClassName, file.getPackage());
            cls = file.getClass(className);
            if (cls != null)
                cls = findClassIn(HintBuilder.getInnerClasses((JotClassSource) cls),
                        qualifiedClassName);
        }
        return cls;
    }

    /**
     * Finds Jot class having name <code>className</code> in <code>collection</code>
     * inner classes should be recursively checked
     */
    public static JotClass findClassIn(JotClass[] classList, String className)
    {
        JotClass jotClass = null;
        for (int i = 0; i < classList.length && jotClass == null; i++)
        {
             JotClass cls = classList[i];
             //if not for inner class then we have proper class having name equal to className
             if (cls.getName().equals(className))
             {
                 jotClass = cls;
                 break;
             }
             // Only classes whose name is a prefix of className can contain it. The loop keeps
             // going if a descent returns null.
             if (className.startsWith(cls.getName()))
                 jotClass = findClassIn(HintBuilder.getInnerClasses((JotClassSource)cls), className);
        }
        return jotClass;
    }

    /**
     * Returns the qualified name of the top level class containing the given class.
     */
    public static String toTopLevelClassName(String className, String pkgName)
    {
        String pureClassName;

        // Example: ("a.b.Outer$1", "a.b") strips the package to "Outer$1" and cuts at '$' to
        // "Outer". ("a.b.Outer.Inner", "a.b") cuts at the first '.' to "Outer". A qualified
        // className outside pkgName throws IllegalArgumentException.
        if ("".equals(pkgName) || pkgName == null || className.indexOf('.') == -1)
            pureClassName = className;
        else
        {
            if (!className.startsWith(pkgName))
                throw new IllegalArgumentException("Passed class name "+className+ " doesn't match to passed package "+pkgName);
            pureClassName = className.substring(pkgName.length() + 1, className.length());
        }
        // '$' is looked for first. '.' is used only when there is no '$'.
        int anondlass = pureClassName.indexOf('$');
        if (anondlass == -1)
            anondlass = pureClassName.indexOf('.');
        if (anondlass != -1)
            pureClassName =  pureClassName.substring(0, anondlass);
        return JotNames.getClassName(pkgName, pureClassName);
    }
    /**
     * Lets a caller replace the signature parts and modifiers of an added stub. writeBody
     * returning true suppresses the default body.
     */
    public interface StubHooks
    {
        public String methodName(JotMethod method);
        public JotParameter[] parameters(JotMethod method);
        public JotType returnType(JotMethod method);
        public JotType[] throwTypes(JotMethod method);
        public int modifiers(JotMethod method);
        /** Returns true if the hook has written the method body itself. */
        public boolean writeBody(JotMethod method, List argumentNames);
    }
    /**
     * These defaults pass the method's own values through. Subclasses only have to supply
     * writeBody.
     */
    public static abstract class DefaultStubHooks implements StubHooks
    {
        public String methodName(JotMethod method)
        {
            return method.getName();
        }

        public JotParameter[] parameters(JotMethod method)
        {
            return method.getParameters();
        }

        public JotType returnType(JotMethod method)
        {
            return method.getReturnType();
        }

        public JotType[] throwTypes(JotMethod method)
        {
            return method.getThrowSpecifiers();
        }

        public int modifiers(JotMethod method)
        {
            return method.getModifiers();
        }

        public abstract boolean writeBody(JotMethod target, List parNameList);
    }
}
