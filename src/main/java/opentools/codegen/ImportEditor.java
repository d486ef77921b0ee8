package opentools.codegen;

import com.borland.compiler.frontend.AST;
import com.borland.compiler.frontend.Import;
import com.borland.compiler.frontend.MakeAST;
import com.borland.compiler.frontend.Report;
import com.borland.compiler.frontend.StdClassFile;
import com.borland.compiler.symtab.Proj;
import com.borland.jbuilder.insight.java.JavaInsightUtils;
import com.borland.jbuilder.jot.JotFile;
import com.borland.jbuilder.jot.JotImport;
import com.borland.jbuilder.jot.JotNames;
import com.borland.jbuilder.jot.JotSourceFile;
import com.borland.jbuilder.jot.src.JotParser;
import com.borland.jbuilder.jot.src.JotScanner;
import com.borland.primetime.editor.EditorPane;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Edits import statements in two ways: through the JOT model of a source file, or directly in the
 * editor text after reparsing it with the compiler front end.
 */
public class ImportEditor
{
	/**
	 * True only while insertImport runs; its finally block clears the flag on every return path.
	 */
	protected static boolean working = false;

	/**
	 * Leaves the file alone if it is in imPack or already imports imPack.imClass. These early
	 * returns release the file without the commit below.
	 */
	public static void addImportToFile(JotSourceFile file, String imPack, String imClass, boolean manageImports, int manageThreshold)
	{
		if(((JotFile)file).getPackage().equals(imPack))
		{
			//the file is in the package to import, so don't add it
			file.getPackageManager().release(file);
			return;
		}

		JotImport[] impts = file.getImports();
		ArrayList samePack = new ArrayList();
		for(int i = 0; i < impts.length; i++)
		{
			JotImport jim = impts[i];
			if((jim.getPackage()).equals(imPack))
			{
				if(jim.getClassName().equals(imClass))
				{
					//already there
					file.getPackageManager().release(file);
					return;
				}
				samePack.add(jim);
			}
		}
		// The count covers only existing imports of imPack, not the new class. With a threshold of
		// 3 and two such imports, the class is added singly; with three, all are replaced by
		// imPack.*.
		if(manageImports && manageThreshold <= samePack.size())
		{
			//replace the individual imports with the package wildcard
			for(int i = 0, n = samePack.size(); i < n; i++)
			{
				file.removeImport((JotImport)samePack.get(i));
			}
			String importName = joinName(imPack, "*");
			file.addImport(importName);
		}
		else
		{
			String importName = joinName(imPack, imClass);
			file.addImport(importName);
		}
		file.getPackageManager().commit(file);
		file.getPackageManager().release(file);
	}

	/**
	 * A null first part gives the second part alone. For example, joinName("java.util", "List")
	 * gives "java.util.List".
	 */
	public static String joinName(String first, String second)
	{
		if(first == null)
		{
			return second;
		}
		else
		{
			return first + '.' + second;
		}
	}

