package opentools.timeout;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.Icon;
import javax.swing.JLabel;

import app.ui.DelayedTimer;
import opentools.codegen.BrowserLauncher;

/**
 * This component presents itself as a clickable hyperlink.
 */
public class HoverLabel extends JLabel implements MouseListener, MouseMotionListener {
    // The amount of time to stay in the hover state (in milliseconds).
    public static int HOVER_DELAY = 7000;

    /**
     * HOVER_DELAY is read when each label is built, so changing it affects only labels created
     * afterwards.
     */
    private DelayedTimer hoverTimer = new DelayedTimer(HOVER_DELAY, new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            stopHover();
        }
    });
    private boolean hovered = false;
    private Cursor savedCursor = null;
    private Color savedForeground = null;
    /**
     * A single UI instance is shared by every HoverLabel; it also holds static scratch rectangles.
     */
    private static UnderlineLabelUI underlineUI = new UnderlineLabelUI();
    private String url = null;
    private Color hoverColor = null;
    protected boolean timerEnabled = true;

    public HoverLabel(String text, Icon icon, int horizontalAlignment) {
        super(text, icon, horizontalAlignment);
        registerListeners();
    }

    public HoverLabel(String text, int horizontalAlignment) {
        super(text, horizontalAlignment);
        registerListeners();
    }

    public HoverLabel(String text) {
        super(text);
        registerListeners();
    }

    public HoverLabel(Icon image, int horizontalAlignment) {
        super(image, horizontalAlignment);
        registerListeners();
    }

    public HoverLabel(Icon image) {
        super(image);
        registerListeners();
    }

    public HoverLabel() {
        registerListeners();
    }

    private void registerListeners() {
        addMouseListener(this);
        addMouseMotionListener(this);
    }

    /**
     * Changes the visibility status of this component.
     */
    public void setVisible(boolean aFlag) {
        super.setVisible(aFlag);

        // Leave the hover state, restoring cursor and color, without starting the timer.
        stopHover();
    }

    public boolean isHovered() {
        return hovered;
    }

    /**
     * Changes only the flag and the hover color, leaving cursor, timer and repaint untouched; with
     * no hover color only the flag changes.
     */
    public void setHovered(boolean h) {
        if (hovered != h) {
            hovered = h;

            // If we have a hover color specified, then factor it in...
            if (hoverColor != null) {
                if (hovered) {
                    savedForeground = getForeground();
                    setForeground(hoverColor);
                }
                else {
                    setForeground(savedForeground);
                }
            }
        }
    }

    public void mouseEntered(MouseEvent e) {
        // Do nothing when disabled.
        if (!isEnabled()) {
            return;
        }

        startHover();
    }

    /**
     * Places the label into hover (underlined) state.
     */
    public void startHover() {
        // Cursor and foreground are saved only on entry into hover, so repeated calls keep the
        // pre-hover values.
        if (!hovered) {
            if (isTimerEnabled()) {
                // Restart or start the timer. If the timer times out, then
                // we stop the hover action.
                hoverTimer.restartOrStart();
            }

            hovered = true;
            savedCursor = getCursor();
            setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

            // If we have a hover color specified, then factor it in...
            if (hoverColor != null) {
                savedForeground = getForeground();
                setForeground(hoverColor);
            }

            repaint();
        }
    }

    public void mouseExited(MouseEvent e) {
        // Do nothing when disabled.
        if (!isEnabled()) {
            return;
        }

        stopHover();
    }

    /**
     * Remove the hover (underlined) state.
     */
    public void stopHover() {
        // Does nothing when not hovered, so setEnabled, mouseExited and the timer may all call it
        // freely.
        if (hovered) {
            if (isTimerEnabled()) {
                // Cancel the hover timer...
                hoverTimer.stop();
            }

            hovered = false;
            setCursor(savedCursor);

            // If we have a hover color specified, then remove it...
            if (hoverColor != null) {
                setForeground(savedForeground);
            }

            repaint();
        }
    }

    public void mouseClicked(MouseEvent e) {
        // Do nothing when disabled.
        if (!isEnabled()) {
            return;
        }

        // With a null url a click does nothing.
        if (url != null) {
            BrowserLauncher.openUrlString(url);
        }
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    /**
     * super is never called, so any look-and-feel change still installs the shared underline UI.
     */
    public void updateUI() {
        setUI(underlineUI);
    }

    public Color getHoverColor() {
        // With no hover color the underline uses the current text color.
        return hoverColor != null ? hoverColor : getForeground();
    }

    public void setHoverColor(Color c) {
        hoverColor = c;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void mouseDragged(MouseEvent e) {
        // Do nothing
    }

    public void mouseMoved(MouseEvent e) {
        // Do nothing when disabled.
        if (!isEnabled()) {
            return;
        }

        // If we are not in hover state yet, then hover...
        if (!hovered) {
            // Each later move restarts the timer, so hover ends HOVER_DELAY ms after the last
            // movement, not after entry.
            startHover();
        }
        else if (isTimerEnabled()) {
            // Start or restart the timer. If the timer elapses, then we
            // remove the hover state.
            hoverTimer.restartOrStart();
        }
    }

    /**
     * Overridden so we can respond to enabled status.
     */
    public void setEnabled(boolean enabled) {
        // Hover is dropped on every enabled change, in either direction.
        super.setEnabled(enabled);

        // Always cancel the hover state when enabled status changes.
        stopHover();
    }

    public boolean isTimerEnabled() {
        return timerEnabled;
    }

    public void setTimerEnabled(boolean timerEnabled) {
        this.timerEnabled = timerEnabled;
    }
}
