// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.help.dataset.db;

/**
 * A row of a {@link BTree}: a fixed sequence of int and string elements. The leading elements
 * (as many as the tree's key length) order the rows; the rest is data.
 */
public class Key {
    /** findKey() result: a row with the same leading elements was found and loaded. */
    public static final int FOUND_EXACT = 1;
    /** findKey() result: no such row; the cursor stands at the next greater row or past the end. */
    public static final int FOUND_GREATER_THAN = 2;

    final KeyElement[] elements;

    /** A key with the given column layout; each element is copied. */
    public Key(KeyElement[] layout) {
        elements = new KeyElement[layout.length];
        for (int i = 0; i < layout.length; i++) {
            elements[i] = layout[i].copy();
        }
    }

    public String getStringElement(int index) { return elements[index].getString(); }
    public int getIntElement(int index) { return elements[index].getInt(); }
    public void setElement(int index, int value) { elements[index].set(value); }
    public void setElement(int index, String value) { elements[index].set(value); }

    /** Copies the values of from, column by column, into this key. */
    void load(Key from) {
        for (int i = 0; i < Math.min(elements.length, from.elements.length); i++) {
            KeyElement src = from.elements[i];
            if (elements[i].type() == 'I' && src.type() == 'I') {
                elements[i].set(src.getInt());
            } else {
                elements[i].set(src.getString());
            }
        }
    }

    public String toString() {
        StringBuffer sb = new StringBuffer("[");
        for (int i = 0; i < elements.length; i++) {
            if (i > 0) sb.append(", ");
            sb.append(elements[i].getString());
        }
        return sb.append(']').toString();
    }
}
