package opentools.codegen;

import com.borland.primetime.editor.EditorManager;
import com.borland.primetime.editor.EditorPane;
import com.borland.primetime.editor.EditorPropertyGroup;

import java.util.Arrays;
import java.util.StringTokenizer;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;

public class TextIndent {

	/**
	 * Compute the width of the indent of the text line. A tab character is expanded using the 
	 * given tab size.
	 */
	static int indentWidth(char[] lineChars,int tabSize) {
		// we expect that the only 'white' characters we might encounter are spaces and tabs; the scan stops at an end of line.
		// it is easy to just count the tabs and spaces and compute the line width
		int idx = 0;		// main index into lineChars
		int tabCount = 0;	// # of tabs for this indent
		while (idx < lineChars.length) {
			char ch = lineChars[idx]; 
			if (ch == '\n') {
				break;
			} else if (ch == '\t') {
				tabCount++;
			} else if (ch != ' ') {
				break;
			}
			idx += 1;
		}
		
		// compute the indent width. it is all the 'space-like' characters plus
		// the number of tabCount multiplied by the tab-size
		return (idx-tabCount) + ((tabCount) * tabSize);
	}
	
	/**
	 * Shared buffer that only grows; spaces() returns a prefix of it.
	 */
	private static char [] spaceBuffer = new char[0];
	/**
	 * Given an int generate a string, containing that many spaces.
	 */
	public static String spaces(int width) {
		synchronized(TextIndent.class) {
			if (spaceBuffer == null || spaceBuffer.length < width) {
				spaceBuffer = new char[width];
				Arrays.fill(spaceBuffer,' ');
			}
			return new String(spaceBuffer,0,width);
		}
	}
	
	/**
	 * Remove all the leading tabs from the string.
	 */
	public static String stripLeadingTabs(String totalString) {
		int i=0;
		for(i=0;i<totalString.length();i++) {
			if (totalString.charAt(i) != '\t') break;
		}
		return i==0 ? totalString : totalString.substring(i,totalString.length());
	}
	/**
	 * Count the number of leading tab characters
	 */
	public static int countLeadingTabs(String totalString) {
		int i=0;
		for(i=0;i<totalString.length();i++) {
			if (totalString.charAt(i) != '\t') break;
		}
		return i;
	}
	
	/**
	 * The line's end offset includes its newline, so the result normally ends with '\n' and
	 * indentWidth stops there on a blank line.
	 */
	public static char [] getLineChars(EditorPane ep,int offset) throws BadLocationException {
		final Document doc = ep.getDocument();
		Element rootEl = doc.getDefaultRootElement();
		int lineNum = rootEl.getElementIndex(offset);
		Element lineEl = rootEl.getElement(lineNum);
		int startOffset = lineEl.getStartOffset();
		int endOffset = lineEl.getEndOffset();
		String line = doc.getText(startOffset,endOffset-startOffset);
		return line.toCharArray();
	}
	
	public static String getTextToLineEnd(EditorPane ep,int offset) throws BadLocationException{
		final Document doc = ep.getDocument();
		Element rootEl = doc.getDefaultRootElement();
		int lineNum = rootEl.getElementIndex(offset);
		Element lineEl = rootEl.getElement(lineNum);
		// The text runs from offset through the line's newline.
		return doc.getText(offset,lineEl.getEndOffset()-offset);
	}
	
