// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package ice.pilots.html4;

import com.borland.primetime.node.Node;

public class DDocument {
    public Node getBody() { return null; }
}
