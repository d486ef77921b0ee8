// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package ice.pilots.html4;

import ice.storm.Pilot;

public class ThePilot extends Pilot {
    public static DStyleSheet getUserStyleSheet() { return null; }
    public TheView getView() { return null; }
    public Object getDocument() { return null; }
}
