package opentools.productivity.dialog;

import com.borland.primetime.ui.DefaultDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;

import app.ui.BaseDialog;
import opentools.productivity.options2.PackageSelectionPanel;

/**
 * Dialog used to specify a package list.
 */
public class PackageListDialog extends BaseDialog {
  private JPanel mainPanel = new JPanel();
  private BorderLayout mainLayout = new BorderLayout();
  private JPanel southPanel = new JPanel();
  private Border listBorder;
  private JPanel northPanel = new JPanel();
  private PackageSelectionPanel packageList = new PackageSelectionPanel();
  private BorderLayout northLayout = new BorderLayout();
  private Border etchedBorder;
  private boolean confirmed = false;

  JPanel buttonPanel = new JPanel();
  JButton cancelButton = new JButton();
  JButton okButton = new JButton();
  BorderLayout buttonLayout = new BorderLayout();

  /**
   * Constructs a new instance of this type for the specified owner,
   * title, and modal state.
   * @param owner the owning frame.
   * @param title the dialog title.
   * @param modal the modal state of the dialog.
   */
  public PackageListDialog(Frame owner, String title, boolean modal) {
    super(owner, title, modal);
    try {
      initComponents();
      // The window-opened handler repeats this request once the dialog is actually shown.
      packageList.requestGroupNameFocus();
      pack();
    }
    catch (Exception ex) {
      // Failures while building the UI are only printed; the dialog object is still created.
      ex.printStackTrace();
    }
  }

  /**
   * Constructs a new instance of this type.
   */
  public PackageListDialog() {
  }

  /**
   * Initializes the components that comprise the dialog, as well as
   * their associated handlers.
   * @throws java.lang.Exception if a problem occurs during the
   * creation of the UI components.
   */
  void initComponents() throws Exception {
    listBorder = BorderFactory.createEtchedBorder(Color.white, new Color(142, 142, 142));
    etchedBorder = BorderFactory.createEtchedBorder(Color.white, new Color(142, 142, 142));
    mainPanel.setLayout(mainLayout);
    southPanel.setLayout(buttonLayout);
    northPanel.setLayout(northLayout);
    packageList.setBorder(etchedBorder);
    // The modal state and title set here replace the values passed to the constructor.
    setModal(true);
    setResizable(false);
    setTitle("");
    addWindowListener(new WindowAdapter() {
      public void windowOpened(WindowEvent e) {
        onWindowOpened(e);
      }
    });
    cancelButton.setMnemonic('C');
    cancelButton.setText("Cancel");
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onCancelPressed(e);
      }
    });
    okButton.setMnemonic('O');
    okButton.setText("OK");
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onOkPressed(e);
      }
    });
    getContentPane().add(mainPanel);
    mainPanel.add(southPanel, BorderLayout.SOUTH);
    southPanel.add(buttonPanel, BorderLayout.EAST);
    buttonPanel.add(okButton, null);
    buttonPanel.add(cancelButton, null);
    mainPanel.add(northPanel, BorderLayout.NORTH);
    northPanel.add(packageList, BorderLayout.CENTER);
  }

  /**
   * Returns if the user's entries in the dialog have been confirmed.
   * @return <code>true</code> if the the user's entries are valid and
   * have been confirmed; <code>false</code> otherwise.
   */
  public boolean isConfirmed() {
    return confirmed;
  }

  /**
   * Handles the event generated when the user presses the button labeled 'OK'.
   * @param e a handle to the event generated when the button labeled 'OK' is
   * pressed.
   */
  final void onOkPressed(ActionEvent e) {
    // An empty package list keeps the dialog open with confirmed still false, and moves focus back
    // to the package field so the user can fix it.
    if (getPackages().equals("")) {
      JOptionPane.showMessageDialog(DefaultDialog.findFrame(this), "List of packages may not be empty", "Error", JOptionPane.ERROR_MESSAGE);
      packageList.requestPackagesFocus();
      return;
    }
    // Set before hiding, because a modal setVisible(true) returns once the dialog is hidden, and
    // the caller then reads isConfirmed().
    confirmed = true;
    setVisible(false);
  }

  /**
   * Handles the event generated when the user presses the button labeled 'Cancel'.
   * @param e a handle to the event generated when the button labeled 'Cancel' is
   * pressed.
   */
  final void onCancelPressed(ActionEvent e) {
    // Cancel leaves confirmed as it was, so a true from an earlier OK stays until reset() is
    // called.
    setVisible(false);
  }

  /**
   * Sets the group name text.
   * @param text the group name text to set.
   */
  public void setPackages(String text) {
    // This sets the group name, not the package list; setPackageText sets the package list.
    packageList.setGroupName(text);
  }

  /**
   * Sets the package list text.
   * @param text the package list text to set.
   */
  public void setPackageText(String text) {
    packageList.setPackages(text);
  }

  /**
   * Returns the selected group name text.
   * @return the selected group name text.
   */
  public String getSelectedPackage() {
    // Returns the group name, not a package.
    return packageList.getGroupName();
  }

  /**
   * Returns the package list text.
   * @return the package list text.
   */
  public String getPackages() {
    return packageList.getPackages();
  }

  /**
   * Resets the data in the dialog.
   */
  public void reset() {
    // Clearing confirmed lets a reused dialog report false until OK is pressed again.
    confirmed = false;
    packageList.clear();
  }

  /**
   * Moves the focus to the group name when the dialog is opened.
   * @param e the window event.
   */
  final void onWindowOpened(WindowEvent e) {
    packageList.requestGroupNameFocus();
  }
}
