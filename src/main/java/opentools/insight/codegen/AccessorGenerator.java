package opentools.insight.codegen;

import com.borland.jbuilder.jot.JotClass;
import com.borland.jbuilder.jot.JotClassSource;
import com.borland.jbuilder.jot.JotCodeBlock;
import com.borland.jbuilder.jot.JotComment;
import com.borland.jbuilder.jot.JotCommentable;
import com.borland.jbuilder.jot.JotField;
import com.borland.jbuilder.jot.JotMarker;
import com.borland.jbuilder.jot.JotMethod;
import com.borland.jbuilder.jot.JotMethodSource;
import com.borland.jbuilder.jot.JotNames;
import com.borland.jbuilder.jot.JotParameter;
import com.borland.jbuilder.jot.JotSourceFile;
import com.borland.jbuilder.jot.JotType;
import com.borland.jbuilder.jot.JotVariable;
import com.borland.jbuilder.jot.JotVariableDeclaration;
import com.borland.jbuilder.node.JBProject;

import java.awt.Color;
import java.lang.reflect.Modifier;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import opentools.codegen.JavaKeywords;
import opentools.codegen.StatusMessages;
import opentools.codegen.StubGenerator;
import opentools.insight.javadoc.JavaDocGenerator;

/************************************************************************
 * <p>
 * Title:       AccessorGenerator
 * </p><p>
 * Description: Class that is responsible for adding getter and/or setter
 *              methods to the class
 * </p>
 ************************************************************************/

public class AccessorGenerator {
  
  /**
   * Return value for the {@link #getAccessorFlags(JotField, JotMethod[] methods, String, String)} 
   * method that indicates that no accessor should be generated
   */
  public static final int NONE = 0;
  /**
   * Return value for the {@link #getAccessorFlags(JotField, JotMethod[] methods, String, String)} 
   * method that indicates that only setter should be generated
   */
  public static final int SETTER = 1;
  /**
   * Return value for the {@link #getAccessorFlags(JotField, JotMethod[] methods, String, String)} 
   * method that indicates that only getter should be generated
   */
  public static final int GETTER = 2;
  /**
   * Return value for the {@link #getAccessorFlags(JotField, JotMethod[] methods, String, String)}
   * method that indicates that both setter and getter should be generated
   */
  public static final int BOTH = SETTER | GETTER;

  /**
   * Description of the generated getter method (pattern)
   */
  protected static final String getterDescription = "Gets the value of {0} field ";
  /**
   * Description of the generated setter method (pattern)
   */
  protected static final String setterDescription = "Assigns the value to {0} field ";
  /**
   * Description of the value parameter (pattern)
   */
  protected static final String valueDescription = "value of {0} field";
  /**
   * Description of the new value parameter (pattern)
   */
  protected static final String newValueDescription = "new value of {0} field";
  
  /**
   * Static, so one value is shared by every call. setLastSource fills it only while it is null,
   * and only reset() clears it.
   */
  protected static JotMethodSource lastSource = null;
  
  /**
   * Checks the class and tells whether setter and/or getter accessor methods
   * should be generated for the field (and can be added). It checks for method
   * signatures, accessibility and finality of methods already existing in the
   * class.
   *
   * @param field a {@link JotField} instance to generate accessors for.
   * @param methods - array of all JotMethod objects registered for the class.
   * @param prefix name prefix to strip off before appending to method name.
   * @param suffix name suffix to strip off before appending to method name.
   * @return a combination of GETTER, SETTER flags that indicate that the
   * corresponding accessor already exists or can't be added, or <code>NONE</code>
   * if both of them can be generated.
   */
  public static int getAccessorFlags(JotField field, JotMethod[] methods,
                                     String prefix, String suffix) {
    // A bit is set whenever the matching conflict check returns true. A final field always gets
    // the SETTER bit, whatever methods exist.
    int result = NONE;

    String fieldClassName = ((JotField)field).getDeclaringClass().getName();
    // capitalize needs a non-empty string. stripAffixes returns the original name rather than an
    // empty one.
    String fieldName = capitalize(
                        stripAffixes(((JotVariable)field).getName(), prefix, suffix)
                       );
    JotType fieldType = ((JotVariable)field).getType();
    String fieldTypeName = ((JotVariable)field).getType().getName();
    String getterName = toGetterName(fieldName);

    boolean isStaticField = isStaticField(field);

    if (hasGetterConflict(getterName, fieldClassName, methods, ((JotVariable)field).getType(), isStaticField)) {
      result |= GETTER;
    }
    else if (isBooleanType(fieldTypeName)) {
      if (hasGetterConflict(toBooleanGetterName(fieldName), fieldClassName, methods,
                            ((JotVariable)field).getType(), isStaticField)) {
        result |= GETTER;
      }
    }
    if (isFinalField(field)) {
      result |= SETTER;
    }
    else if (hasSetterConflict(toSetterName(fieldName), fieldClassName, methods, fieldType, isStaticField)) {
      result |= SETTER;
    }

    return result;
  }


  /**
   * Matches the primitive and the wrapper, by simple or fully qualified name. Fields of these
   * types get "is" getter names.
   */
  public static boolean isBooleanType(String typeName) {
    boolean result = false;
    if (typeName.equals("java.lang.Boolean")) {
      result = true;
    }
    else if (typeName.equals("Boolean")) {
      result = true;
    }
    else if (typeName.equals("boolean")) {
      result = true;
    }
    return result;
  }


