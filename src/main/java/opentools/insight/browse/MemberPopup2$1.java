package opentools.insight.browse;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class MemberPopup2$1 implements ChangeListener {
	/**
	 * On a context change, members are recollected. The list is refiltered and reselected only
	 * once computeResults has installed the model, and any preview is hidden first.
	 */
	public void stateChanged(ChangeEvent changeevent) {
		this.popup.collectMembers();
		if (this.popup.populated) {
			if (((opentools.insight.CompletionAction) popup).panel.isPreviewShown()) {
				((opentools.insight.CompletionAction) popup).panel.setPreviewShown(false);
			}
			this.popup.refreshFilter(((opentools.insight.CompletionAction) popup).currentWord);
			this.popup.highlightMatches();
		}

	}

	private final MemberPopup2 popup;

	MemberPopup2$1(MemberPopup2 popup) {
		this.popup = popup;
	}

}
