/*
 * Shows a modal license agreement with a logo, a notice, a scrollable license text pane and a
 * feedback link panel, and reports whether the user accepted it. The static showLicense helpers
 * pick an owner (a Dialog, a Frame or the active Browser) and fill in fixed title, product and
 * feedback values. They then pass the work to showLicenseDialogFor, which loads the text from a
 * resource URL or a string, and after that to runLicenseDialog, which shows the dialog and reads
 * the accepted flag once the modal call returns. The checkbox decides whether OK is enabled,
 * unless the settings report that the license was already granted.
 */
package opentools.productivity.dialog;

import com.borland.primetime.ide.Browser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.border.Border;

import app.ui.BaseDialog;
import opentools.productivity.ClassInsightSettings;
import opentools.productivity.res.Images;
import opentools.productivity.options2.CopyrightPanel;

/**
 * Each instance serves one showing: runLicenseDialog disposes it after reading isAccepted.
 */
public class LicenseDialog extends BaseDialog
{
  private JPanel mainPanel = new JPanel();
  private BorderLayout mainLayout = new BorderLayout();
  private JPanel licensePanel = new JPanel();
  private JPanel scrollPanel = new JPanel();
  private JPanel acceptPanel = new JPanel();
  private JPanel buttonPanel = new JPanel();
  private CopyrightPanel feedbackPanel = new CopyrightPanel();
  private JPanel actionPanel = new JPanel();
  private JPanel southPanel = new JPanel();
  private JPanel centerPanel = new JPanel();
  private JButton cancelButton = new JButton();
  private JCheckBox acceptCheckBox = new JCheckBox();
  private JButton okButton = new JButton();
  private BorderLayout acceptLayout = new BorderLayout();
  private BorderLayout scrollLayout = new BorderLayout();
  private Border etchedBorder;
  private JScrollPane scrollPane = new JScrollPane();
  private JTextPane licenseText = new JTextPane();
  /**
   * Set only by onOk; Cancel and closing the window both leave it false.
   */
  private boolean accepted = false;
  /**
   * The floor that onResized2 enforces; because it is static, every instance shares it.
   */
  protected static Dimension MIN_SIZE = new Dimension(400, 300);
  JLabel logoLabel = new JLabel();
  Border lowerBorder;
  GridBagLayout licenseLayout = new GridBagLayout();
  GridBagLayout centerLayout = new GridBagLayout();
  JPanel noticePanel = new JPanel();
  JTextArea noticeArea = new JTextArea();
  BorderLayout noticeLayout = new BorderLayout();
  GridBagLayout southLayout = new GridBagLayout();
  GridBagLayout actionLayout = new GridBagLayout();

  public LicenseDialog(Frame parent, String title, boolean modal)
  {
    super(parent, title, modal);
    try
    {
      initComponents();
      pack();
    }
    catch (Exception ex)
    {
      // Build errors are only printed, so callers get a dialog that may be partly laid out.
      ex.printStackTrace();
    }
  }