  /**
   * Helper function. Checks whether implementation for the specific method
   * already exists in the class.
   */
  protected static boolean hasConflictingMethod(List methods, String className) {
    // Stops at the first method that is either declared in className itself or final in any class.
    boolean result = false;
    Iterator i = methods.iterator();
    while (i.hasNext()) {
      JotMethod m  = (JotMethod)i.next();
      if (m.getDeclaringClass().getName().equals(className)) {
        result = true;
        break;
      }
      else if (isFinalMethod(m)) {
        result = true;
        break;
      }
    }
    return result;
  }

  /**
   * Checks whether found method can be inherited and overriden. For instance
   * private members can't be accessed from subclasses, therefore evaluated
   * to 'false'
   */
  protected static boolean isVisibleInherited(List methods, String className, boolean isStatic) {
    boolean visible = false;
    // Only one method decides the result: the last one in list order that is not declared in
    // className. The break after it ends the loop. An empty list, or one holding only methods of
    // className, yields false.
    for (int i = methods.size()-1; i>=0; i--) {
      JotMethod m = (JotMethod)methods.get(i);
      if (m.getDeclaringClass().getName().equals(className)) {
        // ignore declaring class
        continue;
      }
      if (isAbstractMethod(m)) {
        visible = false;
      }
      else if (isFinalMethod(m)) {
        visible = false;
      }
      else if (isPrivateMethod(m)) {
        visible = false;
      }
      else if (isPackagePrivate(m) &&
               !JotNames.getPackageFromFullClassName(className).equals(
                JotNames.getPackageFromFullClassName(m.getDeclaringClass().getName()))) {
        visible = false;
      }
      else {
        visible = true;
      }
      break;
    }
    return visible;
  }

  /**
   * Helper function. Searches the list of methods and returns the one declared
   * in the specified class (null if no such method found)
   */
  protected static JotMethod findMethodInClass(List methods, String className) {
    JotMethod result = null;
    Iterator i = methods.iterator();
    while (i.hasNext()) {
      JotMethod m = (JotMethod)i.next();
      if (m.getDeclaringClass().getName().equals(className)) {
        result = m;
        break;
      }
    }
    return result;
  }

  /**
   * Verifies whether at least one method in a list, declared outside the
   * given class, is final or conflicts in its 'static' modifier
   */
  protected static boolean hasConflictingImplementation(List methods, String className, boolean isStatic) {
    boolean result = false;
    Iterator i = methods.iterator();
    while (i.hasNext()) {
      JotMethod m = (JotMethod)i.next();
      if (m.getDeclaringClass().getName().equals(className)) {
        // ignore declaring class
        continue;
      }
      if (isFinalMethod(m)) {
        result = true;
        break;
      }
      else if (checkStaticConflict(m, isStatic, className)) {
        result = true;
        break;
      }
    }
    return result;
  }

  /**
   * Checks the methods that match the getter name. Returns 'true' if the
   * getter name can't be used or an existing method conflicts with it.
   */
  public static boolean hasGetterConflict(String getterName, String string, JotMethod[] jotMethods, JotType jotType, boolean isStatic) {
    // A null list from findMatchingGetters, meaning an incompatible return type, counts as a
    // conflict.
    boolean result = true;
    List methods = findMatchingGetters(getterName, jotMethods, jotType, string);
    if (methods != null) {
      result = hasConflictingMethod(methods, string);
      if (!result) {
        result = checkConflicts(methods, isStatic, string);
      }
    }
    return result;
  }

  /**
   * Checks the methods that match the setter name. Returns 'true' if the
   * setter name can't be used or an existing method conflicts with it.
   */
  public static boolean hasSetterConflict(String setterName, String string, JotMethod[] jotMethods, JotType jotType, boolean isStatic) {
    boolean result = true;
    List methods = findMatchingSetters(setterName, jotMethods, jotType, string);
    if (methods != null) {
      result = hasConflictingMethod(methods, string);
      if (!result) {
        result = checkConflicts(methods, isStatic, string);
      }
    }
    return result;
  }


  /**
   * Helper function. Used to verify whether the 'static' modifiers of both
   * matching and assigned accessors do conform
   * @param method {@link JotMethod} instance being checked
   * @param isStatic indicate the assigned accessor 'static' modifier
   * @param declaringClass the name of declaring class, or null
   * @return 'true' is a conflict takes place, 'false' otherwise
   */
  protected static boolean checkStaticConflict(JotMethod method, boolean isStatic,
                                             String declaringClass) {
    // A conflict is exactly a mismatch between the method's static modifier and isStatic. Each
    // conflict also posts a red status message, so one check can show several warnings.
    // declaringClass is not used.
    boolean result = false;
    if (!isStaticMethod(method)) {
      if (isStatic) {
        result = true;
        reportStaticMismatch(method, isStatic);
      }
    }
    else if (!isStatic) {
      result = true;
      reportStaticMismatch(method, isStatic);
    }
    return result;
  }

  protected static boolean checkConflicts(List methods, boolean isStatic,
                                             String declaringClass) {
    boolean result = false;
    int index;
    JotMethod method;
    for (index = methods.size()-1; index>=0; index--) {
      method = (JotMethod)methods.get(index);
      if (checkStaticConflict(method, isStatic, declaringClass)) {
        result = true;
        break;
      }
    }
    return result;
  }

