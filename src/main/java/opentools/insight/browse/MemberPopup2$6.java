package opentools.insight.browse;

import opentools.insight.help2.CompletionPanel;

class MemberPopup2$6 implements CompletionPanel.NameProvider {
	/**
	 * Lets selectMatch compare items by the same display name used for filtering.
	 */
	public String getText(Object object) {
		return this.popup.displayName(object);
	}
	private final MemberPopup2 popup;
	MemberPopup2$6(MemberPopup2 popup) {
		this.popup = popup;
	}
}
