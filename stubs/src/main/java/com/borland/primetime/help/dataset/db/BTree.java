// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.help.dataset.db;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.Flushable;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * A sorted key store: rows ordered by their first keyLength elements, kept in memory and written
 * to its owner's file by save(). Searches and additions go through the tree's own key
 * (getKey()): set its elements, then findKey() or addKey().
 */
public class BTree {
    private final String name;
    private final Key key;
    private final int keyLength;
    private final Comparator strings;
    private final Flushable owner;
    private List rows = new ArrayList();
    private boolean modified;

    /**
     * @param keyLength how many leading elements order and identify a row
     * @param strings compares string elements, or null for String order
     * @param owner writes the tree's file on save(), or null
     */
    public BTree(String name, KeyElement[] layout, int keyLength, Comparator strings, Flushable owner) {
        this.name = name;
        this.key = new Key(layout);
        this.keyLength = keyLength;
        this.strings = strings;
        this.owner = owner;
    }

    public String getName() { return name; }

    public int getCount() { return rows.size(); }

    /** True when rows were added or copied since the tree was last written or read. */
    public boolean isModified() { return modified; }

    public Key getKey() { return key; }

    /** Loads the row at position (1 to getCount()) into the key; false for any other position. */
    public boolean findPosition(int position) {
        if (position < 1 || position > rows.size()) {
            return false;
        }
        key.load((Key) rows.get(position - 1));
        return true;
    }

    /**
     * Looks up the row with the key's leading elements. On FOUND_EXACT the whole row is loaded
     * into the key; otherwise the key keeps what was set and FOUND_GREATER_THAN is returned.
     */
    public int findKey() {
        int i = search(key);
        if (i >= 0) {
            key.load((Key) rows.get(i));
            return Key.FOUND_EXACT;
        }
        return Key.FOUND_GREATER_THAN;
    }

    /** Adds the key as a row; a row with the same leading elements is replaced. */
    public void addKey() {
        Key row = new Key(key.elements);
        int i = search(row);
        if (i >= 0) {
            rows.set(i, row);
        } else {
            rows.add(-i - 1, row);
        }
        modified = true;
    }

    /** The rows in order, each as its own Key; later changes to the tree are not seen. */
    public Iterator keys() {
        List copy = new ArrayList(rows.size());
        for (int i = 0; i < rows.size(); i++) {
            copy.add(new Key(((Key) rows.get(i)).elements));
        }
        return copy.iterator();
    }

    /** Starts refilling the tree: its rows are dropped and copyKey() adds the new ones. */
    public void initCopy(Key template) {
        rows = new ArrayList();
        modified = true;
    }

    public void copyKey(Key from) {
        Key row = new Key(key.elements);
        row.load(from);
        rows.add(row);
        modified = true;
    }

    /** Sorts the copied rows; of rows with the same leading elements the last copied stays. */
    public void finalizeCopy() {
        List sorted = new ArrayList(rows);
        Collections.sort(sorted, new Comparator() {
            public int compare(Object a, Object b) { return compareRows((Key) a, (Key) b); }
        });
        rows = new ArrayList(sorted.size());
        for (int i = 0; i < sorted.size(); i++) {
            Key row = (Key) sorted.get(i);
            if (!rows.isEmpty() && compareRows((Key) rows.get(rows.size() - 1), row) == 0) {
                rows.set(rows.size() - 1, row);
            } else {
                rows.add(row);
            }
        }
    }

    /** Writes the owner's file (which holds this tree). */
    public void save() {
        if (owner != null) {
            try {
                owner.flush();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** Writes layout and rows. */
    public void write(DataOutput out) throws IOException {
        out.writeUTF(name);
        out.writeUTF(layout());
        out.writeInt(rows.size());
        for (int r = 0; r < rows.size(); r++) {
            KeyElement[] e = ((Key) rows.get(r)).elements;
            for (int i = 0; i < e.length; i++) {
                e[i].write(out);
            }
        }
        modified = false;
    }

    /** Reads what write() wrote, replacing the rows; a different tree or layout is an error. */
    public void read(DataInput in) throws IOException {
        if (!name.equals(in.readUTF()) || !layout().equals(in.readUTF())) {
            throw new IOException("Not a " + name + " tree");
        }
        int n = in.readInt();
        List list = new ArrayList(n);
        for (int r = 0; r < n; r++) {
            Key row = new Key(key.elements);
            for (int i = 0; i < row.elements.length; i++) {
                row.elements[i].read(in);
            }
            list.add(row);
        }
        rows = list;
        modified = false;
    }

    private String layout() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < key.elements.length; i++) {
            sb.append(key.elements[i].type());
        }
        return sb.toString();
    }

    private int compareRows(Key a, Key b) {
        for (int i = 0; i < keyLength; i++) {
            int c = a.elements[i].compare(b.elements[i], strings);
            if (c != 0) return c;
        }
        return 0;
    }

    /** Binary search: the row's index, or -(insertion point) - 1. */
    private int search(Key k) {
        int lo = 0, hi = rows.size() - 1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            int c = compareRows((Key) rows.get(mid), k);
            if (c < 0) lo = mid + 1;
            else if (c > 0) hi = mid - 1;
            else return mid;
        }
        return -lo - 1;
    }
}
