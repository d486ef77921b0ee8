/*
 * Fixed feature switches: char, identifier and blank help are always on, and experimental and
 * legacy modes are always off.
 */
package opentools.help;

public class HelpSettings {
    public final static boolean isCharHelpEnabled() { return true; }

    public final static boolean isIdentifierHelpEnabled() { return true; }
    
    public final static boolean isBlankHelpEnabled() { return true; }
    
    public final static boolean isExperimentalEnabled() {
        return false;
    }

    public final static boolean isLegacyModeEnabled() {
        return false;
    }
}
