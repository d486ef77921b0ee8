/*
 * Adds and removes keystroke bindings for an action in the editor keymap obtained from
 * EditorManager. bindAction takes the strokes registered in a KeystrokeRegistry under the editor
 * keymap's name. It binds each stroke not yet bound to the action in the editor keymap when
 * overriding or when the action is an EditorAction. Without override it also adds every stroke to
 * the KeymapManager keymap of the same name. Both methods do nothing when no editor keymap is
 * present.
 */
package opentools.keymap;

import com.borland.primetime.editor.EditorAction;
import com.borland.primetime.editor.EditorManager;
import com.borland.primetime.ide.KeymapManager;

import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.text.Keymap;

public class KeymapActions
{
	public static void unbindAction(Action newAction)
	{
		Keymap current = EditorManager.getKeymap();
		String name = current!=null ? current.getName() : null;
		
		if(current!=null)
		{
			// Strokes come from the installed keymap of the same name (or the editor keymap when none is installed), bindings are removed from the editor keymap
			Keymap installed = KeymapManager.getKeymap(name);
			KeyStroke[] keys = installed!=null ? installed.getKeyStrokesForAction(newAction) : current.getKeyStrokesForAction(newAction);
			
			
			current.getKeyStrokesForAction(newAction) ;
			
			if(keys!=null)
			{
		        for(int i=0; i<keys.length;i++)
		        {
		        	KeyStroke ks = keys[i];
		        	current.getAction(ks);

		        	// Only the editor keymap loses the binding; the installed keymap keeps it.
		        	current.removeKeyStrokeBinding(ks);
		        }
			}
		}
	}

	public static void bindAction(Action newAction,KeystrokeRegistry keymap)
	{
		bindAction(newAction,keymap,false);
	}
	
	public static void bindAction(Action newAction,KeystrokeRegistry keymap,boolean overRide)
	{
		Keymap oMap = EditorManager.getKeymap();
		if(oMap==null)
			return;
		String name = oMap.getName();
		Keymap defKeymap = KeymapManager.getKeymap(name);
		
		// The editor keymap's name serves as the registry context, so a context with no entries
		// falls back to the default strokes.
		List keystrokes = keymap.getStrokesForAction(name,newAction);
		KeyStroke[] originalKeys = oMap.getKeyStrokesForAction(newAction);
		
		boolean firstInMap = false;
		for(Iterator itr=keystrokes.iterator();itr.hasNext();)
		{
			KeyStroke ks = (KeyStroke)itr.next();
			
			// Equivalent to overRide || newAction instanceof EditorAction.
			if (overRide ? true : newAction instanceof EditorAction) 
			{
                boolean used = false;

                // Skip strokes already bound to the action in the editor keymap
                if (originalKeys != null)
                {
                    for (int keyCount = 0; keyCount < originalKeys.length; ++keyCount)
                    {
                        KeyStroke currentKey = originalKeys[keyCount];

                        if (currentKey != null && currentKey.equals(ks))
                            used = true;
                    }
                }

                if (!used)
                {
                	newAction.putValue("Accelerator", ks);
					oMap.addActionForKeyStroke(ks, newAction);
                }
            }

			if(defKeymap!=null && !overRide)
			{
				defKeymap.addActionForKeyStroke(ks,newAction);
				
				// The Accelerator is set here only for the first stroke, but the editor-keymap
				// step sets it for every newly bound stroke. So with new strokes A then B on an
				// EditorAction, it ends as B.
				if(!firstInMap)
				{
					newAction.putValue("Accelerator", ks);
					firstInMap = true;
				}
			}
		}
	}
}
