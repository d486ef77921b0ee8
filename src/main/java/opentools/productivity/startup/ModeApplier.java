/*
 * Startup step that passes num to ClassInsightSettings.updateFilesCacheCount. It sets
 * ProductivityPropertyGroup.startupDone when isExpired or checkFormatType reports true, and
 * otherwise leaves that flag unchanged.
 */
package opentools.productivity.startup;

import opentools.productivity.ClassInsightSettings;
import opentools.productivity.options.ProductivityPropertyGroup;

public class ModeApplier {

	private static final boolean debugEnabled = false;

	public void applyMode(int num) {

		ClassInsightSettings.updateFilesCacheCount(num);
		if (ClassInsightSettings.isExpired()){
			ProductivityPropertyGroup.startupDone = true;
			return;
		}
		if (ClassInsightSettings.checkFormatType() == true) {
			ProductivityPropertyGroup.startupDone = true;
			return;
		}

	}

}