	public static boolean isWorking()
	{
		return working;
	}

/** Inserts an import of imPack.imClass into the editor contents, after the
*	last import or the package statement.  When managing imports, the imports
*	of that package are replaced by a single wildcard import once there are
*	manageThreshold of them, or when imClass is "*".
*
*    @return false if the editor text could not be read, true otherwise
*
*/
public static boolean insertImport(EditorPane editorPane, String imPack, String imClass,
	boolean manageImport, int manageThreshold)
{
	working = true;
	try {
		if(imPack == null || imPack.length() == 0 || "java.lang".equals(imPack))
		{
			//java.lang needs no import, and there may be no package
			return true;
		}
		String importName = joinName(imPack, imClass);
		String testName = joinName(imPack, "*");
		Document currentdoc = editorPane.getDocument();

		int insertPos = 0;
		boolean addPackageFirst = false;
		char srcarray[];
		try {
			// The text is read once. All parser offsets below refer to this snapshot, not to the
			// live document.
			srcarray = currentdoc.getText(0, currentdoc.getLength()).toCharArray();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		int start = 0;
		int length = currentdoc.getLength();
		// Every parsing method locks the same Class object, because Proj.cur and Report.init set
		// static state shared by all parses.
		synchronized(projClass == null ? (projClass = loadClass("com.borland.compiler.symtab.Proj")) : projClass)
		{
			// Asking for "*" forces managing, so the existing single imports of imPack are
			// collapsed into the wildcard.
			boolean managing = manageImport || "*".equals(imClass);
			// Null when not managing; it is only used behind a managing check.
			List allimports = managing ? new ArrayList(5) : null;
			Proj proj = new Proj(new StdClassFile());
			Proj.cur = proj;
			Report.init(new ErrorCountingLog());
			try {
				JotParser jotparser = new JotParser(new JotScanner(srcarray, start, length), new MakeAST());
				// After the loop, insertPos is the end of the last import, or of the package if no
				// import follows it. It stays 0 when there is neither.
				AST asts[] = jotparser.compilationUnit().shrink();
				for(int i = 0; i < asts.length; i++)
				{
					AST ast = asts[i];
					String name;
					name = (JavaInsightUtils.getName(ast));
					if(ast instanceof com.borland.compiler.frontend.Package)
					{
						if(name.equals(imPack))
						{
							//the file is in the package to import, so no import is needed
							return true;
						}
						//insert after the package
						insertPos = ast.endpos;
						// A package with no following import needs a blank line before the new
						// import; a later import clears this flag.
						addPackageFirst = true;
					}
					if(ast instanceof Import)
					{
						if(name.equals(importName))
						{	//already there
							return true;
						}
						// An existing wildcard import of imPack already covers imClass.
						if(name.equals(testName))
						{	//already logged
							return true;
						}
						if(managing && (JotNames.getPackageFromFullClassName(name)).equals(imPack))
						{	//we have to remember this class import if we are going to check it, because if
							//we delete them then we need to put a * in place
							allimports.add(ast);
						}
						insertPos = ast.endpos;
						addPackageFirst = false;
					}
				}
			}
			catch(Exception exception)
			{
				// A parse failure is only printed; the imports gathered before it are still used
				// below.
				exception.printStackTrace();
			}
			finally{
				// Detaches the error counter so later compiler use does not report into it.
				Report.init(null);
			}
			if(managing && (allimports.size() >= manageThreshold || "*".equals(imClass)))
			{
				//insert it as *
				importName = testName;
				//delete existing import statements
				try {
				// Removing from last to first keeps the snapshot offsets of the earlier imports
				// valid in the document.
				for(int i = allimports.size() - 1; i >= 0; i--)
				{
					AST ast = (AST)allimports.get(i);
					int end = ast.endpos;
					// Also takes the line break after the import, so no empty line is left behind.
					if(end < srcarray.length - 1 && srcarray[end] == '\n')
						{
							end++;
						}
					// Every removed import lies before insertPos, so insertPos moves back by the
					// removed length. A 20-character import taken from before position 100 leaves
					// insertPos at 80.
					insertPos -= end - ast.pos;
					currentdoc.remove(ast.pos, end - ast.pos);
					}
				} catch (Exception exception) { exception.printStackTrace(); }
			}
			String addThis = "import " + importName + ";\n";
			if(addPackageFirst)
			{
				addThis = '\n' + addThis;
			}
			insertTextAtLine(editorPane, addThis, insertPos, true);
		}

	} finally {
		working = false;
	}
		// True even when parsing failed and nothing was inserted.
		return true;

}

	/** Inserts text at the start of the line after the one holding pos.
	 *@param caretAfterInsert if true, the caret keeps its place in the text
	 *  (moved along when the text is inserted before it); untouched otherwise.
	 */
	public static void insertTextAtLine(EditorPane editorPane, String text,
					 int pos, boolean caretAfterInsert)
	{
		// With pos 0 (nothing found), the text goes at the start of line 0's own line instead of
		// the line after it.
		int loc = editorPane.getCaretPosition();
		int caretPos = editorPane.calcCaretPosition(
			editorPane.getLineNumber(pos) + (pos > 0 ? 1 : 0), 1);
		editorPane.insertAt(caretPos, text);
		if(caretAfterInsert)
		{
			// An insertion at or before the caret pushes the caret right by the text length.
			if(caretPos <= loc) loc += text.length();
			editorPane.setCaretPosition(loc);
		}
	}


	/**
	 * Loaded on first use and used only as a lock object.
	 */
	static Class projClass;

	/**
	 * Removes every import, rebuilds them as a sorted list, and reinserts them where the last
	 * import ended. Returns false only if the text cannot be read.
	 */
	public static boolean optimizeImports(EditorPane editorPane, boolean manageImports,
		String newPackage, boolean simpleSortOnly, int manageThreshold)
	{
		int insertPos = -1;
		Document currentdoc = editorPane.getDocument();
		char[] srcarray;
		int start, length;
		try {
				srcarray = currentdoc.getText(0, currentdoc.getLength()).toCharArray();
				start = 0;
				length = currentdoc.getLength();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		synchronized(projClass == null ? (projClass = loadClass("com.borland.compiler.symtab.Proj")) : projClass)
		{
			List allimports = new ArrayList();
			Proj proj = new Proj(new StdClassFile());
			Proj.cur = proj;
			Report.init(new ErrorCountingLog());
			try {
				JotParser jotparser = new JotParser(new JotScanner(srcarray, start, length), new MakeAST());
				AST asts[] = jotparser.compilationUnit().shrink();
				for(int i = 0; i < asts.length; i++)
				{
					AST ast = asts[i];
					JavaInsightUtils.getName(ast);
					if(ast instanceof Import)
					{
						insertPos = ast.endpos;
						allimports.add(ast);
					}
				}
			}
			catch(Exception exception)
			{
				exception.printStackTrace();
			}
			finally{
				Report.init(null);
			}

			try {
				// Removal must come first, because insertImportList works from the insertPos
				// adjusted for the removed text.
				insertPos = removeImports(allimports, currentdoc, srcarray, insertPos);
				List output = buildImportList(allimports, manageImports, newPackage, simpleSortOnly, manageThreshold);
				insertImportList(output, editorPane, insertPos);

				editorPane.setCaretPosition(
						editorPane.calcCaretPosition(editorPane.getLineNumber(insertPos) + 1, 1));
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * Build a list of items for the import list.  Each item is either a String
	 * or a List<String> that groups various imports from the same package
	*/
	static List buildImportList(List origImports, boolean manageImports, String targetPackage, boolean simpleSortOnly,
		int manageThreshold)
	{
		List newImports = new ArrayList();
		for(int i = 0; i < origImports.size(); i++)
		{
			AST im = (AST)origImports.get(i);
			String name = JavaInsightUtils.getName(im);
			newImports.add(name);
		}
		Collections.sort(newImports);
			if(simpleSortOnly)
			{
				int numberPosted;
				for(int c=0; c < newImports.size(); c++)
				{
					String nextname = (String)newImports.get(c);
					String pname = JotNames.getPackageFromFullClassName(nextname);
					boolean postStar = false;
					numberPosted = 1;
					postStar = nextname.endsWith("*");
					for(int j = c + 1; j < newImports.size(); j++)
					{
						String pname2 = (String)newImports.get(j);
						String p2 = JotNames.getPackageFromFullClassName(pname2);
						if(pname.equals(p2))
						{
							if(!postStar)
							{
								postStar = pname2.endsWith("*");
							}
							numberPosted++;
							continue;
						}
						break;
					}
					// Here the run must exceed manageThreshold, while insertImport collapses once
					// it is reached. With a threshold of 2, three java.util imports become
					// java.util.*. A run that already holds a wildcard always collapses.
					if(numberPosted > manageThreshold || postStar)
					{
						for(int n = 0; n < numberPosted; n++)
						{
							newImports.remove(c);
						}
						// The next pass of the loop starts at c+1, the first import of the
						// following package.
						newImports.add(c, pname + ".*");
					}
					else //Already sorted this package once
					{
						c += numberPosted - 1;
					}
				}
			}


		if(!manageImports)
		{
			return newImports;
		}
		//now we do the tricky part: re-ordering the package...
		List newPList = new ArrayList();
		// targetPackage lists package names separated by whitespace or ';'. Their order sets the
		// order of the groups.
		StringTokenizer st = new StringTokenizer(targetPackage," \r\n\t;");
		while(st.hasMoreTokens()) newPList.add(st.nextToken());

		int startSortPackage = 0;

		//imports that belong to a later, more specific target package are left for that package
		List partialPackages = new ArrayList(newPList.size());
		for(int i=0; i < newPList.size(); i++)
        {
            List subPack = null;
			// The trailing dot makes "java.util." match "java.util.List" but not "java.utils.X".
			String thisPackage = ((String)newPList.get(i)) + ".";
        	partialPackages.clear();
			for(int n = i + 1; n < newPList.size(); n++)
			{
				String other = (String)newPList.get(n) + ".";
				// For a list "java java.util", imports under java.util are kept out of the java
				// group and left for the later java.util group.
				if(other.startsWith(thisPackage)) partialPackages.add(other);
			}

            for(int j = 0; j < newImports.size(); j++)
            {
				Object nextImport = newImports.get(j);
				if( !(nextImport instanceof String) ) continue; //already moved
				String toSort = (String)nextImport;
				if(toSort.startsWith(thisPackage))
				{
					partialsearch: {
					for(int p = 0; p < partialPackages.size(); p++)
						{
							String partial = (String)partialPackages.get(p);
							if(toSort.startsWith(partial))
							{
								//this class appears in a later sub-package
								break partialsearch;
							}
						}

						//if we are here, we weren't in any sub packages
						newImports.remove(j);
						// Steps back so the element that slid into index j is examined.
						j--;
						if(subPack == null)
						{
							subPack = new ArrayList();
							// Groups go to the front in target-list order. Imports outside every
							// target package stay after them.
							newImports.add(startSortPackage++, subPack);
						}
						subPack.add(toSort);
					}
				}
            }
        }
		return newImports;
	}

	static void insertImportList(List toInsert, EditorPane editorPane, int insertBefore) throws BadLocationException
	{
		//we insert at the start of the line we need to insert above
		int offset = editorPane.calcCaretPosition(editorPane.getLineNumber(insertBefore) + 1, 1);
		for(int i =0; i < toInsert.size(); i++)
		{
			Object next = toInsert.get(i);
			if(next instanceof List)
			{
				List sub = (List)next;
				Iterator j = sub.iterator();
				while(j.hasNext())
				{
					String line = (String)j.next();
					offset = insertImportLine(editorPane, line, offset);
				}
			if(i < toInsert.size()-1)
				{
					editorPane.insertAt(offset++, "\n"); // insert an extra blank line after each subpackage
				}
			}
			else
			{
				offset = insertImportLine(editorPane, (String)next, offset);
			}
		}
	}

	static int insertImportLine(EditorPane editorPane, String line, int offset)
	{
		String newLine = "import " + line + ";\n";
		editorPane.insertAt(offset, newLine);
		offset+=newLine.length();
		return offset;
	}

	/**
	 * Deletes each import with its line break, and the blank lines between consecutive imports,
	 * from last to first. Returns insertPos reduced by everything removed before it.
	 */
	static int removeImports(List allimports, Document currentdoc, char[] srcarray, int insertPos) throws BadLocationException
	{
		//delete existing import statements from last to first
		for(int i = allimports.size() - 1; i >= 0; i--)
		{
			AST ast = (AST)allimports.get(i);
			int end = ast.endpos;
			if(end < srcarray.length - 1 && srcarray[end] == '\n')
			{
				end++;
			}
			insertPos -= end - ast.pos;
			currentdoc.remove(ast.pos, end - ast.pos);

			//now we remove preceeding blank lines if they make sense

			if(i > 0)
			{	//only run if there is a previous import

				// lastEnd skips the line break after the previous import. If the previous import
				// ends at 30 and this one starts at 33, the text between them covers 31 to 32.
				int lastEnd = ((AST)allimports.get(i-1)).endpos+1;
				int nextBegin = ast.pos-1;
				if(nextBegin >= lastEnd)
				{
					//ok, there is something
					String between = new String(srcarray, lastEnd, nextBegin - lastEnd +1);
					if("\n".equals(between))
					{
						//remove a single return
						currentdoc.remove(lastEnd, 1);
						insertPos-=1;
					}
					else
					{
						//now we start to check for blank lines that we want to delete
						int tokenOffset = 0;
						//true right after a token holding more than whitespace
						boolean afterText = false;
						// Line breaks come back as their own tokens, so each text line and each
						// break can be judged separately.
						StringTokenizer tokens = new StringTokenizer(between, "\n", true);
						while(tokens.hasMoreElements())
						{
							String nt = (String)tokens.nextElement();
							boolean whitespacematch = true;
							for(int n=0; n < nt.length(); n++)
							{
								char t = nt.charAt(n);
								if(t != ' ' && t != '\t' && t != '\n')
								{
									whitespacematch = false;
									break;
								}
							}
							if(whitespacematch)
							{
								//the line break that ends a text line is kept
								if(!afterText)
								{
									// tokenOffset does not advance here, because the text after
									// the removed part slides left onto this offset.
									currentdoc.remove(lastEnd+tokenOffset, nt.length());
									insertPos-=nt.length();
								}
								afterText = false;
							}
							else
							{
									//skip the text and the line break after it
									tokenOffset+=nt.length()+1;
									afterText = true;
							}
						}
					}
				}
			}
		}
		return insertPos;
	}

	public static String getPackageAtCaret(EditorPane ep)
	{
		return getPackageAt(ep, ep.getCaretPosition());
	}

	/**
	 * Returns null if the text cannot be read, or if no package or import node matches.
	 */
	public static String getPackageAt(EditorPane editorPane, int findPos)
	{
		String thePackage = null;

		Document currentdoc = editorPane.getDocument();
		char[] srcarray;
		int start, length;
		try {
				srcarray = currentdoc.getText(0, currentdoc.getLength()).toCharArray();
				start = 0;
				length = currentdoc.getLength();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		synchronized(projClass == null ? (projClass = loadClass("com.borland.compiler.symtab.Proj")) : projClass)
		{
			Proj proj = new Proj(new StdClassFile());
			Proj.cur = proj;
			Report.init(new ErrorCountingLog());
			try {
				JotParser jotparser = new JotParser(new JotScanner(srcarray, start, length), new MakeAST());
				AST asts[] = jotparser.compilationUnit().shrink();
				for(int i = 0; i < asts.length; i++)
				{
					AST ast = asts[i];
					if(ast.pos > findPos)
					{
						return thePackage; //we are beyond the findPos

					}
					else
					{
						if(ast.pos <= findPos && findPos <= ast.endpos)
						{
							String name = (JavaInsightUtils.getName(ast));
							if(ast instanceof com.borland.compiler.frontend.Package || ast instanceof Import)
							{
								thePackage = (ast instanceof com.borland.compiler.frontend.Package) ? name : JotNames.getPackageFromFullClassName(name);
								break;
							}
						}

					}
				}
			}
			catch(Exception exception)
			{
				exception.printStackTrace();
			}
			finally{
				Report.init(null);
			}

//end syncrhonized
		 }
		 return thePackage;
	}

/**
 * Turns the checked ClassNotFoundException into an Error, so callers need not declare it.
 */
static Class loadClass(String s)
	{
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
