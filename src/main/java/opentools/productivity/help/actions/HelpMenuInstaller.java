/*
 * Registers the help, shortcuts and about actions as one ActionGroup inserted at position 2 of the
 * IDE's Help menu group. The three actions are static fields, so they are built once when the
 * class loads and reused by every install call.
 */
package opentools.productivity.help.actions;

import com.borland.jbuilder.JBuilderMenu;
import com.borland.primetime.actions.ActionGroup;

public class HelpMenuInstaller {
	
	protected static HelpAction helpAction = new HelpAction(
			"Productivity! Help", "Productivity! Help");

	protected static ShortcutsAction shortcutsAction = new ShortcutsAction(
			"Productivity! Shortcuts", "Productivity! Shortcuts");

	protected static AboutAction aboutAction = new AboutAction(
			"About Productivity!...", "About Productivity!...");

	public static void install(byte major, byte minor) {
		
		ActionGroup group = new ActionGroup();

		group.add(helpAction);
		group.add(shortcutsAction);
		group.add(aboutAction);

		JBuilderMenu.GROUP_Help.add(2, group);

	}

}
