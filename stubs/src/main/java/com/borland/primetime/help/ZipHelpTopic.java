// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.help;

import com.borland.primetime.help.viewer.HelpSystem;
import com.borland.primetime.help.viewer.HelpViewer;

import java.awt.Window;
import java.io.File;
import java.net.URL;

/** A help page in a zip or jar archive. */
public class ZipHelpTopic implements HelpTopic {
    private final String archive;
    private final String page;

    /**
     * @param archive the archive file, absolute or relative to the IDE's doc folder
     * @param page the page's path in the archive, with an optional "#anchor"
     */
    public ZipHelpTopic(String archive, String page) {
        this.archive = archive;
        this.page = page;
    }

    /** Shows the page in a help window owned by owner (titled by the page); nothing happens when the page is missing. */
    public void show(Window owner) {
        HelpViewer viewer = HelpSystem.getHelpViewer();
        URL url = viewer.findPage("[" + archive + "]" + File.separator + page);
        if (url != null) {
            viewer.show(url, owner, null);
        }
    }

    public String toString() {
        return page;
    }
}
