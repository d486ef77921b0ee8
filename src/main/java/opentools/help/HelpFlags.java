/*
 * Fixed switches: local and package summary help are always enabled.
 */
package opentools.help;

public class HelpFlags {
    public final static boolean isLocalSummaryEnabled() { return true; }

    public final static boolean isPackageSummaryEnabled() {
        return true;
    }

};
