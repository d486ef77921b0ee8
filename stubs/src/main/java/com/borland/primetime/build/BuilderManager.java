// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.build;

import java.util.ArrayList;
import java.util.List;

/** The builders Make asks about each project. */
public class BuilderManager {
    private static final List<Builder> builders = new ArrayList<Builder>();

    public static synchronized void registerBuilder(Builder b) { builders.add(b); }

    /** Stand-in wiring: the registered builders in order. */
    static synchronized Builder[] getBuilders() { return builders.toArray(new Builder[builders.size()]); }
}
