package opentools.braces;

import com.borland.jbuilder.node.JavaFileNode;
import com.borland.jbuilder.node.JspFileNode;
import com.borland.primetime.editor.EditorAction;
import com.borland.primetime.editor.EditorDocument;
import com.borland.primetime.editor.EditorManager;
import com.borland.primetime.editor.EditorPane;
import com.borland.primetime.editor.TextUtilities;
import com.borland.primetime.node.FileNode;
import com.borland.primetime.viewer.NodeViewMap;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;
import javax.swing.text.Segment;

import opentools.codegen.EditorTextUtil;
import opentools.codegen.TextSpan;
import opentools.permission.FeaturePermission;
import opentools.productivity.ClassInsightSettings;
import opentools.productivity.ProductivityActions;

/**
 * Abstract action that simulates smart braces.
 */
public abstract class AbstractBraceAction extends EditorAction {
    protected boolean altPressed = false;
    protected FeaturePermission permission = null;

    public AbstractBraceAction(String name) {
        super(name);

        permission = new FeaturePermission(name, FeaturePermission.MASK_FOUR);
    }

    public FeaturePermission getPermission() {
        return permission;
    }

    protected abstract String getOpenText(boolean altPressed);
    
    protected abstract String getCloseText();
    
    protected abstract String getOptionName();

    protected abstract int computeIndent(int currentPos, Segment textLine);

    protected abstract int appendLineIndent(int startPos, StringBuffer replacementText, int indent, boolean altPressed);

    protected void invokeDefaultAction(ActionEvent actionEvent) {
        EditorManager.getKeymap().getDefaultAction().actionPerformed(actionEvent);
    }
    
    protected boolean isEditable2(EditorPane pane) {
        return( ( (JTextComponent) pane ).isEditable() && ( (Component) pane ).isEnabled() );
    }

    protected boolean isOptionEnabled() {
        return isOptionSet(getOptionName());
    }

    protected boolean isOptionSet(String optionName) {
        return EditorManager.isBooleanOptionValue(optionName);
    }
    
    protected boolean isOptionOff() {
        return isOptionSet(getOptionName()) == false;
    }
    
    protected boolean isNotInComment(EditorDocument document, int offset) throws BadLocationException {
    	boolean inComment = false;
    	Element lineElement = EditorTextUtil.getLineElement(document, offset);
    	TextSpan textSpan = EditorTextUtil.createTextSpan(lineElement);               

        inComment = isInComment(document, offset);                
        if( !inComment ) inComment = EditorTextUtil.isInSpanStringLiteral(textSpan, offset);
        if( !inComment ) inComment = EditorTextUtil.isAfterCharQuoteIn(textSpan, offset);
        if( !inComment ) inComment = EditorTextUtil.isPrecededByStyleRun(textSpan, offset);

        return !inComment;    	
    }

    protected boolean isInComment(EditorDocument document, int offset) throws BadLocationException {
        //a line comment only counts on the line holding the offset
        boolean lastLine = true;
        int currentElementIndex = ( (PlainDocument) document ).getDefaultRootElement().getElementIndex(offset);
        Segment textSegment = new Segment();

        while( currentElementIndex >= 0 ) {
            char lastCharacter = '\u0000';

            int lineStart = loadLine(textSegment, document, currentElementIndex);
            if( lastLine ) textSegment.count = offset - lineStart;

            for( int charIndex = textSegment.offset + textSegment.count - 1; charIndex >= textSegment.offset; charIndex -- ) {
                char currentCharacter = textSegment.array[charIndex];
                int state = commentState(currentCharacter, lastCharacter, lastLine);
                if( state == 1 ) return true;
                if( state == -1 ) return false;
                lastCharacter = currentCharacter;
            }

            currentElementIndex --;
            lastLine = false;
        }

        return false;
    }

    protected int loadLine(Segment textLine, EditorDocument document, int currentPosition) throws BadLocationException {
        Element lineElement = ( (PlainDocument) document ).getDefaultRootElement().getElement(currentPosition);
        int lineStart = lineElement.getStartOffset();
        ( (AbstractDocument) document ).getText(lineStart, lineElement.getEndOffset() - lineStart, textLine);
        return lineStart;
    }

