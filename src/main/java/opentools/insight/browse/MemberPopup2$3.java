package opentools.insight.browse;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MemberPopup2$3 implements ActionListener {
	/**
	 * Dismisses the popup without accepting a selection.
	 */
	public void actionPerformed(ActionEvent actionevent) {
		((opentools.insight.CompletionAction) popup).closePopup();
	}
	private final MemberPopup2 popup;
	MemberPopup2$3(MemberPopup2 popup) {
		this.popup = popup;
	}
}
