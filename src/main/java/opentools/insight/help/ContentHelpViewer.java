package opentools.insight.help;

import com.borland.primetime.vfs.Url;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.KeyListener;
import java.io.StringReader;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import opentools.help.BackForwardStack;
import opentools.help.HelpTopic2;
import opentools.help.HelpTopicManager;
import opentools.help.JavaDocHelp;
import opentools.help.UrlStreams;

/**
 * Help viewer that shows a topic's content in a plain Swing text pane instead of the HTML
 * browser. Links to other pages of the same help load them as topics, with back and forward.
 */
public class ContentHelpViewer extends HintPanel implements HelpViewer2 {
	private JEditorPane pane = new JEditorPane();
	private JScrollPane scroller = new JScrollPane(pane);
	private HTMLEditorKit kit = new HTMLEditorKit();
	private BackForwardStack history = new BackForwardStack();
	/** The topic the pane shows; getTopic() is the one showTopic shows next. */
	private HelpTopic2 shown = null;

	public ContentHelpViewer() {
		super();
		pane.setEditable(false);
		pane.setEditorKit(kit);
		pane.addHyperlinkListener(new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent e) {
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
					followLink(e.getDescription());
				}
			}
		});
	}

	public Component getComponent() {
		return scroller;
	}

	public void addKeyListener(KeyListener listener) {
		pane.addKeyListener(listener);
	}

	public void removeKeyListener(KeyListener listener) {
		pane.removeKeyListener(listener);
	}

	/**
	 * Shows the current topic; the topic shown before goes on the back stack.
	 */
	public void showTopic() {
		HelpTopic2 topic = getTopic();
		if (topic != null && !topic.isEmpty()) {
			if (shown != null && shown != topic) {
				history.push(shown);
			}
			display(topic);
		}
	}

	public void clearHistory() {
		history.clear();
		shown = null;
		updateControlStates();
	}

	public boolean canGoBack2() {
		return !history.isBackEmpty();
	}

	public boolean canGoForward2() {
		return !history.isForwardEmpty();
	}

	public void goBack2() {
		HelpTopic2 topic = (HelpTopic2)history.goBack(shown);
		if (topic != null) {
			setTopic(topic);
			display(topic);
		}
	}

	public void goForward2() {
		HelpTopic2 topic = (HelpTopic2)history.goForward();
		if (topic != null) {
			history.push(shown);
			setTopic(topic);
			display(topic);
		}
	}

	protected void display(HelpTopic2 topic) {
		shown = topic;
		HTMLDocument doc = (HTMLDocument)kit.createDefaultDocument();
		doc.putProperty("IgnoreCharsetDirective", Boolean.TRUE);
		URL base = UrlStreams.toJavaUrl(topic);
		if (base != null) {
			doc.setBase(base);
		}
		URL style = getClass().getResource(STYLE_PATH);
		if (style != null) {
			doc.getStyleSheet().importStyleSheet(style);
		}
		try {
			kit.read(new StringReader(topic.getText()), doc, 0);
		}
		catch (Exception ex) {
			// Unreadable markup leaves what was parsed so far.
		}
		pane.setDocument(doc);
		pane.setCaretPosition(0);
		updateControlStates();
		NavigationPanel panel = getPanel();
		if (panel != null) {
			panel.setStatus(topic.getTitle());
		}
		Dimension size = getSize();
		if (size != null) {
			resize(contentHeight(size.width));
		}
	}

	/**
	 * Height the content needs at the given width (of the panel holding the viewer), with the
	 * insets around it and a visible navigation panel. The text is laid out as narrow as it is
	 * with a scroll bar, so it never needs more lines than counted.
	 */
	protected int contentHeight(int width) {
		Insets insets = scroller.getInsets();
		int extraWidth = insets.left + insets.right + scroller.getVerticalScrollBar().getPreferredSize().width;
		int height = insets.top + insets.bottom;
		if (scroller.getParent() != null) {
			Insets outer = scroller.getParent().getInsets();
			extraWidth += outer.left + outer.right;
			height += outer.top + outer.bottom;
		}
		pane.setSize(Math.max(width - extraWidth, 1), Short.MAX_VALUE);
		height += pane.getPreferredSize().height;
		NavigationPanel panel = getPanel();
		if (panel != null && panel.isVisible2()) {
			height += panel.getComponent().getPreferredSize().height;
		}
		return height;
	}

	/**
	 * For panel type 2 the navigation panel is visible only while the history can be navigated.
	 */
	protected void updateControlStates() {
		NavigationPanel panel = getPanel();
		if (panel != null) {
			if (panel.getPanelType() == 2) {
				panel.setVisible2(canGoBack2() || canGoForward2());
			}
			panel.setOpen(canGoBack2());
			panel.setFocusable(canGoForward2());
		}
	}

	/**
	 * An anchor on the page scrolls to it; a relative link loads that page of the same help as a
	 * new topic (the member section when it names an anchor). Links to other sites are ignored.
	 */
	protected void followLink(String href) {
		if (href == null || href.length() == 0) {
			return;
		}
		if (href.charAt(0) == '#') {
			pane.scrollToReference(href.substring(1));
			return;
		}
		if (href.indexOf(':') >= 0 || shown == null || shown.getUrl() == null) {
			return;
		}
		String anchor = null;
		int hash = href.indexOf('#');
		if (hash >= 0) {
			anchor = href.substring(hash + 1);
			href = href.substring(0, hash);
		}
		Url url = resolve(shown.getUrl(), href, anchor);
		int type = (anchor != null && anchor.length() > 0) ? 1 : 9;
		HelpTopicManager manager = getHintStyle();
		HelpTopic2 topic = (manager != null) ? manager.getTopic(url, type, anchor)
			: JavaDocHelp.loadTopic(url, type, anchor);
		if (topic != null && !topic.isEmpty()) {
			setTopic(topic);
			showTopic();
		}
	}

	/**
	 * Resolves a relative page path against the page of a topic. For a zip url the path inside
	 * the archive is resolved and the "[archive]" part kept.
	 */
	protected static Url resolve(Url base, String relative, String anchor) {
		String file = base.getFile().replace('\\', '/');
		String prefix = "";
		int close = file.indexOf(']');
		if (file.startsWith("[") && close > 0) {
			prefix = file.substring(0, close + 1);
			file = file.substring(close + 1);
		}
		StringBuffer path = new StringBuffer(file.substring(0, file.lastIndexOf('/') + 1));
		path.append(relative);
		String[] parts = path.toString().split("/");
		StringBuffer out = new StringBuffer();
		java.util.LinkedList segments = new java.util.LinkedList();
		for (int i = 0; i < parts.length; i++) {
			if (parts[i].equals("..")) {
				if (!segments.isEmpty()) {
					segments.removeLast();
				}
			}
			else if (parts[i].length() > 0 && !parts[i].equals(".")) {
				segments.add(parts[i]);
			}
		}
		for (int i = 0; i < segments.size(); i++) {
			out.append('/').append(segments.get(i));
		}
		String host = base.getHost() != null ? base.getHost() : "";
		if (anchor != null && anchor.length() > 0) {
			return new Url(base.getProtocol(), host, prefix + out, anchor);
		}
		return new Url(base.getProtocol(), host, prefix + out);
	}
}
