/*
 * Event carrying a panel's new dimensions. The size starts null and is mutable, so one instance
 * can be reused across notifications.
 */
package opentools.insight.help;

import java.awt.Dimension;
import java.util.EventObject;

/**
 * Report resizing for help panels.
 */


public class ResizeEvent extends EventObject {
	private Dimension size = null;

	public ResizeEvent(Object source) {
		super(source);
	}

	public Dimension getSize() {
		return size;
	}

	public void setSize(Dimension size) {
		this.size = size;
	}
}
