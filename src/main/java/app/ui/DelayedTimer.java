/*
 * One-shot Swing timer used to defer or coalesce an action: each restart pushes the firing back by
 * the full delay, so only the last of a quick series fires. A payload field carries data for
 * listeners to read when they run. Every firing, whether from the timer or from stopAndFire, is
 * re-posted with invokeLater, so listeners always run on a later event-dispatch turn.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class DelayedTimer extends Timer {
    public DelayedTimer(int milis) {
        this(milis, new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
            }
        });
    }

    public DelayedTimer(int milis, ActionListener actionListener) {
        super(milis, actionListener);
        setRepeats(false);

    }

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public void setPayloadAndRestart(Object payload) {
        setPayload(payload);
        restartOrStart();
    }

    public void restartOrStart() {
        if (isRunning())
            restart();
        else
            start();
    }

    public void setPayloadAndDelay(Object payload, int milis) {
        setPayload(payload);
        restartWithDelay(milis);
    }

    /**
     * Sets both delays because start and restart wait the initial delay first.
     */
    public void restartWithDelay(int milis) {
        setDelay(milis);
        setInitialDelay(milis);
        if (isRunning())
            restart();
        else
            start();
    }

    /**
     * Fires now instead of at the timeout and cancels the pending run, so listeners run once.
     */
    public void stopAndFire() {
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "");
        fireActionPerformed(event);
        if (isRunning())
            stop();
    }

    protected void fireActionPerformed(final ActionEvent ae) {
        SwingUtilities.invokeLater(new Runnable() {
            ActionEvent pendingEvent = ae;

            public void run() {
                DelayedTimer.super.fireActionPerformed(pendingEvent);
            }

        });
    }

    protected Object payload = null;
}
