// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package ice.storm;

import java.io.InputStream;
import java.net.URL;

public class ContentLoader {
    public ContentLoader(URL a0, InputStream a1, String a2) {}
    public ContentLoader(URL a0, String a1) {}
}
