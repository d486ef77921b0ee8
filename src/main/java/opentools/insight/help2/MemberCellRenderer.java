/*
 * Renders code-completion list entries for methods, classes and fields. Each entry becomes a
 * title, a parameter list, an access icon, a type detail and a tooltip string. The overridden
 * getListCellRendererComponent lets the base renderer prepare the cell, then fills an extra label
 * with the parameter text, applies italics and list colors, and sets the layout gap from the
 * scroll offset. The other getters branch on whether the current value is a method, class or
 * field. They use the completion context to name constructors and to bold entries that match the
 * word being typed.
 */
package opentools.insight.help2;

import com.borland.jbuilder.jot.JotClass;
import com.borland.jbuilder.jot.JotField;
import com.borland.jbuilder.jot.JotMethod;
import com.borland.jbuilder.jot.JotNames;

import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;

import opentools.insight.CompletionAction;

/** This is the cell renderer specifically for redering member objects, such as JotField
    JotMethod, etc.
*/
public class MemberCellRenderer extends PopupListCellRenderer {
  /**
   * Extra label holding the parenthesized parameter types; non-method values leave it with null
   * text.
   */
  JLabel label = new JLabel();
  /**
   * Its gap is reset on every render to the list's scroll offset.
   */
  EdgeLayout layout2 = new EdgeLayout();
  CompletionAction context = null;

  boolean nullDisplayed = false;

  public MemberCellRenderer(CompletionAction context) {
    super();
    this.add(label, 1);
    this.setLayout(layout2);
    this.context = context;
  }

  public Component getListCellRendererComponent(JList list, Object value,
                                                int index, boolean isSelected,
                                                boolean cellHasFocus)
  {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

    // Abstract methods are rendered in italics
    if(this.value instanceof JotMethod
      && java.lang.reflect.Modifier.isAbstract(((JotMethod)this.value).getModifiers()))
    {
      // Abstract methods get italic text; if the method also matches the current word, the title
      // is both bold and italic.
      titleLabel.setFont(deriveStyledFont(isBold() ? Font.BOLD | Font.ITALIC  : Font.ITALIC));
      label.setFont(deriveStyledFont(Font.ITALIC));
    } else {
        // The base font is reset for other entries because this one renderer serves every row and
        // would otherwise keep italics from an earlier abstract method.
        label.setFont(getBaseFont());
    }
    label.setText(getParameterText());
    // Force our own colors
    if (isSelected) {
      label.setForeground(list.getSelectionForeground());
    }
    else {
      label.setForeground(list.getForeground());
    }

    // Get the scrollbar offset and set it here
    layout2.setGap(this.computeScrollOffset(list));

    // The same renderer component is returned for every cell.
    return this;
  }

  protected boolean isConstructor(JotMethod method) {
    // A method counts as a constructor when its name is <init> or equals the short class name of
    // its declaring class.
    boolean res = (method != null && ((method.getName().equals("<init>")
      || method.getName().equals(JotNames.getShortClassName(method.getDeclaringClass().getName())))));
    return res;
  }

  public String getTitle() {
    // N/A is shown for any value that is not a method, class or field.
    String res = "N/A";
    if(this.value instanceof JotMethod) {
      JotMethod method = (JotMethod) this.value;
      if(method != null) {
        res = getMethodLabel(method);
      }
    } else if(this.value instanceof JotClass) {
      JotClass cl = (JotClass) this.value;
      if(cl != null) {
        res = JotNames.getShortClassName(cl.getName());
      }
    } else if(this.value instanceof JotField) {
      JotField var = (JotField) this.value;
      if(var != null) {
        res = var.getName();
      }
    }
    return res;
  }

/** Returns the label value that should be used to display the method.
    Constructors are shown with the short name of the class.
*/
  protected String getMethodLabel(JotMethod method) {
    if(isConstructor(method)) {
      // Constructors take their name from the completion context's item source class, not from the
      // method's declaring class, and give null if that source has no class.
      JotClass jc = context.getItemSource().getJotClass();
      return (jc != null ? JotNames.getShortClassName(jc.getName()) : null);
    }
    // Not a constructor so just return the normal name
    return method.getName();
  }

  protected String getParameterText() {
    String res = null;
    if(this.value instanceof JotMethod) {
      JotMethod method = (JotMethod) this.value;
      if(method != null) {
        // Short type names are joined by commas with no spaces: two parameters give (A,B) and none
        // give (). Values that are not methods return null.
        StringBuffer buff = new StringBuffer();
        buff.append("(");
        com.borland.jbuilder.jot.JotParameter params[] = method.getParameters();
        for(int ithParam = 0; ithParam < params.length; ithParam++) {
          buff.append(JotNames.getShortClassName(params[ithParam].getType().getName()));
          if(ithParam < params.length - 1) {
            buff.append(",");
          }
        }
        buff.append(")");
        res = buff.toString();
      }
    }
    return res;
  }

