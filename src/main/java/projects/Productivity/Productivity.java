/*
 * Starts the plugin when initOpenTool is called with the major and minor version bytes. It prints
 * a banner and stores the start time, lets ProductivityCore set up settings and actions, then
 * calls each feature installer in a fixed order with the same two bytes. Only the InsightActions
 * registration is wrapped in a try/catch, so a failure there is printed and startup continues,
 * while a throw from any other step ends initOpenTool and skips every later step. Last, it adds a
 * static browser listener that, for the first opened browser, applies the theme and shows either
 * the expiry dialog or the license.
 */
package projects.Productivity;

import com.borland.primetime.properties.PropertyManager;

public class Productivity {
	/**
	 * Milliseconds since the epoch from Date.getTime(), set each time showLegend runs; it stays 0
	 * until then.
	 */
	public static long fCurrentTime;
    
    /**
     * These are compile-time constants, so classes reading STR_VERSION or the PRODUCT values get
     * them inlined and must be recompiled after a change. With SHOW_JB_VERSION false, STR_VERSION
     * is STR_STD_VERSION, '1.25 ' with its trailing space.
     */
    private static final boolean SHOW_JB_VERSION = false;
    private static final String STR_PRO_VERSION = "P0.97";
    private static final String STR_STD_VERSION = "1.25 ";

    public static final String STR_VERSION = (SHOW_JB_VERSION) ? STR_PRO_VERSION : STR_STD_VERSION;
    public static final int PRODUCT = 1;
    public static final int PRODUCT_VERSION_MAJOR = 1;
    public static final int PRODUCT_VERSION_MINOR = 250;

    protected static void showLegend() {
	    System.out.print( "**********************************************************************\n" );
	    System.out.print( "**                Productivity! for JBuilder v 1.25                 **\n" );
	    System.out.print( "**                                                                  **\n" );
	    System.out.print( "** Copyright (c) 2001-2002, Vendor Labs (http://www.vendor.example) **\n" );

	    // Taken while the banner prints, so the time is recorded before any of initOpenTool's
	    // setup runs.
	    fCurrentTime = (new java.util.Date()).getTime();
	    
	    System.out.println( "**     please send your feedback to productivity@vendor.example     **\n**********************************************************************" );
    }

	/**
	 * Set to true only by the browser listener below, just before the expiry dialog is shown.
	 */
	private static boolean fExpireMessageShown = false;

	public static void initOpenTool( byte major, byte minor ) {
	    Productivity.showLegend();
	    opentools.productivity.help.ProductStarter.reportEvent(major, minor);
		// Runs before every installer below; its fInitialized guard makes any later call do
		// nothing.
		ProductivityCore.initOpenTool( major, minor );
		opentools.productivity.MacKeymapInstaller.initOnVersion(major, minor);

		opentools.productivity.ui.themes.LookAndFeelManager.installLookAndFeelListener( major, minor );

        // The only guarded step: any Throwable, errors included, is printed to standard error and
        // the remaining installers still run.
        try {
            opentools.insight.classinsight.InsightActions.register(major, minor);
        } catch (Throwable error) {
            error.printStackTrace();
        }

        PropertyManager.registerPropertyGroup(
            new opentools.productivity.options.ProductivityPropertyGroup());

        opentools.cacherefresh.CacheRefreshActions.installActions(major, minor);
        opentools.insight.hint.HelpActions.register(major, minor);
        opentools.insight.popup.ContextInsightFeature.configure(major, minor);

        opentools.insight.input.SmartHighlighter.install(major, minor);
        opentools.braces.SmartBraces.install(major, minor);
        opentools.insight.hint.BrowserMonitor.start2(major, minor);
        opentools.insight.javadoc.JavaDocActions.install(major, minor);
        opentools.productivity.help.actions.HelpMenuInstaller.install(major, minor);
        opentools.insight.browse.BrowseMembersPlugin.install(major, minor);
        opentools.insight.codegen.GetSetActions.initialize(major, minor);
		opentools.productivity.ProductivityMenuSetup.registerMenus(major,minor);
		// Called last, so the listener is added only if every earlier step returned normally.
		initDefaultBrowserListener();
	}
    
    private final static void initDefaultBrowserListener() {
        com.borland.primetime.ide.Browser.addStaticBrowserListener(new com.borland.primetime.ide.BrowserAdapter() {
			// One adapter is registered for the whole class, so this flag limits the body of
			// browserOpened to the first browser opened.
			private boolean fFirstOpenedBrowser = true;

			// Uses the author name as license text when it is non-null and not blank after
			// trimming; otherwise it shows the image path from Images.getLicenseURL. For example,
			// a name of '   ' trims to length 0 and takes the image branch. Returns whatever the
			// chosen LicenseDialog call returns.
			private boolean showLicense() {
                boolean hasText = false;
                String licenseText = opentools.productivity.ClassInsightSettings.getAuthorName();
                if (licenseText != null) {
					hasText = licenseText.trim().length() > 0;
                }
				boolean result;
				if (hasText) {
					result = opentools.productivity.dialog.LicenseDialog.showLicenseTextInBrowser(licenseText);
				} else {
					result = opentools.productivity.dialog.LicenseDialog.showLicenseResourceInBrowser(opentools.productivity.res.Images.getLicenseURL());
				}
	            return result;
			}

	        public void browserOpened(com.borland.primetime.ide.Browser browser) {
				if (fFirstOpenedBrowser) {
					opentools.productivity.ui.themes.LookAndFeelManager.applyTheme(true, true);

					// With no current activation entry only the theme is applied; otherwise
					// ActivationManager.enabled chooses between the expiry dialog and the license
					// path.
					if (opentools.productivity.activation.ActivationManager.getCurrentEntry() != null) {
						if (opentools.productivity.activation.ActivationManager.enabled) {
							fExpireMessageShown = true;
							opentools.insight.classinsight.expired.ExpiredDialog.showExpiredDialog(browser);
						} else {
                            // Copies startupDone into FLAG_B first. The license is shown only
                            // while isLshEnabled() is false, and that setting is switched on only
                            // when showLicense returns true.
                            opentools.productivity.ClassInsightSettings.FLAG_B = opentools.productivity.options.ProductivityPropertyGroup.startupDone;
                            if (!opentools.productivity.ClassInsightSettings.isLshEnabled()) {
								if (showLicense()) {
			                        opentools.productivity.ClassInsightSettings.setLshEnabled(true);
								}
	                        }
                        }
					}
		            // Cleared after either branch; if applyTheme or a dialog throws, the flag
		            // stays true and the next opened browser runs the whole block again.
		            fFirstOpenedBrowser = false;
				}
			}
		});
	}
}
