/*
 * Stores the member list and a location, then starts or refreshes the inherited popup. getTopic
 * renders the selected member through the showSelectedMember method of the component returned by
 * getComponent, and clearHistory returns the configured history limit.
 */
package opentools.insight.hint;

import com.borland.jbuilder.node.JBProject;
import com.borland.primetime.editor.EditorPane;

import java.awt.Window;

import javax.swing.JList;

import opentools.productivity.ClassInsightSettings;

/**
 * Popup showing the hint for the member selected in a list.
 */

public class MemberHintPanel extends PopupAction {
	protected JList memberList;
	protected int memberIndex;
	public void showMembers(JList memberList, JBProject project2, EditorPane editor, Window window, int location) {
		this.memberList = memberList;
		// The location is kept in memberIndex and later passed to showSelectedMember as its
		// location argument, not as a list index.
		this.memberIndex = location;
		super.start(project2, editor, window);
	}
	public void updateMembers(JList memberList, JBProject project2, EditorPane editor, Window window, int location) {
		this.memberList = memberList;
		this.memberIndex = location;
		super.refresh(project2, editor, window);
	}
	public boolean getTopic() {
		return(getComponent().showSelectedMember(memberList, this.project2, editor, window, memberIndex));
	}
	
	public int clearHistory() {
		return(ClassInsightSettings.getHistoryOiLimit());
	}
}