  /**
   * Tells whether specified accessor can be generated and added to the class.
   * @param field a {@link JotField} instance to check for.
   * @param methods list containing all matching methods found in the
   *        destination class
   * @param declaringClass name of the destination class
   * @param isInherited flag that tells whether method being verified can be
   *        accessed in the destination class
   * @param  isSetter flag that distinguishes setter (true) and getter (false)
   * @param isStatic indicates the 'static' modifier of the accessor being
   *        verified
   */
  protected static boolean canGenerateAccessor(JotField field, List methods,
                                             String declaringClass, boolean isInherited,
                                             boolean isSetter, boolean isStatic) {

    boolean result = true;
    if (methods == null) {
      result = false;
    }
    else {
        // Final or static-mismatched implementations are checked only for inherited methods. A
        // static mismatch also posts a warning.
        if (isInherited) {
          // verify static usage conformance
          if (hasConflictingImplementation(methods, declaringClass, isStatic)) {
            result = false;
          }
        }
        if (result) {
          // A method already declared in the destination class always blocks generation, whatever
          // isInherited says.
          if (findMethodInClass(methods, declaringClass) != null) {
            // already found at destination class -> no generation
            result = false;
          }
          else if (isFinalField(field) && isSetter) {
            // field is final -> no setter
            result = false;
          }
        }
      }
    return result;
  }

  /**
   * Searches the class for the methods that match the getter name, return
   * type does match and number of parameters is zero.
   * Returns list containing selected methods or null if the getter name can
   * not be used.
   */
  public static List findMatchingGetters(String getterName, JotMethod[] methods,
                                         JotType cls, String destClass) {
    int index;
    List result = new ArrayList();
    int numMethods = methods.length;
    JotMethod next = null;
    String nextDeclaringClass = null;
    String baseType = null;
  exit:
    {
      for (index = numMethods-1; index >= 0; index--) {
        next = methods[index];
        String name = next.getName();
        if (!name.equals(getterName)) {
          continue;
        }
        if (next.getParameters().length != 0) {
          continue;
        }
        // One same-named, parameterless method with an incompatible return type makes the whole
        // getter name unusable. The list becomes null and scanning stops.
        if (!checkReturnType(cls, next, destClass)) {
          // incompatible return type
          result = null;
          break exit;
        }
        // Scanning runs from the end and each match is inserted at index 0, so the list keeps the
        // order of the methods array.
        result.add(0, next);
      }
      if (nextDeclaringClass != null) {
        reportCodeGenerationError(nextDeclaringClass, getterName,
                                  " different return type (" + baseType + ")");
        result = null;
      }
    }
    return result;
  }


  /**
   * Helper function for the getter check.
   * @param jotType expected return type of the method, null for a setter
   *        (return type must be 'void')
   * @param next method object found to be processed
   * @param destClass name of destination class (where designated getter does
   *        belong)
   */
  protected static boolean checkReturnType(JotType jotType, JotMethod next,
                                           String destClass) {
    boolean result = true;
    JotType returnType = next.getReturnType();

    String nextDeclaringClass = null;
    int index = 0;
    boolean equivalent;
    if (jotType == null) {
      equivalent = returnType.getName().equals("void");
    }
    else {
      equivalent = returnType.equals(jotType);
    }
    // A mismatching return type is tolerated for a final method, for a package-private method
    // outside destClass's package, and for a private method of another class. Any other mismatch
    // returns false and posts a red status message.
    if (!equivalent) {
      // incompatible return types
      nextDeclaringClass = next.getDeclaringClass().getName();
      if (isFinalMethod(next)) {
        result = true;
      }
      else if (isPackagePrivate(next)) {
        if (JotNames.getPackageFromFullClassName(nextDeclaringClass).equals(
            JotNames.getPackageFromFullClassName(destClass))) {
          result = false;
        }
      }
      else {
        if (isPrivateMethod(next)) {
          if (nextDeclaringClass.equals(destClass)) {
            result = false;
          }
        }
        else {
          result = false;
        }
      }
    }
    if (!result) {
      reportCodeGenerationError(nextDeclaringClass, next.getName(),
                                "different return type (" + returnType.getName() + ")");
    }
    return result;
  }


  /**
   * Searches the class for the methods that match the setter name,
   * parameters number does match, parameter type is the same
   * as type of field and return type is <code>void</code>.
   * Returns list containing selected methods or null if
   * the setter name can't be used.
   */
  public static List findMatchingSetters(String setterName, JotMethod[] methods,
                                         JotType cls, String destClass) {
    int index;
    List result = new ArrayList();
    JotMethod next;
  exit:
    {
      for (index = methods.length-1; index>=0; index--) {
        next = methods[index];
        String name = next.getName();
        if (!name.equals(setterName)) {
          continue;
        }
        JotParameter[] parameters = next.getParameters();
        if (parameters.length != 1) {
          continue;
        }
        // The parameter type must equal the field type exactly. An overload taking another type is
        // skipped and never blocks the setter name.
        if (!parameters[0].getType().equals(cls)) {
          continue;
        }
        JotType returnType = next.getReturnType();
        // Passing null as the expected type means the return type must be void.
        if (!checkReturnType(null, next, destClass)) {
          // incompatible return types
          result = null;
          break exit;
        }
        result.add(0, next);
      }
    }
    return result;
  }