  /**
   * Same setup as the Frame constructor, but owned by a Dialog, so the license can open over
   * another modal dialog.
   */
  public LicenseDialog(Dialog parent, String title, boolean modal)
  {
    super(parent, title, modal);
    try
    {
      initComponents();
      pack();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  public LicenseDialog()
  {
    // The cast selects the Frame constructor; a bare null would be ambiguous between the Frame and
    // Dialog overloads.
    this((Frame) null, "", false);
  }

  public boolean isAccepted()
  {
    return accepted;
  }

  void initComponents() throws Exception
  {
    etchedBorder = BorderFactory.createEtchedBorder(Color.white, new Color(142, 142, 142));
    lowerBorder = BorderFactory.createEtchedBorder(Color.white, new Color(142, 142, 142));
    mainPanel.setLayout(mainLayout);
    // Forced modal whatever the constructor argument, so setVisible(true) in runLicenseDialog
    // blocks until OK or Cancel hides the dialog.
    setModal(true);
    setResizable(false);
    // Every resize event is checked against MIN_SIZE by onResized2.
    this.addComponentListener(new java.awt.event.ComponentAdapter()
    {
      public void componentResized(ComponentEvent e)
      {
        onResized2(e);
      }
    });
    licensePanel.setLayout(licenseLayout);
    scrollPanel.setLayout(scrollLayout);
    acceptPanel.setLayout(acceptLayout);
    southPanel.setLayout(southLayout);
    centerPanel.setLayout(centerLayout);
    cancelButton.setMnemonic('C');
    cancelButton.setText("Cancel");
    cancelButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        onCancel(e);
      }
    });
    acceptCheckBox.setAlignmentX((float) 0.5);
    acceptCheckBox.setMnemonic('A');
    acceptCheckBox.setText("I accept license agreement");
    acceptCheckBox.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        onAcceptChanged(e);
      }
    });
    okButton.setMnemonic('O');
    okButton.setText("OK");
    okButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        onOk(e);
      }
    });
    actionPanel.setBorder(etchedBorder);
    actionPanel.setLayout(actionLayout);
    feedbackPanel.setBorder(etchedBorder);
    scrollPane.getViewport().setBackground(Color.red);
    scrollPane.setMinimumSize(new Dimension(460, 400));
    scrollPane.setPreferredSize(new Dimension(460, 400));
    licenseText.setPreferredSize(new Dimension(241, 1661));
    licenseText.setEditable(false);
    scrollPanel.setBackground(Color.orange);
    mainPanel.setBackground(Color.blue);
    logoLabel.setIcon(Images.LOGO);
    licensePanel.setBorder(lowerBorder);
    noticeArea.setBackground(UIManager.getColor("Panel.background"));
    noticeArea.setFont(new java.awt.Font("Dialog", 0, 11));
    noticeArea.setBorder(null);
    noticeArea.setEditable(false);
    noticeArea.setText("Please read and accept license below. As soon as you will accept license, this dialog will never appear");
    noticeArea.setLineWrap(true);
    noticeArea.setRows(2);
    noticeArea.setWrapStyleWord(true);
    noticePanel.setLayout(noticeLayout);
    this.getContentPane().add(mainPanel);
    // actionPanel puts the checkbox in column 0, anchored east, and the OK/Cancel pair in column
    // 1. southPanel stacks actionPanel above the feedback panel, and mainPanel places that block
    // south of the logo, notice and license area.
    actionPanel.add(acceptPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
        , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
    acceptPanel.add(acceptCheckBox, BorderLayout.NORTH);
    actionPanel.add(buttonPanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
        , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
    buttonPanel.add(okButton, null);
    buttonPanel.add(cancelButton, null);
    southPanel.add(feedbackPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 182, 0));
    mainPanel.add(centerPanel, BorderLayout.CENTER);
    southPanel.add(actionPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
    centerPanel.add(licensePanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
    licensePanel.add(logoLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
    // Weight 10.0 against the logo's 0.0 gives all the extra width to the notice text.
    licensePanel.add(noticePanel, new GridBagConstraints(1, 0, 1, 1, 10.0, 1.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    noticePanel.add(noticeArea, BorderLayout.CENTER);
    // Only the scroll area has both weight and BOTH fill, so it takes the height the logo row
    // leaves over.
    centerPanel.add(scrollPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
        , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 0, 5), 0, 0));
    scrollPanel.add(scrollPane, BorderLayout.CENTER);
    scrollPane.getViewport().add(licenseText, null);
    mainPanel.add(southPanel, BorderLayout.SOUTH);
    // When the settings report the license already granted, the box is shown ticked and locked and
    // OK starts enabled; otherwise OK stays disabled until the box is ticked.
    if (ClassInsightSettings.isLshEnabled())
    {
      okButton.setEnabled(true);
      acceptCheckBox.setSelected(true);
      acceptCheckBox.setEnabled(false);
    }
    else
    {
      okButton.setEnabled(false);
    }
  }

  public void setLicensePage(String url) throws Exception
  {
    // The name is resolved through String's class, so it follows Class.getResource rules (a
    // leading slash makes it root-relative). If the resource is not found the URL is null and
    // setPage throws, which showLicenseDialogFor reports as false.
    URL page = String.class.getResource(url);
    licenseText.setPage(page);
  }

  public void setLicenseText(String text)
  {
    licenseText.setText(text);
  }

  void onAcceptChanged(ActionEvent e)
  {
    // OK follows the checkbox on every toggle, so unticking disables it again.
    okButton.setEnabled(acceptCheckBox.isSelected());
  }

  void onOk(ActionEvent e)
  {
    accepted = true;
    // The flag is set before hiding, so the value read after the modal setVisible returns is
    // already true.
    setVisible(false);
  }

  void onCancel(ActionEvent e)
  {
    setVisible(false);
  }

  void onResized2(ComponentEvent e)
  {
    // Example: a size of 350x500 is under the 400 width floor, so the dialog is reset to 400x300;
    // both axes are replaced, not only the one that was too small.
    Dimension size = getSize();
    if (size.getHeight() < MIN_SIZE.getHeight() || size.getWidth() < MIN_SIZE.getWidth())
    {
      setSize(LicenseDialog.MIN_SIZE);
    }
  }

  public void setProductName(String name)
  {
    feedbackPanel.setLeftText(name);
  }

  public String getProductName()
  {
    return feedbackPanel.getLeftText();
  }

  public void setFeedbackText(String text)
  {
    feedbackPanel.setLeftToolTip(text);
  }

  public String getFeedbackText()
  {
    return feedbackPanel.getLeftToolTip();
  }

  public void setMailtoLink(String link)
  {
    feedbackPanel.setLeftUrl(link);
  }

  public String getMailtoLink()
  {
    return feedbackPanel.getLeftUrl();
  }

  /**
   * Must come before the text is set, because changing the content type installs a new editor kit
   * and document; showLicenseDialogFor keeps that order.
   */
  public void setHtmlContent(boolean value)
  {
    if (value)
    {
      licenseText.setContentType("text/html");
    }
    else
    {
      licenseText.setContentType("text/plain");
    }
  }


  /**
   * The Dialog-owned and Frame-owned variants differ only in which createDialog overload they
   * call.
   */
  public static boolean showLicenseDialog(Dialog parent, boolean contentText,
      String licenseContent, boolean textFromResource, String title,
      String productName, String mailLink, String feedbackText)
  {
    LicenseDialog dialog = createDialog(parent, title);
    return showLicenseDialogFor(dialog, contentText, licenseContent, textFromResource, title, productName, mailLink, feedbackText);
  }

  public static boolean showLicenseDialog(Frame parent, boolean contentText,
      String licenseContent, boolean textFromResource, String title,
      String productName, String mailLink, String feedbackText)
  {
    LicenseDialog dialog = createDialog(parent, title);
    return showLicenseDialogFor(dialog, contentText, licenseContent, textFromResource, title, productName, mailLink, feedbackText);
  }

  /**
   * Both overloads always pass modal true.
   */
  protected static LicenseDialog createDialog(Dialog parent, String title)
  {
    return new LicenseDialog(parent, title, true);
  }

  protected static LicenseDialog createDialog(Frame parent, String title)
  {
    return new LicenseDialog(parent, title, true);
  }

  public static boolean showLicenseInBrowser(boolean contentText,
      String licenseContent, boolean textFromResource, String title,
      String productName, String mailLink, String feedbackText)
  {
    // The owner is the active Browser, passed to whichever createDialog overload its type matches.
    LicenseDialog dialog = createDialog(Browser.getActiveBrowser(), title);
    return showLicenseDialogFor(dialog, contentText, licenseContent, textFromResource, title, productName, mailLink, feedbackText);
  }

  protected static boolean showLicenseDialogFor(LicenseDialog dialog, boolean contentText,
      String licenseContent, boolean textFromResource, String title,
      String productName, String mailLink, String feedbackText)
  {
    // The content type is set first so the loaded text is parsed as HTML or as plain text.
    dialog.setHtmlContent(contentText);
    try
    {
      // textFromResource decides whether licenseContent is a resource name loaded through
      // setLicensePage or the literal license text.
      if (textFromResource)
      {
        dialog.setLicensePage(licenseContent);
      }
      else
      {
        dialog.setLicenseText(licenseContent);
      }
    }
    catch (Exception ex)
    {
      // A load failure returns false without showing the dialog.
      return false;
    }
    return runLicenseDialog(dialog, title, productName, mailLink, feedbackText);
  }

  /**
   * Shows the dialog modally and returns whether the license was accepted.
   */
  protected static boolean runLicenseDialog(LicenseDialog dialog, String title,
      String productName, String mailLink, String feedbackText)
  {
    dialog.setProductName(productName);
    dialog.setMailtoLink(mailLink);
    dialog.setFeedbackText(feedbackText);
    try
    {
      dialog.pack();
      dialog.centerOnScreen();
      // Caret and viewport are reset after pack so a long license opens scrolled to its first line
      // instead of wherever loading left the caret.
      dialog.licenseText.setCaretPosition(0);
      dialog.scrollPane.getViewport().setViewPosition(new Point(0, 0));
      // Blocks until OK or Cancel hides the modal dialog.
      dialog.setVisible(true);
      boolean result = dialog.isAccepted();
      return result;
    }
    finally
    {
      // Disposes after the result is read, and also when showing throws.
      dialog.dispose();
    }
  }

  /**
   * The four convenience entry points share fixed title, product and feedback values and always
   * treat the content as HTML. The Resource variants load a resource page, while the Text variants
   * pass the string itself as the license text.
   */
  public static boolean showLicenseResourceInBrowser(String resourcePage)
  {
    return LicenseDialog.showLicenseInBrowser(true, resourcePage, true,
        "Productivity! License Agreement", "Productivity!",
        "mailto:feedback@vendor.example?subject=Productivity! v 1.25  feedback",
        "Send your comments and feedback to feedback@vendor.example");
  }

  public static boolean showLicenseTextInBrowser(String textPage)
  {
    return LicenseDialog.showLicenseInBrowser(true, textPage, false,
        "Productivity! License Agreement", "Productivity!",
        "mailto:feedback@vendor.example?subject=Productivity! v 1.25  feedback",
        "Send your comments and feedback to feedback@vendor.example");
  }

  public static boolean showLicenseResource(Dialog parent, String resourcePage)
  {
    return LicenseDialog.showLicenseDialog(parent, true, resourcePage, true,
        "Productivity! License Agreement", "Productivity!",
        "mailto:feedback@vendor.example?subject=Productivity! v 1.25  feedback",
        "Send your comments and feedback to feedback@vendor.example");
  }

  public static boolean showLicenseTextDialog(Dialog parent, String textPage)
  {
    return LicenseDialog.showLicenseDialog(parent, true, textPage, false,
        "Productivity! License Agreement", "Productivity!",
        "mailto:feedback@vendor.example?subject=Productivity! v 1.25  feedback",
        "Send your comments and feedback to feedback@vendor.example");
  }

  public static boolean showLicenseTextFrame(Frame parent, String textPage)
  {
    return LicenseDialog.showLicenseDialog(parent, true, textPage, false,
        "Productivity! License Agreement", "Productivity!",
        "mailto:feedback@vendor.example?subject=Productivity! v 1.25  feedback",
        "Send your comments and feedback to feedback@vendor.example");
  }
}
