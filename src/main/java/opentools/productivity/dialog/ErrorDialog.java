/*
 * Shows a modal error dialog with the standard error icon, a red message line and an email link
 * whose mailto subject carries the given error code. buildLayout creates the widget tree and the
 * constructor fills in the message and link. showError finds the caller's enclosing JFrame before
 * showing the dialog and then disposing it.
 */
package opentools.productivity.dialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;

import app.ui.BaseDialog;
import opentools.timeout.HoverLabel;

public class ErrorDialog extends BaseDialog{
	JPanel contentPanel = new JPanel();
	JPanel buttonPanel = new JPanel();
	JPanel messagePanel = new JPanel();
	JButton okButton = new JButton();
	GridBagLayout contentLayout = new GridBagLayout();
	Border border;
	JLabel iconLabel = new JLabel();
	GridBagLayout messageLayout = new GridBagLayout();
	JLabel thanksLabel = new JLabel();
	JPanel detailsPanel = new JPanel();
	JLabel messageLabel = new JLabel();
	JLabel errorCodeLabel = new JLabel();
	JLabel unexpectedErrorLabel = new JLabel();
	JPanel codePanel = new JPanel();
	HoverLabel emailLink = new HoverLabel();
	JLabel sendLabel = new JLabel();
	GridBagLayout buttonLayout = new GridBagLayout();

	/**
	 * Layout or setup exceptions are only printed, which can leave a dialog without its message.
	 */
	public ErrorDialog(Frame owner, String title, boolean modal,
			String message,String errorCode){
		super(owner, title, modal);
		try {
			buildLayout();
			messageLabel.setText(message);
			// Clearing the text after buildLayout leaves the label showing only the error icon.
			iconLabel.setText(null);
			// The error code is appended as given, so an empty code ends the subject right after
			// the fixed prefix.
			emailLink.setUrl("mailto:support@tools.example?subject=Productivity! "+errorCode);
			pack();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Delegates with fixed placeholder arguments and no owner. The false modal flag holds only
	 * until buildLayout calls setModal(true).
	 */
	public ErrorDialog() {
		this(null, "", false,"0OOOO","");
	}

	void buildLayout() throws Exception{
		setResizable(false);
		border = BorderFactory.createEtchedBorder(Color.white, new Color(142,
				142, 142));
		contentPanel.setLayout(contentLayout);
		okButton.setMnemonic('O');
		okButton.setText("Ok");
		okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				hideDialog(e);
			}
		});
		messagePanel.setBorder(border);
		messagePanel.setLayout(messageLayout);
		setModal(true);
		iconLabel.setIcon(UIManager.getIcon("OptionPane.errorIcon"));
		thanksLabel.setText("Thank you.");
		messageLabel.setForeground(Color.red);
		// This placeholder text is overwritten by the constructor right after buildLayout returns.
		messageLabel.setText("jLabel3");
		errorCodeLabel.setText("Error Code is:");
		unexpectedErrorLabel.setText("Unexpected error occured. ");
		emailLink.setForeground(Color.blue);
		emailLink.setToolTipText("Please report this error code to support@tools.example");
		emailLink.setText("support@tools.example");
		emailLink.setHoverColor(Color.red);
		sendLabel.setText("Please send this error to ");
		buttonPanel.setLayout(buttonLayout);
		// The message grid puts the icon in column 0 spanning rows 0 and 1. Column 1 holds the
		// details on row 0 and the send-to link on row 1, and the thanks line spans both columns
		// on row 2.
		messagePanel.add(iconLabel, new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						2, 5, 2, 5), 0, 0));
		getContentPane().add(contentPanel);
		contentPanel.add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
				, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0,
						0, 0), 0, 0));
		buttonPanel.add(okButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0,
						5, 0), 0, 0));
		// Weights of 1.0 with BOTH fill let the message panel take any extra space, while the
		// button row below keeps its preferred height.
		contentPanel.add(messagePanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
				, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5,
						5, 5), 0, 0));
		messagePanel.add(thanksLabel, new GridBagConstraints(0, 2, 2, 1, 10.0, 0.0
				, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0,
						5, 0), 0, 0));
		messagePanel.add(detailsPanel, new GridBagConstraints(1, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 5, 0, 0), 0, 0));
		detailsPanel.add(unexpectedErrorLabel, null);
		detailsPanel.add(errorCodeLabel, null);
		detailsPanel.add(messageLabel, null);
		messagePanel.add(codePanel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
				, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5,
						0, 0), 0, 0));
		codePanel.add(sendLabel, null);
		codePanel.add(emailLink, null);
		okButton.setDefaultCapable(true);
		this.getRootPane().setDefaultButton(okButton);
	}

	/**
	 * Only hides the dialog; showError disposes it afterwards.
	 */
	void hideDialog(ActionEvent e) {
		setVisible(false);
	}
	
	/**
	 * Walks the parent chain from the owner until it reaches a JFrame; if the chain ends first,
	 * the method returns without showing anything. An owner that is itself a JFrame is used
	 * directly. A null owner skips the walk and yields a dialog with no owner frame.
	 */
	public final static void showError(Component owner,String message,String errorCode){
		
		// Walk up to the owning frame; give up if the component has none
		Component parent = owner;
		if(parent != null)
			while (!(parent instanceof JFrame)){
				parent = parent.getParent();
				if(parent == null){
					return;
				}
			} 

		JFrame frame = (JFrame) parent;
		
		BaseDialog ed = new ErrorDialog(frame,"Productivity!",true,message,errorCode);
		
		try {
			ed.pack();
			ed.centerOnScreen();
			// The dialog is modal, so this call blocks until OK hides it, and the finally block
			// disposes it on every path.
			ed.setVisible(true);
		} finally {
			ed.dispose();
		}
	}
}