  protected static void reportCodeGenerationError(String nextDeclaringClass,
                                                  String methodName, String reason) {
    String warning = "Unable to generate code for the method " + methodName +
      ". Implementation of such method is already exists with " + reason;
    if (nextDeclaringClass != null) {
      warning += " in class " + nextDeclaringClass;
    }
    StatusMessages.setStatusText(warning, Color.red, true);
  }

  /**
   * Helper function to generation of a warning when use of static modifiers
   * does not conform. The message contains description of method that
   * already exists and has different 'static' modifiers, and name of class
   * where such method has been found.
   * @param method {@link JotMethod} instance that has different 'static'
   *        modifier
   * @param isStatic
   */
  protected static void reportStaticMismatch(JotMethod method, boolean isStatic) {
    String warning = "Unable to generate ";
    String mismatch = null;
    if (isStatic) {
      warning += "static ";
      mismatch = "non-static ";
    }
    else {
      warning += "non-static ";
      mismatch = "static ";
    }
    warning += "method " + method.getName();
    warning += " since " + mismatch + "implementation exists";
    String methodDeclaringClassName = null;
    JotClass jotClass = method.getDeclaringClass();
    if (jotClass != null) {
      methodDeclaringClassName = jotClass.getName();
    }
    if (methodDeclaringClassName != null) {
      warning += " in class " + methodDeclaringClassName;
    }
    StatusMessages.setStatusText(warning, Color.red, true);
  }


  /**
   * Helper function (for internal use)
   * @return name of getter method for given field name
   */
  public static String toGetterName(String fieldName) {
    return "get" + fieldName;
  }

  /**
   * Helper function (for internal use)
   * @return name of getter method for given field name with according
   *         conversion (for boolean type)
   */
  public static String toBooleanGetterName(String fieldName) {
    String result = "get";
    // The "is" test ignores case. "Active" gives "isActive", while "IsOpen" gives "getIsOpen" and
    // "Island" gives "getIsland".
    if (!fieldName.toLowerCase().startsWith("is")) {
      result = "is";
    }
    result += fieldName;
    return result;
  }

  /**
   * Helper function (for internal use)
   * @return name of setter method for given field name
   */
  public static String toSetterName(String fieldName) {
    return "set" + fieldName;
  }

  /**
   * Helper function (for internal use)
   * @return string equivalent with first character converted to upper case
   */
  public static String capitalize(String str) {
    // An empty string throws StringIndexOutOfBoundsException.
    char c = str.charAt(0);
    String c2 = (new Character(Character.toUpperCase(c))).toString();
    StringBuffer buf = new StringBuffer(c2);
    if (str.length() > 1) {
      buf.append(str.substring(1));
    }
    return buf.toString();
  }

  /**
   * Helper function (for internal use)
   * @return string equivalent with first character converted to lower case
   */
  public static String uncapitalize(String str) {
    char c = str.charAt(0);
    String c2 = (new Character(Character.toLowerCase(c))).toString();
    StringBuffer buf = new StringBuffer(c2);
    if (str.length() > 1) {
      buf.append(str.substring(1));
    }
    return buf.toString();
  }

  /**
   * Helper function (for internal use)
   * @return string equivalent with last character converted to upper case
   */
  public static String upperCaseLast(String str) {
    // Example: "int" becomes "inT". An empty string throws.
    char c = str.charAt(str.length()-1);
    String c2 = (new Character(Character.toUpperCase(c))).toString();
    StringBuffer sb = new StringBuffer();
    if (str.length() > 1) {
      sb.append(str.substring(0, str.length()-1));
    }
    sb.append(c2);
    return sb.toString();
  }

  /**
   * Checks if the specific field is final
   * @see Modifier#isFinal(int)
   */
  public static boolean isFinalField(JotField field) {
    return Modifier.isFinal(field.getModifiers());
  }

  public static boolean isStaticField(JotField field) {
    return Modifier.isStatic(field.getModifiers());
  }

  public static boolean isAbstractMethod(JotMethod m) {
    return Modifier.isAbstract(m.getModifiers());
  }

  public static boolean isPrivateMethod(JotMethod m) {
    return Modifier.isPrivate(m.getModifiers());
  }
  public static boolean isPackagePrivate(JotMethod m) {
    return StubGenerator.isPackagePrivate(m.getModifiers());
  }
  public static boolean isFinalMethod(JotMethod m) {
    return Modifier.isFinal(m.getModifiers());
  }

  public static boolean isStaticMethod(JotMethod m) {
    return Modifier.isStatic(m.getModifiers());
  }

  /**
   * Helper function, returns field name suitable for use in methods, with
   * specific prefix and suffix stripped off
   * @param fieldName original name of the field
   * @param prefix prefix string that does stand at the beginning of field name
   * @param suffix suffix string that does stand at the end of field name
   */
  public static String stripAffixes(String fieldName, String prefix, String suffix) {
    String result = fieldName;
    if (prefix != null) {
      // Each affix is removed at most once. "m_countX" with prefix "m_" and suffix "X" gives
      // "count".
      if (result.startsWith(prefix)) {
        result = result.substring(prefix.length());
      }
    }
    if (suffix != null) {
      if (result.endsWith(suffix)) {
        result = result.substring(0, result.length()-suffix.length());
      }
    }
    // Field "m_" with prefix "m_" strips to "", so "m_" is kept. Whitespace-only results are
    // restored too, which keeps capitalize away from empty strings.
    if (result.trim().length() == 0) {
      // cleaning failed, restore original name
      result = fieldName;
    }
    return result;
  }