	/**
	 * Listener interface for callers who want to ask questions about inserted
	 * lines.
	 */
	public static interface LineListener {
		/**
		 * Called after a line is inserted. Allows the callee to track various inserted elements.
		 */
		public void onLineInserted(String line,int startOffset,int endOffset);
	}
	/**
	 * Inserts the desired text in an ep, maintaining the existing indent appropriately. The first line uses the indent 
	 * of the {@code pos} and the others are then padded at the same logical location as the {@code pos} line, with an additional
	 * block indent for each leading tab.
	 * @param ep
	 * @param insString
	 * @param pos
	 */
	public static void insertIndentedText(
		EditorPane ep,
		String insString,
		int pos,
		boolean insertAsNewLine
	) {
		insertIndentedText(ep,insString,pos,insertAsNewLine,null);
	}
	/**
	 * Inserts the desired text in an ep, maintaining the existing indent appropriately. The first line uses the indent 
	 * of the {@code pos} and the others are then padded at the same logical location as the {@code pos} line, with an additional
	 * block indent for each leading tab. Line offsets are reported when a 'non-null' listener has been passed.
	 */
	public static void insertIndentedText(
		EditorPane ep,
		String insString,
		int pos,
		boolean insertAsNewLine,
		LineListener listener
	) {
		int startPos = pos;
		try {
			char [] line = getLineChars(ep,pos);
			// insStart holds the editor tab size used to measure the existing indent.
			int insStart = EditorManager.getTabSize();
			int indentWidth = indentWidth(line,insStart);
			
			int currLine = ep.getLineNumber(startPos);
			boolean first = true;
			// StringTokenizer skips empty tokens, so blank lines in insString are dropped.
			StringTokenizer lines = new StringTokenizer(insString, "\n");
			// now while we have some lines, pull them and insert
			int blockIndent = EditorPropertyGroup.BLOCK_INDENT.getInteger();
			// The newline goes in at the caret, not at pos; the first chunk then goes on the line
			// after currLine.
			if (insertAsNewLine) {
				ep.insertAt(ep.getCaretPosition(),"\n");
			}
			while (lines.hasMoreTokens()) {
				String chunk = lines.nextToken();
				// for each leading tab add block indent
				int tabCount = countLeadingTabs(chunk);
				if (tabCount != 0)	// if we start with tabs then we need to remove them now
					chunk = stripLeadingTabs(chunk);
				int beforePos;
				// Every line except an inline first one starts at column 1 of the next line and
				// gets the computed padding.
				if (insertAsNewLine || !first) {
					currLine++;
					beforePos  = 
						ep.calcCaretPosition(currLine,1);	// new line at pos 1
					ep.insertAt(beforePos,spaces(indentWidth + (tabCount * blockIndent))); // indent the appropriate pos.
					// Read after the padding, so the reported start excludes the indent.
					beforePos = ep.getCaretPosition();
					ep.insertAt(ep.getCaretPosition(),chunk);// add the text
				} else {
					beforePos = startPos;	// first line use the existing pos
					ep.insertAt(startPos,chunk);// add the text
				}
				first = false;
				int endPos = ep.getCaretPosition();
				
				// A newline goes only between lines, never after the last one.
				if (lines.hasMoreTokens()) 
					ep.insertAt(ep.getCaretPosition(),"\n");	// next line
				
				if (listener != null)
					listener.onLineInserted(chunk,beforePos,endPos);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A simple LineListener to extract and save start/end offsets.
	 */
	public static class PrefixOffsetTracker implements LineListener {
		private int startOffset = -1;
		private int endOffset = -1;
		private String startPrefix = null;
		private String endPrefix = null;
		public PrefixOffsetTracker(String startPrefix,String endPrefix) {
			this.startPrefix = startPrefix;
			this.endPrefix = endPrefix;
		}
		/*
		 * @see opentools.codegen.TextIndent.LineListener#onLineInserted(java.lang.String, int, int)
		 */
		public void onLineInserted(String line, int startOffset, int endOffset) {
			if (this.startOffset == -1) {	// still searching for the start offset
				if (line.startsWith(this.startPrefix))
					this.startOffset = startOffset;
			} else if (this.endOffset == -1) {	// start has been found. now, just try to locate the closing line
				if (line.startsWith(this.endPrefix))
					this.endOffset = endOffset;
			}
		}
		public int getStartOffset() { return startOffset; }
		public int getEndOffset() { return endOffset; }
	}
}
