// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.help.dataset.db;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Comparator;

public class IntKeyElement extends KeyElement {
    private int value;

    public IntKeyElement() {}

    String getString() { return Integer.toString(value); }
    int getInt() { return value; }
    void set(String s) { value = Integer.parseInt(s.trim()); }
    void set(int v) { value = v; }
    KeyElement copy() { IntKeyElement e = new IntKeyElement(); e.value = value; return e; }
    int compare(KeyElement other, Comparator strings) {
        int o = other.getInt();
        return value < o ? -1 : value == o ? 0 : 1;
    }
    void write(DataOutput out) throws IOException { out.writeInt(value); }
    void read(DataInput in) throws IOException { value = in.readInt(); }
    char type() { return 'I'; }
}
