/*
 * Swaps one Swing action for another inside an action group, carrying the old action's standard
 * Action keys and four extra named keys over to the replacement.
 */
package opentools.codegen;

import com.borland.primetime.actions.ActionGroup;

import javax.swing.Action;

public class ActionUtils {
	/**
	 * Replaces the <code>oldAction</code> with the <code>newAction</code>, copying over all 
	 * of the action properties.
	 */
	public static void replaceAction(ActionGroup group, Action oldAction, Action newAction) {
		group.remove(oldAction);
		// Copying before the add means the new action already carries the old values when the
		// group receives it.
		copyActionProperties(oldAction, newAction);
		group.add(newAction);
	}
	/**
	 * Copies each listed key by value and overwrites what newAction held; a key that oldAction
	 * lacks is passed on as null.
	 */
	public static void copyActionProperties(Action oldAction, Action newAction) {
		newAction.putValue(Action.ACTION_COMMAND_KEY, oldAction.getValue(Action.ACTION_COMMAND_KEY));
		newAction.putValue(Action.DEFAULT, oldAction.getValue(Action.DEFAULT));
		newAction.putValue(Action.LONG_DESCRIPTION, oldAction.getValue(Action.LONG_DESCRIPTION));
		newAction.putValue(Action.MNEMONIC_KEY, oldAction.getValue(Action.MNEMONIC_KEY));
		newAction.putValue(Action.SHORT_DESCRIPTION, oldAction.getValue(Action.SHORT_DESCRIPTION));
		newAction.putValue(Action.SMALL_ICON, oldAction.getValue(Action.SMALL_ICON));
		// These four keys are plain string names rather than Action constants.
		newAction.putValue("AltShortDescription", oldAction.getValue("AltShortDescription"));
		newAction.putValue("HelpTopic", oldAction.getValue("HelpTopic"));
		newAction.putValue("LargeIcon", oldAction.getValue("LargeIcon"));
		newAction.putValue("Mnemonic", oldAction.getValue("Mnemonic"));
	}	
}
