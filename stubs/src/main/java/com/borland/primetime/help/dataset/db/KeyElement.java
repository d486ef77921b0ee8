// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.help.dataset.db;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Comparator;

/** One column of a {@link Key}: an int or a string value. */
public abstract class KeyElement {
    abstract String getString();
    abstract int getInt();
    abstract void set(String value);
    abstract void set(int value);
    abstract KeyElement copy();
    abstract int compare(KeyElement other, Comparator strings);
    abstract void write(DataOutput out) throws IOException;
    abstract void read(DataInput in) throws IOException;
    /** 'I' or 'S': the column type as written in a tree's file header. */
    abstract char type();

    static KeyElement of(char type) {
        return type == 'I' ? (KeyElement) new IntKeyElement() : new StringKeyElement();
    }
}