    protected int commentState(char currentCharacter, char lastCharacter, boolean lastLine) {
        if( currentCharacter == '/' ) {
            if( lastCharacter == '*' || ( lastLine && lastCharacter == '/' ) ) {
                return 1;
            }
        } else if( currentCharacter == '*' && lastCharacter == '/' ) {
            return -1;
        }

        return 0;
    }

    protected void insertText(EditorPane pane, int insertPos, int caretPos, String characters) throws BadLocationException {
        Caret caret = ( (JTextComponent) pane ).getCaret();
        boolean selection = caret.getDot() != caret.getMark();

        pane.startUndoGroup();

        try {
            if( selection ) {
                pane.replaceSelection(characters);
            } else {
                ( (EditorDocument) ( (JTextComponent) pane ).getDocument() ).insertString(insertPos, characters, null);
                if( caretPos != -1 ) {
                    ( (JTextComponent) pane ).setCaretPosition(caretPos);
                }
            }
        } finally {
            pane.endUndoGroup();
        }
    }

    protected boolean isAlternateEnabled() {
        return isOptionSet("Smart.Braces.useAlternate");
    }

    protected String buildBraces(int indent, int currentPos, Result result) {
        boolean completeAndIndent = isOptionEnabled() ^ altPressed;
        String openText = getOpenText(completeAndIndent);
        StringBuffer replacementText = new StringBuffer(openText);
        String closeText = "";

        result.offset = currentPos + openText.length();

        if( completeAndIndent ) {
            result.offset = appendLineIndent(currentPos, replacementText, indent, completeAndIndent);
            replacementText = replacementText.append(getCloseText());
        }

        return replacementText.toString();
    }

    protected int getVisualColumn(EditorDocument document, int currentPos) throws BadLocationException {
        Segment textLine = new Segment();
        int elementIndex = ( (PlainDocument) document ).getDefaultRootElement().getElementIndex(currentPos);
        int lineStart = loadLine(textLine, document, elementIndex);
        int indent = currentPos - lineStart;

        indent = computeIndent(indent, textLine);

        if( indent > 0 ) {
            char[] characters = new char[indent];
            System.arraycopy(textLine.array, textLine.offset, characters, 0, indent);
            indent = TextUtilities.getTabbedTextPosition(characters, EditorManager.getTabSize(), indent);
        }

        return indent;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        if( ( ProductivityActions.actionList.implies(permission) && ClassInsightSettings.isLshEnabled() ) == false ) {
            invokeDefaultAction(actionEvent);
            return;
        }

        altPressed = false;

        if( ( actionEvent.getModifiers() & ActionEvent.ALT_MASK ) == ActionEvent.ALT_MASK ) {
            altPressed = isAlternateEnabled();
        }

        EditorPane pane = getEditorTarget(actionEvent);
        int offset, column;

        try {
            if( pane == null ) return;

            FileNode node = NodeViewMap.getNode(pane);

            if( ( node instanceof JavaFileNode | node instanceof JspFileNode ) == false ) {
                invokeDefaultAction(actionEvent);
                return;
            }

			if (isEditable2(pane) == false) return;
			
            offset = ( (JTextComponent) pane ).getCaretPosition();
            EditorDocument document = (EditorDocument) ( (JTextComponent) pane ).getDocument();

            if( isNotInComment(document, offset) == false ) {
                //if we are in a comment, let the regular action run
                invokeDefaultAction(actionEvent);
                return;
            }
            
            int offsetAdjustment = 0;
            Object theSelection = null;

            column = getVisualColumn(document, offset);
            Result result = new Result();
            String replacementText = buildBraces(column, offset, result);

            insertText(pane, offset, result.offset, replacementText);
        } catch( Exception e ) {
            e.printStackTrace(System.out);
        }

        return;
    }

    class Result {
        int offset;
    }
}
