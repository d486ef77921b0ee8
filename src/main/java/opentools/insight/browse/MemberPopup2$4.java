package opentools.insight.browse;

import opentools.help.JavaDocHelp;
import opentools.javadoc.MemberDescriptor;
import opentools.insight.help2.HelpTarget;
import opentools.timeout.keymap.TimeoutKeyBinding;

class MemberPopup2$4 extends TimeoutKeyBinding {
	/**
	 * Stops the popup timer first. With no selection this falls back to the default detach.
	 * Otherwise it opens Javadoc help for the selected member.
	 */
	public void detach(HelpTarget helptarget) {
		((opentools.insight.CompletionAction) popup).popupTimer.stop();
		Object selected = ((opentools.insight.CompletionAction) popup).panel.getList()
		.getSelectedValue();
		if(selected == null) {
			super.detach(helptarget);
			return;
		}
		MemberDescriptor md = MemberDescriptor.fromObject(selected);
		JavaDocHelp.showHelpFor(md.className, md.memberName, md.parameterTypeNames);
	}
	/**
	 * Shows the definition hint for the selected member.
	 */
	public void attach(HelpTarget helptarget) {
			this.popup.gotoSelectedDefinition();
		}
	MemberPopup2$4(MemberPopup2 popup) {
		this.popup = popup;
	}
	
	private final MemberPopup2 popup;
}