  /**
   * Helper function. Builds name of the argument (parameter or 'new value'),
   * according to the generation settings and affixes being stripped
   * @param fieldName original name of the field
   * @param prefix prefix as defined for accessor generation
   * @param postfix postfix as defined for accessor generation
   * @param affixPrefix prefix that was stripped from field name
   * @param affixPostfix postfix that was stripped from field name
   * @param isStatic
   */
  public static String buildPropertyName(String fieldName, String prefix,
                                         String postfix, String affixPrefix,
                                         String affixPostfix, boolean isStatic) {
    // Examples: with no prefix, no postfix and no strip affixes, "count" becomes "countValue" and
    // "Count" becomes "count". With prefix "a" and no postfix, "count" becomes "aCount".
    String cap = capitalize(fieldName);
    StringBuffer buf = new StringBuffer();
    boolean startWithLower = false;
    if (prefix != null) {
      buf.append(prefix);
      buf.append(cap);
    }
    else {
      String uncap = uncapitalize(fieldName);
      startWithLower = Character.isLowerCase(fieldName.charAt(0));
      buf.append(uncap);
    }
    if (postfix != null) {
      buf.append(postfix);
    }
    else {
      if (prefix == null) {
        if (affixPrefix != null || affixPostfix != null) {
          // affixes had been stripped, add only for static fields
          if (isStatic) {
            buf.append("Value");
          }
        }
        else {
          if (startWithLower) {
            buf.append("Value");
          }
        }
      }
    }
    String result = buf.toString();
    // Example: instance field "m_int" stripped to "int" yields the keyword "int", which becomes
    // "inT".
    if (JavaKeywords.isKeyword(result)) {
      // not a valid Java identifier
      result = upperCaseLast(result);
    }

    return result;
  }
  /**
   * Build modifiers to apply to created method
   * @param isStatic should we add the static modifier
   * @return modifiers 
   */
  protected static int buildModifiers(boolean isStatic) {
    // Generated accessors are always public. Static is added only when the field is static.
    int result = Modifier.PUBLIC;
    if (isStatic) {
      result |= Modifier.STATIC;
    }
    
    return result;
  }
  /**
   * Builds taglet documentation body for specific getter method
   * (with support of <i>fieldName</i> parameter)
   */
  protected static String getterDocPattern(JBProject project) {
    return getterDescription;
  }
  /**
   * Builds taglet documentation body for specific setter method
   * (with support of <i>fieldName</i> and <i>newValueTag</i> parameters)
   */
  protected static String setterDocPattern(JBProject project) {
    return setterDescription;
  }
  /**
   * Builds taglet documentation body for 'return' tag
   * (with support of <i>fieldName</i> parameter)
   */
  protected static String valueDocPattern(JBProject project) {
    return valueDescription;
  }
  /**
   * Builds taglet documentation body for 'newValue' tag
   * (with support of <i>fieldName</i> parameter)
   */
  protected static String newValueDocPattern(JBProject project) {
    return newValueDescription;
  }

  /**
   * Generates appropriate taglets for the given field
   * @param fieldName name of the field being processed
   * @param methodSource {@link JotMethodSource} interface
   * @param project reference to an instance of plugin
   */
  protected static void addDocumentation(boolean methodWithJavadoc,
                                         boolean documentParameters,
                                         String fieldName,
                                         JotMethodSource methodSource,
                                         JBProject project,
                                         boolean needAddBlankLine,
                                         boolean isGetter) {
    JotClassSource jotClass = (JotClassSource)methodSource.getDeclaringClass();
    // Without javadoc only the optional blank line is added, and the method stays undocumented.
    if (!methodWithJavadoc) {
      if (needAddBlankLine) {
        // non-existing method being added -> leave 1-line gap
        ((JotCommentable)jotClass).addBlankLine(methodSource, true);
      }
      return;
    }
    JotSourceFile sourceFile = jotClass.getDeclaringFile();
    // documentParameters selects the full description and tags. Otherwise insertComment is called
    // without a description or tags.
    if (documentParameters) {
      String methodDescription = null;
      String returnTag = null;
      List extraTags = null;
      // MessageFormat replaces {0} with the field name. For "count" this gives "Gets the value of
      // count field " and the return tag "value of count field".
      Object[] arguments = {fieldName};
      if (isGetter) {
        methodDescription = MessageFormat.format(getterDocPattern(project), arguments);
        returnTag = MessageFormat.format(valueDocPattern(project), arguments);
      }
      else {
        methodDescription = MessageFormat.format(setterDocPattern(project), arguments);
        String newValueTag = MessageFormat.format(newValueDocPattern(project), arguments);
        if (newValueTag != null) {
          extraTags = new ArrayList();
          extraTags.add(newValueTag);
        }
      }

      JavaDocGenerator.insertComment(sourceFile, methodSource, project, true, true, false, methodDescription,
                                     extraTags, returnTag);
    }
    else
      // body stub only
      JavaDocGenerator.insertComment(sourceFile, methodSource, project, true, true);
  }

