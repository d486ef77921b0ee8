// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package ice.pilots.html4;

import java.net.URL;

public class CSSBuilder {
    public CSSBuilder() {}
    public void build(DStyleSheet a0, URL a1) { }
}
