package opentools.insight.browse;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MemberPopup2$2 implements ActionListener {
	/**
	 * The popup closes before the accept runs, and the accept uses no modifiers.
	 */
	public void actionPerformed(ActionEvent actionevent) {
		((opentools.insight.CompletionAction) popup).closePopup();
		((opentools.insight.CompletionAction) popup).acceptWithModifiers(0);
	}
	private final MemberPopup2 popup;
	MemberPopup2$2(MemberPopup2 popup) {
		this.popup = popup;
	}
}