  /**
   * Generates accessor methods for the specified field, if possible.
   * @param field a {@link JotField} implementation for the field being processed.
   * @param project reference to IDE interface for this plugin.
   * @param flag determines what kind of accessor methods can be generated; the
   *             flag returned by a call to {@link #getAccessorFlags} method
   *             seems to be the best choice
   * @param methods method descriptors for the target class/interface
   * @param stripPrefix prefix to be stripped from field name when method name
   *                    is composed.
   * @param stripSuffix suffix to be stripped from field name prior building
   *                    method name.
   * @param interfacePrefix prefix to be added to field name to made up method
   *                        argument name.
   * @param interfaceSuffix suffix to be added to field name to made up method
   *                        argument name.
   * @param methodsWithJavadoc whether generated method should be documented
   *        by javadoc tags.
   * @param documentMethodParameters whether javadoc tags for call-back method
   *        parameters should be generated (if any).
   * @param sibling <CODE>JotMethodSource</CODE> object that is used as
   *                pointer to insert newly created method code.
   * @param overwriteExisting <CODE>false</CODE> to place the new method next
   *                          to the matching accessor already existing in
   *                          the class.
   * @param appendGroup <CODE>true</CODE> to append new methods after sibling
   *                    or <CODE>false</CODE> to prepend.
   * @param marker {@link JotComment} inteface target for generated comments.
   * @return functional replacement for the argument <CODE>sibling</CODE>.
   */
  public static JotMethodSource generateAccessors(JotField field, JBProject project,
                                              int flag, JotMethod[] methods,
                                              String stripPrefix, String stripSuffix,
                                              String interfacePrefix, String interfaceSuffix,
                                              boolean methodsWithJavadoc,
                                              boolean documentMethodParameters,
                                              JotMethodSource sibling,
                                              boolean overwriteExisting,
                                              boolean appendGroup,
                                              JotComment marker) {
    JotMethodSource result = sibling;
    JotMethodSource pointer = null;
    // The getter is generated first. If it returns a new method, the setter is placed against that
    // method with appendGroup false, i.e. prepended to it.
    if ((flag & GETTER) == GETTER) {
      pointer = generateGetter(field, project, methods, stripPrefix, stripSuffix,
                               methodsWithJavadoc, documentMethodParameters,
                               sibling, overwriteExisting, appendGroup, marker);
      if (pointer != null && pointer != result) {
        // marker was added after it at least once
        appendGroup = false;
        result = pointer;
      }
    }
    int setterFlag = SETTER;
    if ((flag & setterFlag) == setterFlag) {
      // When SETTER is requested, the return value is whatever generateSetter returns, including
      // null when no setter is added.
      result = generateSetter(field, project, methods, stripPrefix, stripSuffix,
                              interfacePrefix, interfaceSuffix, methodsWithJavadoc,
                              documentMethodParameters, result,
                              overwriteExisting, appendGroup, marker);
    }
    return result;
  }

  /**
   * Similar to <code>generateAccessors()</code> except that it only generates setter
   * for the field.
   * @return reference to <CODE>JotMethodSource</CODE> that can be used as
   *         an argument to following calls of the <CODE>generateXXXXX</CODE>
   *         methods or <CODE>null</CODE> in case no setter added.
   * @see #generateAccessors
   */
  public static JotMethodSource generateSetter(JotField field, JBProject project,
                                               JotMethod[] methods, String stripPrefix,
                                               String stripSuffix, String interfacePrefix,
                                               String interfaceSuffix, boolean methodsWithJavadoc,
                                               boolean documentMethodParameters,
                                               JotMethodSource sibling, boolean overwriteExisting,
                                               boolean appendGroup, JotComment marker) {
    JotClassSource source = (JotClassSource)field.getDeclaringClass();
    String declaringClassName = ((JotClass)source).getName();
    String fieldName = ((JotVariable)field).getName();
    String propName = stripAffixes(fieldName, stripPrefix, stripSuffix);
    String capProp = capitalize(propName);
    JotType jotType = ((JotVariable)field).getType();
    String typeName = jotType.getName();

    String setterName = toSetterName(capProp);
    List setters = findMatchingSetters(setterName, methods, jotType, declaringClassName);
    // A null list means an incompatible same-named method exists. The sibling is then returned
    // unchanged, whereas a refusal by canGenerateAccessor returns null.
    if (setters == null) {
      return sibling;
    }
    
    boolean isStatic = isStaticField(field);
    
    boolean isInherited = isVisibleInherited(setters, declaringClassName, isStatic);

    boolean canGenerateSetter = canGenerateAccessor(field, setters, declaringClassName,
                                           isInherited, true, isStatic);
    JotMethodSource result = null;
    if (canGenerateSetter) {
      JotMethodSource setterBody = null;
      JotMarker pointer = sibling;
      boolean commented = appendGroup;
      boolean need2rename = false;
      // When not overwriting, a matching getter already declared in this class becomes the
      // insertion point and the setter is prepended to it. The marker is ignored then. The plain
      // "get" name is used, so an existing "is" getter of a boolean field is not found here.
      if (!overwriteExisting) {
        List getters = findMatchingGetters(AccessorGenerator.toGetterName(capProp), methods, jotType, declaringClassName);
        if (getters != null) {
          setterBody = (JotMethodSource)findMethodInClass(getters, declaringClassName);
        }
        if (setterBody != null) {
          need2rename = true;
          pointer = setterBody;
          commented = false;
        }
      }
      int modifiers = buildModifiers(isStatic);
      String arg = buildPropertyName(propName, interfacePrefix, interfaceSuffix, stripPrefix, stripSuffix, isStatic);
      // The marker replaces the insertion point only when appending and no neighbouring accessor
      // was found.
      if (commented && marker != null) {
        pointer = marker;
      }

      setterBody = addSetterMethod(source, pointer, commented, setterName, modifiers,
                                   fieldName, arg, typeName, isInherited,
                                   methodsWithJavadoc, documentMethodParameters, project, isStatic);
      // After inserting next to an existing accessor, the original sibling is returned, so later
      // accessors continue at the caller's insertion point.
      if (need2rename) {
        result = sibling;
      }
      else {
        result = setterBody;
      }
    }
    return result;
  }