  public Icon getIcon() {
    Icon res = null;
    if(this.value instanceof JotMethod) {
      JotMethod method = (JotMethod) this.value;
      if(method != null) {
        // Constructors and ordinary methods use separate icon arrays, indexed by access level.
        Icon icons[] = (isConstructor(method) ? com.borland.jbuilder.node.java.JavaStructureIcons.ICONS_CONSTRUCTOR
          : com.borland.jbuilder.node.java.JavaStructureIcons.ICONS_METHOD);
        // Icon index by access: 3 public, 2 protected, 0 private, 1 anything else.
        int mods = method.getModifiers();
        if(java.lang.reflect.Modifier.isPublic(mods)) {
          res = icons[3];
        } else if(java.lang.reflect.Modifier.isProtected(mods)) {
          res = icons[2];
        } else if(java.lang.reflect.Modifier.isPrivate(mods)) {
          res = icons[0];
        } else {
          res = icons[1];
        }
      }
    } else if(this.value instanceof JotClass) {
      JotClass cl = (JotClass) this.value;
      if(cl != null) {
        // Interfaces and classes use separate icon arrays, with the same access-level index as for
        // methods.
        Icon icons[] = (cl.isInterface() ? com.borland.jbuilder.node.java.JavaStructureIcons.ICONS_INTERFACE
          : com.borland.jbuilder.node.java.JavaStructureIcons.ICONS_CLASS);
        int mods = cl.getModifiers();
        if(java.lang.reflect.Modifier.isPublic(mods)) {
          res = icons[3];
        } else if(java.lang.reflect.Modifier.isProtected(mods)) {
          res = icons[2];
        } else if(java.lang.reflect.Modifier.isPrivate(mods)) {
          res = icons[0];
        } else {
          res = icons[1];
        }
      }
    } else if(this.value instanceof JotField) {
      JotField var = (JotField) this.value;
      if(var != null) {
        Icon icons[] = com.borland.jbuilder.node.java.JavaStructureIcons.ICONS_FIELD;
        int mods = var.getModifiers();
        if(java.lang.reflect.Modifier.isPublic(mods)) {
          res = icons[3];
        } else if(java.lang.reflect.Modifier.isProtected(mods)) {
          res = icons[2];
        } else if(java.lang.reflect.Modifier.isPrivate(mods)) {
          res = icons[0];
        } else {
          res = icons[1];
        }
      }
    }
    return res;
  }

  public String getDetail() {
    // The detail column shows the short return type for methods, the word interface or class for
    // classes, and the short field type for fields.
    String res = null;
    if(this.value instanceof JotMethod) {
      JotMethod method = (JotMethod) this.value;
      if(isConstructor(method)) {
        // Does not show the type for constructors
        res = null;
      } else {
        com.borland.jbuilder.jot.JotType type = method.getReturnType();
        res = JotNames.getShortClassName(type.getName());
      }
    } else if(this.value instanceof JotClass) {
      JotClass cl = (JotClass) this.value;
      if(cl != null) {
        res = (cl.isInterface() ? "interface" : "class");
      }
    } else if(this.value instanceof JotField) {
      JotField var = (JotField) this.value;
      if(var != null) {
        com.borland.jbuilder.jot.JotType type = var.getType();
        res = JotNames.getShortClassName(type.getName());
      }
    }
    return res;
  }

  public Icon getDetailIcon() {
    // No detail icon is shown for any entry.
    return null;
  }

  public boolean isBold() {
    // An entry is bold when its name equals the word currently being completed; classes are
    // compared by their short name.
    boolean res = false;
    if(this.value instanceof JotMethod) {
      JotMethod method = (JotMethod) this.value;
      if(this.value != null) {
        res = method.getName().equals(context.getCurrentWord());
      }
    } else if(this.value instanceof JotClass) {
      JotClass cl = (JotClass) this.value;
      if(cl != null) {
        res = JotNames.getShortClassName(cl.getName()).equals(context.getCurrentWord());
      }
    } else if(this.value instanceof JotField) {
      JotField var = (JotField) this.value;
      if(var != null) {
        res = var.getName().equals(context.getCurrentWord());
      }
    }
    return res;
  }

  public boolean isSeparator() {
    return false;
  }

/** This renders this cell renderer a tool tip.  Calls insight internal code
    for this display.
*/
  public String valueToString(Object value) {
    // Works on the value passed in rather than the stored cell value. Methods use the same
    // constructor-aware label as the title, classes give their full name, and fields give their
    // full type name followed by the field name.
    String res = null;
    if(value instanceof JotMethod) {
      JotMethod method = (JotMethod) value;
      if(method != null) {
        res = opentools.javadoc.DeclarationFormatter.describeMethod(method, getMethodLabel(method), false);
      }
    } else if(value instanceof JotClass) {
      JotClass cl = (JotClass) value;
      res = cl.getName();
    } else if(value instanceof JotField) {
      JotField var = (JotField) value;
      res = var.getType().getName() + " " + var.getName();
    }

    return res;
  }

}
