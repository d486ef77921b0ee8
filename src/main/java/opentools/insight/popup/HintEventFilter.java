package opentools.insight.popup;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import opentools.insight.input.ControlClickHandler;
import opentools.timeout.highlight.InsightEvent;

/**
 *	Input filter which handles key and mouse events of the hint pane.
 *
 *
 */
public class HintEventFilter extends ControlClickHandler
{

    /**
     * Returns false, so key presses never change this filter's state.
     */
    protected boolean updateKeyState(KeyEvent e)
    {
        return false;
    }

    /**
     * Every mouse event matches, with no modifier required.
     */
    protected boolean matchesMouse(MouseEvent e)
    {
        return true;
    }

    /**
     * Every insight key event is reported as handled.
     */
    public boolean handleKey(InsightEvent e)
    {
        return true;
    }

}
