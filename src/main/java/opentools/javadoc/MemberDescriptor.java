/*
 * Turns a JotMethod, JotClass or JotField into plain name data: the declaring class name, the
 * member name and, for methods, one type name per parameter. Any other object, including null,
 * gives a descriptor with all fields null, which isValid rejects.
 */
package opentools.javadoc;

import com.borland.jbuilder.jot.JotClass;
import com.borland.jbuilder.jot.JotField;
import com.borland.jbuilder.jot.JotMethod;
import com.borland.jbuilder.jot.JotNames;
import com.borland.jbuilder.jot.JotParameter;

import opentools.codegen.StubGenerator;

/**
 * Simple structure that holds the information needed to find a class
 * or member.
 */
public class MemberDescriptor
{ 
  public String   className = null;
  public String   memberName = null;
  public String[] parameterTypeNames = null;
  
  public static MemberDescriptor fromObject(Object o)
  {
  	MemberDescriptor md = new MemberDescriptor();
  	
  	if(o instanceof JotMethod)
  	{
	    JotMethod method = o instanceof JotMethod ? (JotMethod)o : null;
	    if(method!=null)
	    {
	    	md.className = method.getDeclaringClass().getName();
	    	// A constructor is named by the short form of its class name, and any other method by
	    	// its own name.
	    	md.memberName = StubGenerator.isConstructor(method) ? JotNames.getShortClassName(md.className) : method.getName();
	    
		    /* Get the parameters, and from the parameters, if possible, the JotClass instances the parameters are instances of. */
		    JotParameter[] params = method.getParameters();
		    JotClass[] paramClasses = method.getParameterTypes();
		    md.parameterTypeNames = new String[paramClasses.length];
		    
		    for(int i=0;i<paramClasses.length;i++)
		    {
		    	// When a parameter type has no JotClass, the parameter's own name is stored
		    	// instead. The two arrays are indexed together, so they must have equal length.
		    	md.parameterTypeNames[i] = paramClasses[i]!=null ?  paramClasses[i].getName() : params[i].getName();
		    }
	    }
  	} 
  	else if(o instanceof JotClass)
  	{
  		md.className = ((JotClass)o).getName();
  	}
  	else if(o instanceof JotField)
  	{
  		md.className = ((JotField)o).getDeclaringClass().getName();
  		md.memberName = ((JotField)o).getName();
  	}
  	
  	return md;
  }
  
  /**
   * True when a class or member name is set and no parameter type entry is null. For example,
   * className "A" with type names {"int", null} is invalid.
   */
  public boolean isValid()
  {
  	boolean result = (className!=null || memberName!=null);
  	if(result)
  	{
  		if(parameterTypeNames!=null)
  		{
	  		for(int i=0;i<parameterTypeNames.length;i++)
	  		{
	  			if(parameterTypeNames[i]==null)
	  				return false;
	  		}
  		}
  	}
  	return result;
  }
}
