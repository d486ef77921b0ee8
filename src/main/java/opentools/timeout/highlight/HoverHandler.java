/*
 * Listener that only stores a highlight target: every query method returns false and onUpdate does
 * nothing, so it never accepts or handles an event or sets a target.
 */
package opentools.timeout.highlight;

public class HoverHandler implements InsightListener {
	private HighlightTarget target;

	public HoverHandler() {
		super();
	}

	public void onUpdate(InsightEvent e) {
	}

	public boolean canHandleMouse(InsightEvent e) {
		return false;
	}

	public boolean handleKey(InsightEvent e) {
		return false;
	}

	public boolean canHandleKey(InsightEvent e) {
		return false;
	}

	public boolean handleMouse(InsightEvent e) {
		return false;
	}

	public void setTarget(HighlightTarget target) {
		this.target = target;
	}

	public HighlightTarget getTarget() {
		return this.target;
	}

}
