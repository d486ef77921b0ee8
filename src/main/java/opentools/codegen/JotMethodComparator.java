/*
 * Orders JotMethod objects alphabetically by name.
 */
package opentools.codegen;

import com.borland.jbuilder.jot.JotMethod;

import java.util.Comparator;

class JotMethodComparator implements Comparator
{
	public int compare(Object first, Object second)
    {
    	if(first == second)
            return 0;

		// Equal names give 0, and any pair that is not both JotMethod gives 1 whichever way round.
		if(first instanceof JotMethod && second instanceof JotMethod)
    		return ((JotMethod)first).getName().compareTo(((JotMethod)second).getName());
        else
        	return 1;
    }

    public boolean equals(Object obj)
    {
        return obj instanceof JotMethodComparator;
    }
}
