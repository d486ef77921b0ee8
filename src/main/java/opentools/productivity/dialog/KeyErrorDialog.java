/*
 * Builds and shows a modal error dialog saying that a key file is missing, corrupted or outdated,
 * with clickable site and mail links. The constructor first lays out every component with default
 * texts through initComponents, then overwrites the message and hint labels according to the given
 * code, and packs. showKeyError is the entry point: it finds a JFrame owner, shows the dialog,
 * blocks until OK hides it, and then disposes it. keyFileLocation supplies the path shown in the
 * missing-key message.
 */
package opentools.productivity.dialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;

import app.ui.BaseDialog;
import opentools.productivity.ClassInsightSettings;
import opentools.timeout.HoverLabel;

/**
 * Wrong key error dialog.
 * To use it - call showKeyError(Component parent, int code) method.
 */
public class KeyErrorDialog extends app.ui.BaseDialog
{
  JPanel contentPanel = new JPanel();
  JPanel buttonPanel = new JPanel();
  JPanel messagePanel = new JPanel();
  JButton okButton = new JButton();
  GridBagLayout contentLayout = new GridBagLayout();
  Border etchedBorder;
  JLabel iconLabel = new JLabel();
  GridBagLayout messageLayout = new GridBagLayout();
  JLabel thankYouLabel = new JLabel();
  JPanel linkPanel = new JPanel();
  HoverLabel siteLink = new HoverLabel();
  JLabel keyHintLabel = new JLabel();
  JLabel obtainLabel = new JLabel();
  JLabel errorLabel = new JLabel();
  /**
   * Codes accepted by the constructor and showKeyError; any value other than KEY_MISSING,
   * KEY_CORRUPT and KEY_OLD takes the default branch, the same as KEY_UNKNOWN.
   */
  public static final int KEY_MISSING = 0;
  public static final int KEY_CORRUPT = 1;
  public static final int KEY_UNKNOWN = 2;
  public static final int KEY_OLD = 3;
  JPanel contactPanel = new JPanel();
  JLabel contactLabel = new JLabel();
  HoverLabel emailLink = new HoverLabel();
  GridBagLayout contactLayout = new GridBagLayout();
  GridBagLayout linkLayout = new GridBagLayout();
  GridBagLayout buttonLayout = new GridBagLayout();

  public KeyErrorDialog(Frame parent, String errorMessage, boolean modal, int code)
  {
    super(parent, errorMessage, modal);
    try
    {
      initComponents();
      // Texts set here replace the defaults from initComponents, so this switch must run after it;
      // KEY_UNKNOWN and any other code keep the generic error message and the send-this-error hint
      // set there.
      switch (code)
      {
        case KEY_MISSING:
          // Only the missing-key case shows a path, built from user.home and the settings level by
          // keyFileLocation.
          errorLabel.setText("Unable to find Productivity! key file. Location is " + keyFileLocation() + ".");
          keyHintLabel.setText("If you don't have key, please visit");
          obtainLabel.setText("to obtain it. ");
          siteLink.setToolTipText("Please visit our site to obtain new key");

          break;
        case KEY_CORRUPT:
          errorLabel.setText("Your Productivity! key file is corrupted.");
          keyHintLabel.setText("To obtain a valid one please visit");
          siteLink.setToolTipText("Please visit our site to obtain valid key");
          // Clearing the trailing label makes the hint sentence end at the site link.
          obtainLabel.setText(null);
          break;
        case KEY_OLD:
          errorLabel.setText("You are using old Productivity! key.");
          keyHintLabel.setText("To obtain a new one please visit");
          siteLink.setToolTipText("Please visit our site to obtain new key");
          obtainLabel.setText(null);
          break;
        case KEY_UNKNOWN:
        default:
          break;
      }
      // Packing after the texts change sizes the non-resizable dialog to the final label widths.
      pack();
    }
    catch (Exception ex)
    {
      // Build failures are only printed, so the constructor still returns a dialog that may be
      // partly laid out.
      ex.printStackTrace();
    }
  }

  public KeyErrorDialog()
  {
    // No owner, empty title, and code 0, which is KEY_MISSING; the false modal argument is
    // overridden because initComponents forces modality.
    this(null, "", false, 0);
  }

