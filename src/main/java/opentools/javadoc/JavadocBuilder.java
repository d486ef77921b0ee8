/*
 * Builds Javadoc comment text made of a description line followed by one "tag value" line per
 * entry. The short overloads wrap a single author into a list and fill in a placeholder or given
 * description, then delegate to the full builders. Method comments get a @return line unless the
 * member is a constructor, has no return type or returns void. @param and @throws lines are
 * derived from the method when no lists are passed. Every tag line goes through appendTag, and
 * appendTags turns a null list into one empty tag line but an empty list into none.
 */
package opentools.javadoc;

import com.borland.jbuilder.jot.JotClassSource;
import com.borland.jbuilder.jot.JotConstructor;
import com.borland.jbuilder.jot.JotMethod;
import com.borland.jbuilder.jot.JotParameter;
import com.borland.jbuilder.jot.JotType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class JavadocBuilder
{
	/**
	 * Tag prefixes that appendTag writes at the start of a line, followed by one space and the
	 * value.
	 */
	protected static final String descriptionTag = "@description";
	protected static final String paramTag = "@param";
	protected static final String returnTag = "@return";
	protected static final String throwsTag = "@throws";
	
	public static final String versionTag = "@version";
	
	protected static final String deprecatedTag = "@deprecated";
	protected static final String seeTag = "@see";
	protected static final String sinceTag = "@since";
	protected static final String authorTag = "@author";
	
    /**
     * Build a method comment based on the passed attributes,
     * using a placeholder description.
     */
    public static String buildMethodComment(JotMethod m,boolean includeDeprecated,boolean includeAuthor,
    		boolean includeSince,boolean includeSee,String author)
    {
    	// A null author leaves the list null, so with includeAuthor set the full builder still
    	// writes one bare @author line.
    	ArrayList authors=null;
    	if(author!=null)
    	{
    		authors=new ArrayList();
    		authors.add(author);
    	}
    	
    	// The return comment and the parameter and throws lists are passed as null, so the full
    	// builder writes a bare @return line where one applies and derives the @param and @throws
    	// lines from the method itself.
    	return buildMethodComment(m,includeDeprecated,includeAuthor,includeSince,includeSee,
    		"TODO: Insert description of the method here.....",
    		null,null,null,authors,null,null,null);
    }

    /**
     * Unlike the method overload, this one uses a caller-supplied description when it is not null.
     * The deprecated, since and see values stay null, so any of those tags that are enabled come
     * out empty.
     */
    public static String buildClassComment(JotClassSource m,boolean includeDeprecated,boolean includeAuthor,
    		boolean includeSince,boolean includeSee,boolean includeVersion,String description,String author,String version)
    {
    	ArrayList authors=null;
    	if(author!=null)
    	{
    		authors=new ArrayList();
    		authors.add(author);
    	}
    	
    	return buildClassComment(m,includeDeprecated,includeAuthor,includeSince,includeSee,includeVersion,
    		description!=null?description:"TODO: Insert description of the class here.....",authors,null,null,null,version);
    }

    public static String buildClassComment(JotClassSource m,boolean includeDeprecated,boolean includeAuthor,
    		boolean includeSince,boolean includeSee,boolean includeVersion,String description,List authors,List seeNames,
    		String deprecated,String since,String version)
    {
        StringBuffer buffer = new StringBuffer();
        
        // The description goes through appendTag with a single-space tag. A description of "Foo"
        // therefore becomes two spaces and then "Foo", and a null description gives a line of two
        // spaces.
        appendTag(buffer," ",description);
        if(includeAuthor)
        	appendTags(buffer,authorTag,authors);
        if(includeSee)
	        appendTags(buffer,seeTag,seeNames);
        if(includeDeprecated)
	        appendTag(buffer,deprecatedTag,deprecated);
        if(includeSince)
	        appendTag(buffer,sinceTag,since);
        if(includeVersion)
	        appendTag(buffer,versionTag,version);
        return buffer.toString();    	
    }

    public static String buildMethodComment(JotMethod method, boolean includeDeprecated, boolean includeAuthor, 
              boolean includeSince, boolean includeSee,String description, String returnComment,     
              List parameterNames, List throwsNames, List authors, List seeNames, String deprecated,
              String since)
    {
        StringBuffer buffer = new StringBuffer();
        
       	// A null description still yields the leading newline, so tag lines always start on the
       	// second line.
       	if(description!=null)
       		buffer.append(description);
        buffer.append('\n');
        
        boolean addReturn = true;
        
        // @return is written only for a non-constructor with a known return type whose formatted
        // name is not "void".
        if (method instanceof JotConstructor)
            addReturn = false;
        else
        {
	        JotType type = method.getReturnType();
	        if (type == null)
	        	addReturn = false;
	        else
	        {
		        String returnTypeName = DeclarationFormatter.typeName(type,false);
		        if (returnTypeName.equals("void"))
		            addReturn = false;
	        }
        }

        if (addReturn)
        {
            // A missing return comment still produces a bare "@return " line.
            if(returnComment!=null)
            	appendTag(buffer,returnTag,returnComment);
            else
            	appendTag(buffer,returnTag,(String)null);
        }
            

        // Null means derive the names from the method's parameters. An empty list writes no @param
        // lines at all, because appendTags emits a placeholder only for null.
        if (parameterNames == null)
            parameterNames = parameterNames(method);
        appendTags(buffer,paramTag,parameterNames);
        	
        if(throwsNames==null)
        	throwsNames = DeclarationFormatter.throwsNames(method,false);
        	
        appendTags(buffer,throwsTag,throwsNames);
        
        if(includeAuthor)
        	appendTags(buffer,authorTag,authors);
        if(includeSee)
	        appendTags(buffer,seeTag,seeNames);
        if(includeDeprecated)
	        appendTag(buffer,deprecatedTag,deprecated);
        if(includeSince)
	        appendTag(buffer,sinceTag,since);
        return buffer.toString();
    }
    
    protected static void appendTag(StringBuffer buffer,String tag,String description)
    {
        buffer.append(tag).append(" ");
        if(description!=null)
	        buffer.append(description);
        buffer.append("\n");
    }

    /**
     * Writes one line per element in list order, and each element must be a String or the cast
     * throws ClassCastException. A null list writes one empty tag line, while an empty list writes
     * nothing.
     */
    protected static void appendTags(StringBuffer buffer,String tagName,List values)
    {
       	if(values!=null)
       	{
	        for (Iterator paramIterator = values.iterator(); paramIterator.hasNext();)
            {
            	appendTag(buffer,tagName,(String)paramIterator.next());
            }
	        if(values.size()>0)
	        {
	        }
       	}
       	else
       	{
			appendTag(buffer,tagName,(String)null);
       	}
    }
    
    /**
     * Returns one name per parameter in declaration order. Names present in the source are kept,
     * and only a null name is replaced through DeclarationFormatter.uniqueParamName, using the
     * type name with its array brackets stripped.
     */
    public static List parameterNames(JotMethod method)
    {
        ArrayList result = new ArrayList();
        // Shared by every parameter of this call and passed to each uniqueParamName call. The two
        // preferred names below stay null.
        HashMap usedNames = new HashMap();

        JotParameter[] parameters = method.getParameters();

		String preferredSingleElementName = null;
		String preferredElementName = null;
		
        for (int index = 0; index < parameters.length; index++)
        {
            JotParameter parameter = parameters[index];
            String paramName = parameter.getName();
            String type = DeclarationFormatter.typeName(parameter.getType(),false);
            
            if (paramName == null)
            	paramName = DeclarationFormatter.uniqueParamName(DeclarationFormatter.stripArrayBrackets(type),usedNames,
            		preferredSingleElementName,preferredElementName);
        	result.add(paramName);
        }
        return result;
    }
}
