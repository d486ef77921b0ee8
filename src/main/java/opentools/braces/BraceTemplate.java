/*
 * Fills AbstractBraceAction's hooks with the fixed open and close texts given to the constructor.
 * The indent is left unchanged, and when closing text is added the caret goes one character past
 * the insert point.
 */
package opentools.braces;

import javax.swing.text.Segment;

public class BraceTemplate extends AbstractBraceAction {
    protected String openText = null;
    protected String closeText = null;
    protected String optionName = null;

    public BraceTemplate(String actionName, String optionName, String openText, String closeText) {
        super(actionName);

        this.openText = openText;
        this.closeText = closeText;
        this.optionName = optionName;
    }

    protected String getOpenText(boolean altPressed) {
        return openText;
    }

    protected String getCloseText() {
        return closeText;
    }

    protected int computeIndent(int indent, Segment line) {
        return indent;
    }

    protected int appendLineIndent(int startPos, StringBuffer replacementText, int indent, boolean altPressed) {
        // For "(" typed at offset 10 with completion on, buildBraces inserts "()" and puts the
        // caret at 11, between the pair.
        return startPos + 1;
    }

    protected String getOptionName() {
        return optionName;
    }
}
