// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.help.dataset.db;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Comparator;

public class StringKeyElement extends KeyElement {
    private String value = "";

    public StringKeyElement() {}

    String getString() { return value; }
    /** A string column read as int: its number, or 0 when it holds none. */
    int getInt() {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
    void set(String s) { value = s != null ? s : ""; }
    void set(int v) { value = Integer.toString(v); }
    KeyElement copy() { StringKeyElement e = new StringKeyElement(); e.value = value; return e; }
    int compare(KeyElement other, Comparator strings) {
        String o = other.getString();
        return strings != null ? strings.compare(value, o) : value.compareTo(o);
    }
    void write(DataOutput out) throws IOException { out.writeUTF(value); }
    void read(DataInput in) throws IOException { value = in.readUTF(); }
    char type() { return 'S'; }
}
