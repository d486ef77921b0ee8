/*
 * Keeps one lazily created popup manager around a single HelpPanel. It offers entry points that
 * show hints for an editor position, a whole file node, a named class or member, or the member
 * selected in a list. Every entry point first calls createPanel, which hides a showing popup and
 * then sets the panel type and cache size on the shared panel before asking it to render. Each
 * entry point returns whether the panel reported content, and the caller positions and shows the
 * popup.
 */
package opentools.insight.hint;

import com.borland.jbuilder.insight.java.MemberItem;
import com.borland.jbuilder.node.JBProject;
import com.borland.primetime.editor.EditorPane;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.node.FileNode;

import java.awt.Window;

import javax.swing.JList;
import javax.swing.ListModel;

import opentools.insight.help2.InsightPopup;
import opentools.insight.help.HelpPanel;
import opentools.timeout.keymap.TimeoutKeyBinding;

/**
 * Use Insight help basically unchanged, as a hint.
 */

public class HintManager extends InsightPopup {
	protected HelpPanel hintPanel = null;
	protected static HintManager instance = null;
	
	// default panel type
	public static final int defaultMode = 2;
	
	protected HintManager(HelpPanel panel) {
		super(panel);
		hintPanel = panel;
		setHorizontalGap(2);
	}
	
	public static HintManager getInstance() {
	    // The shared panel gets its help delegate and delegate mode once, before the manager wraps
	    // it. Later calls reuse the same manager and panel.
	    if (instance == null) {
	      HelpPanel panel = new HelpPanel();
	      panel.setHelpDelegate(new TimeoutKeyBinding());
	      panel.setDelegateMode(43);
	      instance = new HintManager(panel);
	    }
	    return instance;
	  }
	

	public HelpPanel getHintPanel() {
		return this.hintPanel;
	}
	protected HelpPanel createPanel(int panelType) {
		// Hiding first dismisses any popup already on screen before its panel is reconfigured for
		// the new hint.
		ensurePanel();
		HelpPanel ret = getHintPanel();
		ret.setActiveType(panelType);
		ret.setCacheSize(450);
		return(ret);
	}
	
	public boolean showHintAt(Browser browser, EditorPane editor, FileNode node, int line, int column, int panelType) {
	    boolean shown  = false;
	    HelpPanel panel = createPanel(panelType);
	    if (panel != null) {
		  shown = panel.showNodeHelp(browser, editor, node, line, column);
	    }
	    return(shown);
	  }

    public boolean showNodeHint(Browser browser, EditorPane editor, FileNode node, int panelType) {
	    boolean shown  = false;
	    HelpPanel panel = createPanel(panelType);
	    if (panel != null) {
		  shown = panel.showNodeHelp(browser, editor, node);
	    }
	    return(shown);
	  }
    
	public boolean showSymbolHint(JBProject project, String className, String memberName, String[] signature, int panelType) {
		boolean shown = false;
		HelpPanel panel = createPanel(panelType);
		if (panel != null) {
			shown = panel.showSymbolHelp(project, className,  memberName, signature);
		}
		return(shown);
	}
	
	public boolean showSymbolHint(JBProject project, String className, String memberName, String[] signature) {
		return(showSymbolHint(project, className,memberName, signature, defaultMode));
	}
	
	/**
	 * A class-only hint passes a null member and signature and uses the default panel type.
	 */
	public boolean showSymbolHint(JBProject project,String className) {
		return(showSymbolHint(project, className, null, null));
	}
	
	public boolean showSelectedMember(JList memberList, JBProject project, EditorPane editor, Window parent, int location) {
		HelpPanel hintPanel =createPanel(defaultMode);
		ListModel memberSet = memberList.getModel();
		int idx = memberList.getSelectedIndex();
		// An out-of-range selection, including -1 for no selection, falls back to the first
		// visible row. If no row is visible, nothing is shown.
		if ((idx < 0) || (idx >= memberSet.getSize())) {
			idx = memberList.getFirstVisibleIndex();
			if (idx < 0) {
				return(false);
			}
		}
		Object selectedObj = memberSet.getElementAt(idx);
		boolean shown = false;
		// Only MemberItem entries can be rendered; any other element gives false.
		if (hintPanel != null && selectedObj != null && selectedObj instanceof MemberItem) {
			shown = hintPanel.showMemberHelp((MemberItem) selectedObj, project, editor, parent, location);
		}
		return(shown);
	}
	
	public void ensurePanel() {
		if(getShowing()) {
			hide();
		}
	}
}
