// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder.paths;

import com.borland.primetime.vfs.Url;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The paths of a project or library; "full" paths add those of the required libraries. */
public class PathSet {
    private final String name;
    private final Url[] sourcePath;
    private final Url[] classPath;
    private final Url[] docPath;
    private final PathSet[] required;
    private final Url outPath;

    /** Stand-in wiring: built by the project (outPath may be null for a library). */
    public PathSet(String name, Url[] sourcePath, Url[] classPath, Url[] docPath, PathSet[] required, Url outPath) {
        this.name = name;
        this.sourcePath = sourcePath;
        this.classPath = classPath;
        this.docPath = docPath;
        this.required = required;
        this.outPath = outPath;
    }

    public Url[] getFullSourcePath() { return full(0); }
    public Url[] getFullClassPath() { return full(1); }
    public Url[] getSourcePath() { return sourcePath.clone(); }
    public PathSet[] getRequired() { return required.clone(); }
    public Url[] getFullDocPath() { return full(2); }
    /** Stand-in wiring: where Make puts the compiled classes (null for a library). */
    public Url getOutPath() { return outPath; }
    public String toString() { return name; }

    private Url[] full(int kind) {
        List<Url> urls = new ArrayList<Url>();
        if (kind == 1 && outPath != null) urls.add(outPath);
        urls.addAll(Arrays.asList(kind == 0 ? sourcePath : kind == 1 ? classPath : docPath));
        for (PathSet lib : required)
            for (Url u : lib.full(kind))
                if (!urls.contains(u)) urls.add(u);
        return urls.toArray(new Url[urls.size()]);
    }
}
