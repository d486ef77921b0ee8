// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package ice.pilots.html4;

import java.awt.Rectangle;

public class TheView {
    public void findBoundingBox(DNode a0, Rectangle a1) { }
}
