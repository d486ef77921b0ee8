// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package ice.storm;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/** Content for a {@link StormBase}: a URL and, optionally, a stream already open on it. */
public class ContentLoader {
    private final URL url;
    private final InputStream stream;
    private final String contentType;

    public ContentLoader(URL url, InputStream stream, String contentType) {
        this.url = url;
        this.stream = stream;
        this.contentType = contentType;
    }

    public ContentLoader(URL url, String contentType) {
        this(url, null, contentType);
    }

    public URL getURL() {
        return url;
    }

    public String getContentType() {
        return contentType;
    }

    /** The given stream, or else a new one on the URL. */
    public InputStream openStream() throws IOException {
        if (stream != null) {
            return stream;
        }
        if (url == null) {
            throw new IOException("No content");
        }
        return url.openStream();
    }
}
