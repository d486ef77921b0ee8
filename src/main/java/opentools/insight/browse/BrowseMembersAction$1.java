package opentools.insight.browse;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseMembersAction$1 implements ActionListener {

	BrowseMembersAction$1(BrowseMembersAction browseMembersAction) {
		
		this.action = browseMembersAction;
	}

	/**
	 * Clears only while the editor exists and is displayable, so a late timer tick on a removed
	 * editor does nothing.
	 */
	public void actionPerformed(ActionEvent event) {
		if (action.editor != null
				&& ((Component) action.editor).isDisplayable()) {
			action.editor.clearHighlight();
		}
	}

	private final BrowseMembersAction action;

}
