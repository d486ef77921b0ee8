/*
 * Presents a modal dialog wrapping a ClassNamesRefreshPanel for picking which groups of a project
 * to refresh, with OK and Cancel buttons. The confirmed flag is the only state the buttons change:
 * OK sets it before hiding, and Cancel just hides. showForProject locates the enclosing JFrame,
 * passes the project to the panel, then shows and disposes the dialog.
 */
package opentools.productivity.dialog;

import com.borland.jbuilder.node.JBProject;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import app.ui.BaseDialog;
import opentools.productivity.options.ClassNamesRefreshPanel;

public class GroupRefreshDialog extends BaseDialog {
	private JPanel contentPanel = new JPanel();
	private BorderLayout contentLayout = new BorderLayout();
	private JPanel southPanel = new JPanel();
	private Border panelBorder;
	private JPanel northPanel = new JPanel();
	private BorderLayout northLayout = new BorderLayout();
	private Border northBorder;
	private boolean confirmed = false;
	JPanel buttonPanel = new JPanel();
	JButton cancelButton = new JButton();
	JButton okButton = new JButton();
	ClassNamesRefreshPanel groupPanel = new ClassNamesRefreshPanel();
	Border etchedBorder;
	TitledBorder titledBorder;
	GridBagLayout southLayout = new GridBagLayout();

	/**
	 * Focus is requested on the panel's table here and again once the window opens.
	 */
	public GroupRefreshDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);

		try {
			buildLayout();
			groupPanel.focusTable();
			pack();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public GroupRefreshDialog() {
		this((Frame) null, "", false);
	}

	void buildLayout() throws Exception {
		panelBorder = BorderFactory.createEtchedBorder(Color.white, new Color(
				142, 142, 142));
		northBorder = BorderFactory.createEtchedBorder(Color.white, new Color(
				142, 142, 142));
		etchedBorder = BorderFactory.createEtchedBorder(Color.white, new Color(
				142, 142, 142));
		titledBorder = new TitledBorder(etchedBorder,
		"Please select groups to refresh");
		contentPanel.setLayout(contentLayout);
		southPanel.setLayout(southLayout);
		northPanel.setLayout(northLayout);

		setModal(true);
		setResizable(false);
		// The window listener repeats the focus request after the window is actually open.
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowOpened(WindowEvent e) {
				onWindowOpened(e);
			}
		});
		cancelButton.setMnemonic('C');
		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onCancel(e);
			}
		});
		okButton.setMnemonic('O');
		okButton.setText("OK");
		okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onOk(e);
			}
		});
		groupPanel.setBorder(titledBorder);
		// A fixed preferred size of 400 by 250 sets the panel's size, since the dialog is not
		// resizable and packs to preferred sizes.
		groupPanel.setPreferredSize(new Dimension(400, 250));
		getContentPane().add(contentPanel);
		contentPanel.add(southPanel, BorderLayout.SOUTH);
		// A GridBag cell with weights of 1.0 and no fill keeps the button panel at its preferred
		// size, centred in the south area.
		southPanel.add(buttonPanel, new GridBagConstraints(0, 0, 1, 1, 1.0,
				1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(5, 0, 5, 0), 0, 0));

		buttonPanel.add(okButton, null);
		buttonPanel.add(cancelButton, null);
		contentPanel.add(northPanel, BorderLayout.NORTH);
		northPanel.add(groupPanel, BorderLayout.WEST);
	}

	/**
	 * True only if OK was pressed since creation or the last clearConfirmed call. Cancel leaves
	 * the value unchanged, so a reused dialog keeps an earlier true until clearConfirmed runs.
	 */
	boolean isConfirmed() {
		return confirmed;
	}

	final void onOk(ActionEvent e) {
		confirmed = true;
		setVisible(false);
	}

	final void onCancel(ActionEvent e) {
		setVisible(false);
	}

	void clearConfirmed() {
		confirmed = false;
	}

	private final void onWindowOpened(WindowEvent e) {
		groupPanel.focusTable();
	}

	public void setProject(JBProject project) {
		groupPanel.setProject(project);
	}

	/**
	 * Uses the same frame walk as showError: it returns without showing anything if c has a parent
	 * chain with no JFrame, and a null c gives an ownerless dialog. setVisible blocks because the
	 * dialog is modal, and the finally block disposes it.
	 */
	public static void showForProject(Component c, JBProject project) {
		// Walk up to the owning frame; give up if the component has none
		Component parent = c;
		if (parent != null)
			while (!(parent instanceof JFrame)) {
				parent = parent.getParent();
				if (parent == null) {
					return;
				}
			}

		JFrame frame = (JFrame) parent;

		GroupRefreshDialog grd = new GroupRefreshDialog(frame, "Productivity!",
				true);
		grd.setProject(project);
		try {
			grd.pack();
			grd.centerOnScreen();
			grd.setVisible(true);
		} finally {
			grd.dispose();
		}
	}

}
