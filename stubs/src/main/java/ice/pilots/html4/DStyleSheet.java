// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package ice.pilots.html4;

import javax.swing.text.html.StyleSheet;

/** A style sheet that can be switched off. */
public class DStyleSheet {
    private final StyleSheet sheet = new StyleSheet();
    private boolean disabled;

    public StyleSheet getStyleSheet() {
        return sheet;
    }

    public boolean getDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }
}
