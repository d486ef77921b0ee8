/*
 * Carries the EditorPane in which a hyperlink navigation takes place, passed to
 * HyperlinkNavigationListener callbacks before and after navigation.
 */
package opentools.productivity.integration;

import com.borland.primetime.editor.EditorPane;


public class HyperlinkNavigationEvent
{
	protected EditorPane fEditorPane=null;

	public HyperlinkNavigationEvent(EditorPane fEditorPane)
	{
		this.fEditorPane=fEditorPane;
	}
	
	/**
	 *  Return the EditorPane associated w/the HyperlinkNavigationEvent.
	 * 
	 * @return editorPane
	 */
	public EditorPane getEditorPane()
	{
		return this.fEditorPane;
	}

}