  /**
   * Similar to <code>generateAccessors()</code> except that it only generates getter
   * for the field.
   * @return reference to <CODE>JotMethodSource</CODE> that can be used as
   *         an argument to following calls of the <CODE>generateXXXXX</CODE>
   *         methods or <CODE>null</CODE> in case no getter added.
   * @see #generateAccessors
   */
  public static JotMethodSource generateGetter(JotField field, JBProject project,
                                               JotMethod[] methods, String stripPrefix,
                                               String stripSuffix, boolean methodsWithJavadoc,
                                               boolean documentMethodParameters,
                                               JotMethodSource sibling, boolean overwriteExisting,
                                               boolean appendGroup, JotComment marker) {
    JotClassSource source = (JotClassSource)field.getDeclaringClass();
    String declaringClassName = ((JotClass)source).getName();
    String fieldName = ((JotVariable)field).getName();
    String capProp = capitalize(stripAffixes(fieldName, stripPrefix, stripSuffix));
    JotType jotType = ((JotVariable)field).getType();
    String typeName = jotType.getName();

    String getterName = null;
    if (isBooleanType(typeName)) {
      getterName = toBooleanGetterName(capProp);
    }
    else {
      getterName = toGetterName(capProp);
    }
    boolean isStatic = isStaticField(field);
    List getters = findMatchingGetters(getterName, methods, jotType, declaringClassName);
    // As in generateSetter, an unusable getter name returns the sibling, while a refusal by
    // canGenerateAccessor returns null.
    if (getters == null) {
      return sibling;
    }
    boolean isInherited = isVisibleInherited(getters, declaringClassName, isStatic);

    boolean canGenerateGetter = canGenerateAccessor(field, getters, declaringClassName,
                                           isInherited, false, isStatic);
    JotMethodSource result = null;
    if (canGenerateGetter) {
      JotMethodSource getterBody = null;
      JotMarker pointer = sibling;
      boolean commented = appendGroup;
      boolean need2rename = false;
      // Mirror of generateSetter: a matching setter already declared in this class becomes the
      // insertion point, and the getter is prepended to it.
      if (!overwriteExisting) {
        List setters = findMatchingSetters(AccessorGenerator.toSetterName(capProp), methods, jotType, declaringClassName);
        if (setters != null) {
          getterBody = (JotMethodSource)findMethodInClass(setters, declaringClassName);
        }
        if (getterBody != null) {
          need2rename = true;
          pointer = getterBody;
          commented = false;
        }
      }
        int modifiers = buildModifiers(isStatic);
        if (commented && marker != null) {
          pointer = marker;
        }
        getterBody = addGetterMethod(source, pointer, commented, getterName, modifiers,
                                         fieldName, typeName, isInherited,
                                         methodsWithJavadoc, documentMethodParameters, project, isStatic);
      if (need2rename) {
        result = sibling;
      }
      else {
        result = getterBody;
      }
    }
    return result;
  }

  /**
   * Helper function. Adds getter to the specified class and returns reference
   * to its body.
   * @param jotClass {@link JotClassSource} interface of destination class
   * @param pointer {@link JotMarker} interface used as insertion point for the
   *        generated code. if 'appendGroup' is 'true' the getter will be appended
   *        after given pointer, otherwise prepended to it.
   * @param appendGroup flag indicates whether the generated code should be
   *        appended after <i>pointer</i> or prepended to it
   * @param getterName name of the generated getter
   * @param modifiers access and other Java modifiers
   * @param fieldName name of the field being processed
   * @param typeName name of method return type
   * @param isInherited if flag is 'true' then the specified getter overrides
   *        an already existing method inherited by the destination class
   */
  protected static JotMethodSource addGetterMethod(JotClassSource jotClass, JotMarker pointer,
                                               boolean appendGroup, String getterName, int modifiers,
                                               String fieldName, String typeName, boolean isInherited,
                                               boolean methodsWithJavadoc, boolean documentMethodParameters,
                                               JBProject project, boolean isStatic) {
    JotMethodSource jotMethod = jotClass.addMethod(pointer,
                                                   appendGroup,
                                                   typeName,
                                                   getterName);
    jotMethod.setModifiers(modifiers);

    addGetterBody(jotMethod, isInherited, fieldName, typeName, isStatic);
    // !appendGroup is passed as needAddBlankLine. A prepended method without javadoc gets a blank
    // line from addDocumentation, while an appended one gets a blank line after it below.
    addDocumentation(methodsWithJavadoc, documentMethodParameters, fieldName,
                       jotMethod, project, !appendGroup, true);
    // When appending, a blank line follows the new method so the next inserted member is separated
    // from it.
    if (appendGroup) {
      ((JotCommentable)jotClass).addBlankLine(jotMethod, false);
    }
    setLastSource(jotMethod);
    return jotMethod;
  }

