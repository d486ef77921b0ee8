package opentools.insight.help;

import java.util.EventListener;

/** Notified when a help panel is resized. */
public interface ResizeListener extends EventListener {
	/**
	 * The event may be reused for later resizes, so copy its size if it must be kept.
	 */
	public abstract void resized(ResizeEvent event);
}
