/*
 * Holds the state that help viewers share: project, current topic, content manager, navigation
 * panel and view size. It also dispatches resize events to registered listeners. Subclasses supply
 * the display, key handling and history behaviour. resize clamps a requested height to the stored
 * view size, so setViewSize must have been called before resize. The project is looked up lazily
 * from the active browser when none has been set.
 */
package opentools.insight.help;

import com.borland.jbuilder.node.JBProject;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.node.Project;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import opentools.help.HelpTopic2;
import opentools.help.HelpTopicManager;
import opentools.help.MutableHelpTopic;
import opentools.insight.help2.InsightPopup;
import opentools.insight.hint.HintManager;

/**
 * Base implementation of a help viewer.
 */

public abstract class HintPanel implements HelpViewer2 {
	private JBProject project = null;
	/**
	 * Starts as the empty-topic placeholder, and getTopic returns it until a non-empty topic is
	 * set.
	 */
	private HelpTopic2 hintSettings = MutableHelpTopic.EMPTY;
	private HelpTopicManager hintStyle = null;
	private NavigationPanel panel = null;
	private Dimension size = null;
	private ArrayList listeners = new ArrayList(1);
	/**
	 * A single event object is reused by every fireResize call, so its size is overwritten by the
	 * next resize.
	 */
	private ResizeEvent re = null;

	public JBProject getProject() {
		// The lookup only runs while nothing is cached. If the active project is not a JBProject,
		// the result is null and the lookup repeats on the next call.
		if (project == null) {
			Browser browser = Browser.getActiveBrowser();
			if (browser != null) {
				Project project = browser.getActiveProject();
				if (project instanceof JBProject) {
					this.project = (JBProject)project;
				}
			}
		}
		return project;
	}
	public void setProject(JBProject theProject) {
		project = theProject;
	}
	public HelpTopicManager getHintStyle(){
		return(hintStyle);
	}
	public void setContent(HelpTopicManager hintStyle) {
		this.hintStyle = hintStyle;
	}
	protected InsightPopup getManager() {
		return(HintManager.getInstance());
	}
	public void setTopic(HelpTopic2 topic) {
		// Null or empty topics are ignored, so the previous topic is kept rather than cleared.
		if (topic != null && !topic.isEmpty()) {
			hintSettings = topic;
		}
	}

	public HelpTopic2 getTopic() {
		return hintSettings;
	}

	/**
	 * Set the navigation panel displayed by this class.
	 */
	public void setNavigationPanel(NavigationPanel panel) {
		this.panel = panel;
	}
	protected NavigationPanel getPanel() {
		return(panel);
	}
	public void setViewSize(Dimension d) {
		this.size = d;
	}

	protected Dimension getSize() {
		return this.size;
	}

	protected List getListeners() {
		return listeners;
	}

	public void addListener(ResizeListener listener) {
		getListeners().add(listener);
	}

	public void removeListener(ResizeListener listener) {
		getListeners().remove(listener);
	}

	protected void fireResize(Dimension d) {
		List list = getListeners();
		if (!list.isEmpty()) {
			for (int i = 0; i < list.size(); i++) {
				Object listener = list.get(i);
				// Entries that are not ResizeListener instances are skipped, and the event is
				// created only when a listener needs it.
				if (listener instanceof ResizeListener) {
					if (re == null) re = new ResizeEvent(this);
					re.setSize(d);
					((ResizeListener) listener).resized(re);
				}
			}
		}
	}

	protected void resize(int height) {
		Dimension size = getSize();
		// Clamps to the stored view height. With a view of 300x200, resize(250) reports 300x200
		// and resize(120) reports 300x120. Throws NullPointerException if setViewSize was never
		// called.
		int newHeight = Math.min(height, size.height);
		fireResize(new Dimension(size.width, newHeight));
	}
	
	public abstract void removeKeyListener(KeyListener listener);
	public abstract void addKeyListener(KeyListener listener);

	public abstract void showTopic();
	public abstract void clearHistory();
	public abstract void goBack2();
	public abstract void goForward2();
	public abstract boolean canGoBack2();
	public abstract boolean canGoForward2();
	public abstract Component getComponent();
}
