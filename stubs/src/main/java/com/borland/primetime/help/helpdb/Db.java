// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.help.helpdb;

import com.borland.primetime.help.dataset.db.BTree;
import com.borland.primetime.help.dataset.db.IntKeyElement;
import com.borland.primetime.help.dataset.db.KeyElement;
import com.borland.primetime.help.dataset.db.StringKeyElement;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.Flushable;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Comparator;

/**
 * One file of a help database, "&lt;basePath&gt;&lt;name&gt;&lt;suffix&gt;", holding the subclass's
 * trees. The tree fields are null until the db is opened, created or appended to, and again after
 * close().
 */
public class Db implements Flushable {
    private static final int MAGIC = 0x48444231; // "HDB1"

    private final String suffix;
    protected final Comparator collator;
    private File file;
    private BTree[] trees;

    protected Db(String suffix, Comparator collator) {
        this.suffix = suffix;
        this.collator = collator;
    }

    /** Opens the db's file; a missing file gives empty trees (written only by save or close). */
    public void open(String basePath, String name) {
        attach(basePath, name);
        if (file.exists()) {
            read();
        }
    }

    /** Starts the db afresh: empty trees, written to its file at once. */
    public void create(String basePath, String name) {
        attach(basePath, name);
        flushUnchecked();
    }

    /** Opens the db to add to it, creating its file when missing. */
    public void append(String basePath, String name) {
        open(basePath, name);
        if (!file.exists()) {
            flushUnchecked();
        }
    }

    /** Writes the trees when they were changed since the last write, then drops them. */
    public void close() {
        if (trees == null) {
            return;
        }
        for (int i = 0; i < trees.length; i++) {
            if (trees[i].isModified()) {
                flushUnchecked();
                break;
            }
        }
        trees = null;
        file = null;
        assignTrees(null);
    }

    /** Writes all trees to the db's file. */
    public void flush() throws IOException {
        if (trees == null) {
            throw new IOException("Db is not open");
        }
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
        try {
            out.writeInt(MAGIC);
            out.writeInt(trees.length);
            for (int i = 0; i < trees.length; i++) {
                trees[i].write(out);
            }
        } finally {
            out.close();
        }
    }

    /** Subclasses create their trees (with {@link #tree}) and store them in their fields. */
    protected BTree[] makeTrees() {
        return new BTree[0];
    }

    /** Subclasses set their tree fields from trees (null: clear them). */
    protected void assignTrees(BTree[] trees) {
    }

    /** A tree of this db; layout "ISS" means an int column then two string columns. */
    protected BTree tree(String name, String layout, int keyLength) {
        KeyElement[] elements = new KeyElement[layout.length()];
        for (int i = 0; i < elements.length; i++) {
            elements[i] = layout.charAt(i) == 'I' ? (KeyElement) new IntKeyElement() : new StringKeyElement();
        }
        return new BTree(name, elements, keyLength, collator, this);
    }

    private void attach(String basePath, String name) {
        file = new File(basePath, name + suffix);
        trees = makeTrees();
        assignTrees(trees);
    }

    private void read() {
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
            try {
                if (in.readInt() != MAGIC || in.readInt() != trees.length) {
                    throw new IOException(file + " is not a help database file");
                }
                for (int i = 0; i < trees.length; i++) {
                    trees[i].read(in);
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void flushUnchecked() {
        try {
            flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
