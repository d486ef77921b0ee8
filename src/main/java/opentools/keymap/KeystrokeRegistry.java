/*
 * Records keystrokes per context name and action ID in a two-level map, with default strokes kept
 * under the reserved context name DEFAULT_ACTIONS_KEY. Actions are identified by the String stored
 * under ACTION_ID_KEY. Lookups return the context's own list when it has one, otherwise the
 * default list, otherwise an empty immutable list.
 */
package opentools.keymap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.swing.Action;
import javax.swing.KeyStroke;

public class KeystrokeRegistry
{
	public final static String ACTION_ID_KEY = "com.softamis.opentools.ActionID";
	public final static String DEFAULT_ACTIONS_KEY = "defaultActions";

	/**
	 * Maps a context name to a map from action ID to a list of KeyStrokes. A context named
	 * "defaultActions" shares the defaults map.
	 */
	protected HashMap keystrokesByContext=new HashMap();
	
	public List getStrokesForAction(String contextName,Action action)
	{
		String actionID = (String)action.getValue(ACTION_ID_KEY);
		if(actionID==null)
			return Collections.EMPTY_LIST;
		else
			return getStrokes(contextName,actionID);
	}
	
	/**
	 * Context and default lists are never merged. If the defaults hold [ctrl S] and context X
	 * holds [alt S], X gets only [alt S], while a context without its own entry gets [ctrl S].
	 * Returned lists are the stored ones, so adding to them changes the registry, and the empty
	 * result is immutable.
	 */
	public List getStrokes(String contextName,String actionID)
	{
		/* 
		 * Get the action specific stroke or one of the default strokes
		 */
		List result = Collections.EMPTY_LIST;
		
		HashMap keyMaps = (HashMap)keystrokesByContext.get(contextName);
		if(keyMaps!=null)
		{
			List strokes = (List)keyMaps.get(actionID);
			if(strokes!=null)
				result = strokes;
			else
			{
				/* Get the default one (if it exists) */
				List defaultStrokes = getDefaultStrokes(actionID);
				if(defaultStrokes!=null)
					result = defaultStrokes;
			}
		}
		else
		{
			/* Get the default one (if it exists) */
			List defaultStrokes = getDefaultStrokes(actionID);
			if(defaultStrokes!=null)
				result = defaultStrokes;
		}
		return result;
	}
	
	/**
	 * Created on first use, so even a lookup can add the defaults entry.
	 */
	protected HashMap getDefaultMap()
	{
		HashMap result = (HashMap)keystrokesByContext.get(DEFAULT_ACTIONS_KEY);
		if(result==null)
		{
			result = new HashMap();
			keystrokesByContext.put(DEFAULT_ACTIONS_KEY,result);
		}
		return result;
	}
	
	protected List getDefaultStrokes(String actionID)
	{
		return (List)getDefaultMap().get(actionID);		
	}
	
	public void addDefaultStroke(String actionID,KeyStroke ks)
	{
		List actionStrokes = getDefaultStrokes(actionID);
		if(actionStrokes==null)
		{
			actionStrokes = new ArrayList();
			getDefaultMap().put(actionID,actionStrokes);
		}
		actionStrokes.add(ks);
	}
	
	/**
	 * Strokes are appended without a duplicate check, so a stroke added twice appears twice.
	 */
	public void addStroke(String contextName,String actionID,KeyStroke ks)
	{
		HashMap contextMap = (HashMap)keystrokesByContext.get(contextName);
		if(contextMap==null)
		{
			contextMap = new HashMap();
			keystrokesByContext.put(contextName,contextMap);
		}
		
		List actionStrokes = (List)contextMap.get(actionID);
		if(actionStrokes==null)
		{
			actionStrokes = new ArrayList();
			contextMap.put(actionID,actionStrokes);
		}
		
		actionStrokes.add(ks);
	}
}