  void initComponents() throws Exception
  {
    etchedBorder = BorderFactory.createEtchedBorder(Color.white, new Color(142, 142, 142));
    contentPanel.setLayout(contentLayout);
    okButton.setMnemonic('O');
    okButton.setText("Ok");
    okButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        onOk(e);
      }
    });
    messagePanel.setBorder(etchedBorder);
    messagePanel.setLayout(messageLayout);
    // Forces modality whatever the constructor was given, so setVisible(true) in showKeyError
    // blocks until the dialog is hidden.
    setModal(true);
    setResizable(false);
    iconLabel.setIcon(UIManager.getIcon("OptionPane.errorIcon"));
    thankYouLabel.setText("Thank you.");
    siteLink.setForeground(Color.blue);
    siteLink.setText("http://www.vendor.example");
    siteLink.setHoverColor(Color.red);
    siteLink.setUrl("http://www.vendor.example");
    keyHintLabel.setText("Please send this error to");
    obtainLabel.setText("jLabel2");
    errorLabel.setText("Unexpected error occured.");
    contactLabel.setText("or contact ");
    emailLink.setForeground(Color.blue);
    emailLink.setToolTipText("Please contact us to obtain valid key");
    emailLink.setText("sales@vendor.example");
    emailLink.setUrl("mailto:sales@vendor.example?subject=Request for Productivity! v 1.25  key");
    emailLink.setHoverColor(Color.red);
    contactPanel.setLayout(contactLayout);
    linkPanel.setLayout(linkLayout);
    buttonPanel.setLayout(buttonLayout);
    // The GridBag anchors here are numeric: 17 is WEST, 10 is CENTER and 11 is NORTH; fill 0 is
    // NONE and 1 is BOTH. In messagePanel the icon takes column 0 across rows 0 and 1, the error
    // text and link row sit in column 1, and the contact row and thank-you line span both columns
    // below.
    messagePanel.add(iconLabel, new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0, 17, 0, new Insets(2, 5, 2, 5), 0, 0));
    getContentPane().add(contentPanel);
    contentPanel.add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, 10, 1, new Insets(0, 0, 0, 0), 0, 0));
    buttonPanel.add(okButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 10, 0, new Insets(5, 0, 5, 0), 0, 0));
    // Only messagePanel has weights (1.0), so any extra space goes to the message area and not to
    // the button row.
    contentPanel.add(messagePanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, 10, 1, new Insets(5, 5, 5, 5), 0, 0));
    messagePanel.add(thankYouLabel, new GridBagConstraints(0, 3, 2, 1, 10.0, 0.0, 11, 0, new Insets(0, 0, 5, 0), 0, 0));
    messagePanel.add(linkPanel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, 10, 0, new Insets(0, 5, 0, 0), 0, 0));
    linkPanel.add(keyHintLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 17, 0, new Insets(0, 5, 5, 5), 0, 0));
    linkPanel.add(siteLink, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, 17, 0, new Insets(0, 0, 5, 0), 0, 0));
    linkPanel.add(obtainLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, 17, 0, new Insets(0, 5, 5, 5), 0, 0));
    messagePanel.add(errorLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, 10, 0, new Insets(5, 0, 5, 5), 0, 0));
    messagePanel.add(contactPanel, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, 10, 0, new Insets(0, 0, 0, 0), 0, 0));
    contactPanel.add(contactLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 17, 0, new Insets(0, 5, 5, 0), 0, 0));
    contactPanel.add(emailLink, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, 17, 0, new Insets(0, 0, 5, 5), 0, 0));
    okButton.setDefaultCapable(true);
    // Makes Enter trigger OK, which hides the dialog.
    getRootPane().setDefaultButton(okButton);
  }

  void onOk(ActionEvent e)
  {
    // Hiding rather than disposing returns control to the blocked setVisible(true) in
    // showKeyError, whose finally block disposes.
    setVisible(false);
  }


  /**
   * Shows the dialog over the nearest JFrame ancestor of parent;
   * does nothing if a non-null parent has no such ancestor.
   */
  public static final void showKeyError(Component parent, int code)
  {
    // A null parent skips the search and gives an ownerless dialog; a non-null parent is replaced
    // by its nearest JFrame ancestor, which may be itself.
    if (parent != null)
    {
      while (!(parent instanceof javax.swing.JFrame))
      {
        parent = parent.getParent();
        if (parent == null)
        {
          return;
        }
      }
    }
    final javax.swing.JFrame frame = (javax.swing.JFrame) parent;
    final BaseDialog dlg = new KeyErrorDialog(frame, "Productivity!", true, code);
    try
    {
      dlg.pack();
      dlg.centerOnScreen();
      dlg.setVisible(true);
    }
    finally
    {
      // Runs even if packing or showing throws, so the native window resources are released.
      dlg.dispose();
    }
  }

  protected String keyFileLocation()
  {
    String userDir = null;
    String userHome = System.getProperties().getProperty("user.home");
    // The folder suffix is appended only when user.home is set.
    if (userHome != null)
    {
      // Levels 1, 2 and 3 each pick their own settings folder under the home directory; any other
      // level, including 0 or negatives, uses the fourth.
      switch (ClassInsightSettings.VERSION_LEVEL)
      {
        case 1:
          userHome += File.separator + ".jbuilder4";
          break;
        case 2:
          userHome += File.separator + ".jbuilder5";
          break;
        case 3:
          userHome += File.separator + ".jbuilder6";
          break;
        default:
          userHome += File.separator + ".jbuilder7";
          break;
      }
    }
    String fileName = userHome + File.separator + ClassInsightSettings.getProductivityKey();
    return fileName;
  }
}