  /**
   * Helper function. Adds setter method to the specified class and returns reference
   * to its body
   * @param jotClass {@link JotClassSource} interface of destination class
   * @param pointer {@link JotMarker} interface used as insertion point for the
   *        generated code. if 'appendGroup' is 'true' the setter will be appended
   *        after given pointer, otherwise prepended to it
   * @param appendGroup flag indicates whether the generated code should be
   *        appended after <i>pointer</i> or prepended to it
   * @param setterName name of the generated setter
   * @param modifiers access and other Java modifiers
   * @param fieldName name of the field being processed
   * @param argName name of method argument
   * @param argType name of method argument type
   * @param isInherited if flag is 'true' then the specified setter overrides
   *        an already existing method inherited by the destination class
   * @param isStatic whether the field is static
   */
  protected static JotMethodSource addSetterMethod(JotClassSource jotClass, JotMarker pointer,
                                               boolean appendGroup, String setterName, int modifiers,
                                               String fieldName, String argName, String argType,
                                               boolean isInherited, boolean methodsWithJavadoc,
                                               boolean documentMethodParameters,
                                               JBProject project, boolean isStatic) {
    JotMethodSource jotMethod = jotClass.addMethod(pointer,
                                               appendGroup,
                                               "void",
                                               setterName);
    jotMethod.addParameter(null,
                           false,
                           argType,
                           argName);
    jotMethod.setModifiers(modifiers);
    addSetterBody(jotMethod, isInherited, fieldName, argName, isStatic);
    addDocumentation(methodsWithJavadoc, documentMethodParameters, fieldName,
                     jotMethod, project, !appendGroup, false);
    if (appendGroup) {
      ((JotCommentable)jotClass).addBlankLine(jotMethod, false);
    }
    setLastSource(jotMethod);
    return jotMethod;
  }

  /**
   * Helper function. Adds code to getter method body
   * @param jotMethod {@link JotMethodSource} interface of getter
   * @param isInherited flag indicates whether the implementation should use
   *        'super' keyword (if 'true') or simple return from class field
   * @param fieldName name of the field being processed
   * @param typeName name of the return type
   * @param isStatic whether the field is static
   */
  protected static void addGetterBody(JotMethodSource jotMethod, boolean isInherited,
                                      String fieldName, String typeName, boolean isStatic) {
    JotCodeBlock code = jotMethod.getCodeBlock();
    // Static accessors always use the field directly, even when a matching method is inherited,
    // because super cannot be used in a static method.
    if (isStatic) {
      code.addReturnStatement(null, false, fieldName);
    }
    else {
      if (isInherited) {
        // call superclass implementation
        JotVariableDeclaration jotVarDecl = code.addVariableDeclaration(null,
                                                                        false,
                                                                        typeName,
                                                                        "result");
        jotVarDecl.setInitializer("super." + jotMethod.getName() + "()");
        JotComment jotComment = ((JotCommentable)code).addComment(jotVarDecl,
                                                false, 2, "@todo: add additional processing of field " + fieldName + " here ..."
                                                );
        code.addReturnStatement(jotComment,
                                                 false,
                                                 "result");
      }
      else {
        // return class field
        code.addReturnStatement(null, false, fieldName);
      }
    }
  }

  /**
   * Helper function. Adds code to setter method body
   * @param jotMethod {@link JotMethodSource} interface of setter
   * @param isInherited flag indicates whether the implementation should use
   *        'super' keyword (if 'true') or simple assignment to class field
   * @param fieldName name of the field being processed
   * @param argName name of method argument
   * @param isStatic whether the field is static
   */
  protected static void addSetterBody(JotMethodSource jotMethod, boolean isInherited,
                                      String fieldName, String argName, boolean isStatic) {
    JotCodeBlock code = jotMethod.getCodeBlock();
    if (isStatic) {
      code.addAssignment(null, false, fieldName, argName);
    }
    else {
      if (isInherited) {
        // call superclass implementation
        JotComment jotComment = ((JotCommentable)code).addComment(
                                  null, false,
                                  2,
                                  "@todo: add additional processing of field " + fieldName + " here ..."
                                );
        code.addMethodCall(
          jotComment,
          false,
          "super." + jotMethod.getName(),
          argName);
      }
      else {
        // assignment to class field
        code.addAssignment(null, false, "this." + fieldName, argName);
      }
    }
  }
  
  public static JotMethodSource getLastSource() {
    return lastSource;
  }

  public static void setLastSource(JotMethodSource lastSource) {
    // Only the first method added since the last reset() is kept. Later calls leave lastSource
    // unchanged, so getLastSource() yields the earliest accessor generated in the pass, not the
    // newest.
    if (AccessorGenerator.lastSource == null) {
      AccessorGenerator.lastSource = lastSource;
    }
  }

  public static void reset() {
    // Call this before each new generation pass. Otherwise setLastSource keeps the method recorded
    // during the previous pass.
    lastSource = null;
  }
}
