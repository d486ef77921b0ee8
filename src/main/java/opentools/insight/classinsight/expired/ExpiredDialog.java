/*
 * Modal notice shown when the evaluation has ended. It holds a logo, the expiry message, two hover
 * links for purchase and sales contact, and an OK button. The constructor builds the component
 * tree in initComponents and packs it. showExpiredDialog is the entry point: it finds a frame
 * owner, shows the dialog and disposes of it afterwards. onOk only hides the dialog, which ends
 * the blocking setVisible call in showExpiredDialog so that its finally block can dispose of it.
 */
package opentools.insight.classinsight.expired;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import app.ui.BaseDialog;
import opentools.productivity.res.Images;
import opentools.timeout.HoverLabel;

public class ExpiredDialog extends BaseDialog {
  JPanel layoutPanel = new JPanel();
  JPanel buttonPanel = new JPanel();
  JButton okButton = new JButton();
  Border etchedBorder;
  JPanel contentPanel = new JPanel();
  JPanel messagePanel = new JPanel();
  Border etchedBorderAlt;
  JLabel expiredLabel = new JLabel();
  JLabel thankYouLabel = new JLabel();
  BorderLayout borderLayout = new BorderLayout();
  GridBagLayout contentLayout = new GridBagLayout();
  GridBagLayout messageLayout = new GridBagLayout();
  JLabel logoLabel = new JLabel();
  JPanel phoneLinkPanel = new JPanel();
  JLabel purchaseLabel = new JLabel();
  JPanel contactPanel = new JPanel();
  JLabel orContactLabel = new JLabel();
  HoverLabel siteLink = new HoverLabel();
  HoverLabel salesLink = new HoverLabel();
  GridBagLayout contactLayout = new GridBagLayout();
  GridBagLayout phoneLayout = new GridBagLayout();
  GridBagLayout buttonLayout = new GridBagLayout();

  /**
   * If initComponents throws, the stack trace is printed and pack is skipped, so construction
   * still succeeds with a partly built dialog.
   */
  public ExpiredDialog(Frame parent, String title, boolean modal) {
    super(parent, title, modal);
    try {
      initComponents();
      pack();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Has no owner and an empty title. The false modal argument has no lasting effect because
   * initComponents makes the dialog modal.
   */
  public ExpiredDialog() {
    this(null, "", false);
  }

  void initComponents() throws Exception {
    this.setResizable(false);
    etchedBorder = BorderFactory.createEtchedBorder(Color.white, new Color(142, 142, 142));
    etchedBorderAlt = BorderFactory.createEtchedBorder(Color.white, new Color(142, 142, 142));
    layoutPanel.setLayout(borderLayout);
    // Forces modality whatever the constructor received. This is what makes setVisible in
    // showExpiredDialog block until OK is pressed.
    setModal(true);
    okButton.setMnemonic('O');
    okButton.setText("OK");
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onOk(e);
      }
    });
    contentPanel.setLayout(contentLayout);
    messagePanel.setBorder(etchedBorderAlt);
    messagePanel.setLayout(messageLayout);
    expiredLabel.setHorizontalAlignment(SwingConstants.CENTER);
    // Replaces whatever title was passed to the constructor.
    this.setTitle("Productivity!");
    expiredLabel.setText("Your evaluation version of Productivity! is expired.");
    purchaseLabel.setText("To purchase Productivity! please visit");
    siteLink.setToolTipText("Please visit our site to purchase");
    salesLink.setUrl("mailto:sales@vendor.example?subject=Regarding Productivity! 1.25  ordering");
    thankYouLabel.setHorizontalAlignment(SwingConstants.CENTER);
    thankYouLabel.setText("Thank you.");
    logoLabel.setIcon(Images.LOGO);
    purchaseLabel.setHorizontalAlignment(SwingConstants.CENTER);
    orContactLabel.setText("or contact");
    siteLink.setForeground(Color.blue);
    siteLink.setText("http://www.vendor.example");
    siteLink.setHoverColor(Color.red);
    siteLink.setUrl("http://www.vendor.example");
    salesLink.setForeground(Color.blue);
    salesLink.setToolTipText("");
    salesLink.setText("sales@vendor.example");
    salesLink.setHoverColor(Color.red);
    contactPanel.setLayout(contactLayout);
    phoneLinkPanel.setLayout(phoneLayout);
    buttonPanel.setLayout(buttonLayout);
    // The OK button sits in a strip along the bottom. The etched message panel fills the centre
    // with weight 1 in both directions, so it takes any extra space.
    getContentPane().add(layoutPanel);
    layoutPanel.add(buttonPanel, BorderLayout.SOUTH);
    buttonPanel.add(okButton, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
    layoutPanel.add(contentPanel, BorderLayout.CENTER);
    contentPanel.add(messagePanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));
    // Layout of messagePanel: the logo occupies column 0 across rows 0 and 1, and the expiry text
    // spans columns 1 and 2 of row 0. The site row and the contact row sit in column 2 of rows 1
    // and 2. The thank-you line spans all three columns of row 3, and its horizontal weight of 10
    // is the only nonzero one, so it receives all the extra width.
    messagePanel.add(expiredLabel, new GridBagConstraints(1, 0, 2, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
    messagePanel.add(thankYouLabel, new GridBagConstraints(0, 3, 3, 1, 10, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
    messagePanel.add(logoLabel, new GridBagConstraints(0, 0, 1, 2, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
    messagePanel.add(phoneLinkPanel, new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
    // Each link row is its own small grid: a caption in column 0 and its hover link in column 1,
    // anchored west.
    phoneLinkPanel.add(purchaseLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
    phoneLinkPanel.add(siteLink, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    messagePanel.add(contactPanel, new GridBagConstraints(2, 2, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    contactPanel.add(orContactLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
    contactPanel.add(salesLink, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
  }

  void onOk(ActionEvent e) {
    setVisible(false);
  }

  /**
   * Walks up the parent chain from owner to the nearest JFrame, and returns 0 without showing
   * anything if there is none. A null owner skips the walk, so the dialog gets a null frame.
   * Otherwise the modal dialog is shown and blocks here until it is hidden. It is disposed of in
   * the finally block even if showing throws, and the method then returns -1.
   */
  static public final int showExpiredDialog(Component owner) {
    if (owner != null) {
      while (!(owner instanceof JFrame)) {
        owner = owner.getParent();
        if (owner == null)
          return 0;
      }
    }
    JFrame frame = (JFrame)owner;
    BaseDialog dialog = new ExpiredDialog(frame, "Productivity!", true);
    try {
      dialog.pack();
      dialog.centerOnScreen();
      dialog.setVisible(true);
    }
    finally {
      dialog.dispose();
    }
    return -1;
  }
}
