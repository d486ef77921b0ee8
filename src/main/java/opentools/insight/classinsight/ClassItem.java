package opentools.insight.classinsight;

import com.borland.jbuilder.node.java.JavaStructureIcons;

import java.util.Comparator;

import javax.swing.Icon;

import opentools.insight.help2.HelpItem;
import text.util.StringUtils;

/**
 * The class item implementation
 */
public class ClassItem implements HelpItem, Comparable {
    /** The selected status */
    private boolean selected = false;
    /** The short name */
    private String shortName = null;
    /** The full class name */
    private String fullName = null;
    /** The package name */
    private String packageName = null;
    /** The class icon */
    private Icon classIcon = JavaStructureIcons.ICONS_CLASS[3];
    /** The package icon */
    private Icon packageIcon = JavaStructureIcons.ICON_PACKAGE;

    /**
     * Constructor. Sets up the entry info.
     * 
     * @param shortName
     *        the short name
     * @param packageName
     *        the package name
     * @param selected
     *        the selection status
     */
    public ClassItem(String shortName, String packageName, boolean selected) {
        this.shortName = shortName;
        this.packageName = packageName;
        // A null package gives the bare short name. Otherwise, e.g. "List" and "java.util" give
        // "java.util.List".
        this.fullName =packageName == null ? shortName : this.packageName + "." + this.shortName;
        this.selected = selected;
    }

    /** Implementation of tooltip to return class name */
    public String getTooltip() {
        return shortName;
    }

    /** Implementation of icon to return the class icon */
    public Icon getIcon() {
        return classIcon;
    }

    /**
     * Implementation of text to return package name, which would be displayed
     * on its end.
     */
    public String getText() {
        // The package is shown at the end of the row. It is null for a class in the default
        // package.
        return packageName;
    }

    /** Implementation of getSelectedIcon */
    public Icon getSelectedIcon() {
        // No package icon is shown for a class without a package.
        return packageName != null ? packageIcon : null;
    }

    /** Implementation of isSelected */
    public boolean isSelected() {
        return selected;
    }

    /** Implementation of isHighlighted */
    public boolean isHighlighted() {
        // there is currently no highlight logic implemented
        return false;
    }

    /** Implementation of setSelected */
    public void setSelected(boolean b) {
        selected = b;
    }

    /** Implementation of setHighlighted */
    public void setHighlighted(boolean b) {
        // there is currently no highlight logic implemented
    }

    /** Implementation of getName */
    public String getName() {
        return shortName;
    }

    /** Implementation of getFullName */
    public String getFullName() {
        return fullName;
    }

    /** Implementation of getQualifier */
    public String getQualifier() {
        return packageName;
    }

    /** Implementation of comparable's compareTo() method. */
    public int compareTo(Object obj) {
        // compare flags
        ClassItem oe = (ClassItem) obj;
        // Selected items sort first, then by full name. obj must be a ClassItem, because the cast
        // throws otherwise.
        boolean osel = oe.isSelected();
        // compare
        if (isSelected() == osel) {
            return getFullName().compareTo(oe.getFullName());
        }
        return isSelected() ? -1 : 1;
    }

    /** Implementation of equals() method */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ClassItem)) {
            return false;
        }
        // compare data
        ClassItem lhs = (ClassItem) obj;
        // Equality looks only at qualifier and short name, ignoring selection. compareTo, by
        // contrast, orders by selection, so equal items can still compare non-zero.
        String qualifier = getQualifier();
        String name = getName();
        // compare
        return StringUtils.isEqual(qualifier, lhs.getQualifier()) && StringUtils.isEqual(name, lhs.getName());
    }

    public String toString() {
        return fullName;
    }

    /** Used to sort Entry objects */
    public static class EntryComparator implements java.util.Comparator {
        /** Shared comparator ordering by full name */
        private static final EntryComparator byFullNameComparator = new EntryComparator(true);
        /** Shared comparator ordering by short name, then qualifier */
        private static final EntryComparator byShortNameComparator = new EntryComparator(false);

        /**
         * Returns the shared comparator ordering by full name or by short
         * name.
         */
        public static EntryComparator getComparator(boolean byFullName) {
            // Both comparators are shared instances whose only state is fixed at construction.
            return byFullName ? byFullNameComparator : byShortNameComparator;
        }

        /** Whether to compare by full name */
        private boolean byFullName_;

        /**
         * Constructor that determines the comparison method.
         * 
         * @param byFullName
         *        sets the comparison by full name
         */
        EntryComparator(boolean byFullName) {
            this.byFullName_ = byFullName;
        }

        /** Selected entries come first, then ordering by name */
        public int compare(Object a, Object b) {
            int result = 0;
            // found the same object
            if (a == b) {
                return 0;
            }
            // dont allow a non entry classes
            if (!(a instanceof ClassItem) || !(b instanceof ClassItem)) {
                // Any pair that includes a non-ClassItem yields -1, whichever side it is on.
                return -1;
            }
            ClassItem ea = (ClassItem) a;
            ClassItem eb = (ClassItem) b;
            // determine the flags
            boolean asel = ea.isSelected();
            boolean bsel = eb.isSelected();
            // By short name, ties fall back to the qualifier. A null qualifier (default package)
            // sorts before any other qualifier.
            if (asel == bsel) {
                // do the comparing
                if (byFullName_) {
                    // fully qualified names matching
                    result = ea.getFullName().compareTo(eb.getFullName());
                } else {
                    // compare the short names
                    result = ea.getName().compareTo(eb.getName());
                    // update if they are the same
                    if (result == 0) {
                        // compare the qualifiers
                        String qa = ea.getQualifier();
                        String qb = eb.getQualifier();
                        result = qa == null ? (qb == null ? 0 : -1) : (qb == null ? 1 : qa.compareTo(qb));
                    }
                }
            } else {
                // selected entries come first
                return asel ? -1 : 1;
            }
            // return the final result of comparison
            return result;
        }
    }
}
