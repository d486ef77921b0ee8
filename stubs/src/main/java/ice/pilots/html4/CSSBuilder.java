// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package ice.pilots.html4;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;

/** Reads CSS rules into a style sheet. */
public class CSSBuilder {
    public CSSBuilder() {
    }

    /** Adds the rules of the CSS file at url to sheet. */
    public void build(DStyleSheet sheet, URL url) {
        try {
            Reader in = new InputStreamReader(url.openStream(), "UTF-8");
            try {
                sheet.getStyleSheet().loadRules(in, url);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
