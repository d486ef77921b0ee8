/*
 * Edits one named group of packages: a text field holds the group name and a word-wrapped text
 * area holds the package list. The constructor builds the layout first and then installs the
 * area's filtering document and the button icon. The Select Package button opens a package tree
 * popup for the active project and appends the chosen package to the area. Callers fill the panel
 * with setGroupName and setPackages, read it back with the matching getters, or reset both fields
 * with clear.
 */
package opentools.productivity.options2;

import com.borland.jbuilder.insight.java.PackagePopup;
import com.borland.jbuilder.node.JBProject;
import com.borland.jbuilder.node.PackageNode;
import com.borland.jbuilder.node.java.JavaStructureIcons;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.node.Node;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Field;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.tree.TreePath;

import opentools.codegen.EditorTextUtil;
import opentools.document.filter.ClassNameFilter;
import opentools.productivity.ClassInsightSettings;

/**
 *
 *  Panel for editing a group name and the packages to refresh.
 */
public class PackageSelectionPanel extends JPanel
{
  private BorderLayout borderLayout = new BorderLayout();
  private JPanel centerPanel = new JPanel();
  private JPanel northPanel = new JPanel();
  private JLabel groupNameLabel = new JLabel();
  private JTextField groupNameField = new JTextField();
  private JLabel packagesLabel = new JLabel();
  private JTextArea packagesArea = new JTextArea();
  private GridBagLayout northLayout = new GridBagLayout();
  private GridBagLayout centerLayout = new GridBagLayout();
  private JButton selectButton = new JButton();

  /**
   * Any exception during setup is printed and swallowed, so the panel is still constructed,
   * possibly with only part of its layout in place.
   */
  public PackageSelectionPanel()
  {
	try
	{
	  buildComponents();
	  configureComponents();
	}
	catch (Exception e)
	{
	  e.printStackTrace();
	}
  }
  protected void configureComponents()
  {
	// The area gets a ClassNameFilter document, so any text set or typed afterwards goes through
	// that document rather than the default one.
	packagesArea.setDocument(new ClassNameFilter());
	groupNameField.requestDefaultFocus();
	selectButton.setIcon(JavaStructureIcons.ICON_PACKAGE);
  }
  void buildComponents() throws Exception
  {
	this.setLayout(borderLayout);
	groupNameLabel.setText("Group Name:");
	groupNameField.setPreferredSize(new Dimension(200, 20));
	northPanel.setLayout(northLayout);
	packagesLabel.setText("Packages to refresh");
	centerPanel.setLayout(centerLayout);
	packagesArea.setBorder(BorderFactory.createLoweredBevelBorder());
	packagesArea.setLineWrap(true);
	packagesArea.setRows(2);
	packagesArea.setWrapStyleWord(true);
	// The north panel's 30 pixel height plus the center panel's 80 pixel height gives this panel's
	// 110 pixel height.
	this.setMinimumSize(new Dimension(334, 110));
	this.setPreferredSize(new Dimension(334, 110));
	centerPanel.setMinimumSize(new Dimension(334, 80));
	centerPanel.setPreferredSize(new Dimension(334, 80));
	northPanel.setMinimumSize(new Dimension(84, 30));
	northPanel.setPreferredSize(new Dimension(280, 30));
	selectButton.setMnemonic('S');
	selectButton.setText("Select Package...");
	selectButton.addActionListener(new ActionListener()
								   {

	  public void actionPerformed(ActionEvent e)
	  {
		selectPackage(e);
	  }
	});
	this.add(centerPanel, BorderLayout.CENTER);
	centerPanel.add(packagesLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
	  , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 5, 3, 5), 0, 0));
	// The area spans three columns below the label and button row, takes all spare space in both
	// directions, and adds 320 by 115 pixels of internal padding to its size.
	centerPanel.add(packagesArea, new GridBagConstraints(0, 1, 3, 1, 1.0, 1.0
	  , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(3, 5, 5, 5), 320, 115));
	centerPanel.add(selectButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
	  , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
	this.add(northPanel, BorderLayout.NORTH);
	northPanel.add(groupNameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
	  , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 5, 3, 5), 0, 0));
	// A grid width of 0 is GridBagConstraints.REMAINDER, so the field takes the rest of the row
	// and stretches horizontally.
	northPanel.add(groupNameField, new GridBagConstraints(1, 0, 0, 1, 1.0, 0.0
	  , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3, 5, 3, 5), 0, 0));
  }

  public void setGroupName(String groupName)
  {
	groupNameField.setText(groupName);
  }
  public void setPackages(String packageNames)
  {
	// Incoming text passes through EditorTextUtil.replaceSpacesWithNewlines before display;
	// getPackages returns the area text as it stands and does not reverse that step.
	String s = EditorTextUtil.replaceSpacesWithNewlines(packageNames);
	packagesArea.setText(s);
  }
  public String getGroupName()
  {
	return groupNameField.getText();
  }
  public String getPackages()
  {
	return packagesArea.getText();
  }
  /**
   * Builds a dotted package name from the tree path chosen in the popup, skipping the path's root
   * element, and appends it to the area.
   */
  private final void selectPackage(ActionEvent event)
  {
	JBProject project = (JBProject)Browser.getActiveBrowser().
	  getActiveProject();
	PackagePopup popup = new PackagePopup(this,
	  "Select package to add", project);
	popup.setTreeSelectionRow(0);
	popup.setVisible(true);
	TreePath path = popup.getResult();
	// packageName stays null when nothing was chosen, or when only the root remains after the last
	// element is dropped; the area is then left untouched.
	String packageName = null;
	int i = -1;
	if (path != null && path.getPathCount() > 0)
	{
	  int k = path.getPathCount() - 1;
	  i = k;
	  Object last = path.getPathComponent(k);
	  Class nodeClass = last.getClass();

	  // the last path element is left out unless its node is a package
	  try
	  {
		// The node is read reflectively from the last element's declared field named "d"; if the
		// lookup or the cast fails, the trace is printed and i is not reduced, so the last element
		// is kept.
		Field field = nodeClass.getDeclaredField("d");
		field.setAccessible(true);
		Node node = (Node)field.get(last);

		if (!(node instanceof PackageNode))
		{
		  i--;
		}
	  }
	  catch (Exception e)
	  {
		e.printStackTrace(System.out);
	  }

	  // Example: for the path [root, com, acme, Widget] where Widget's node is not a PackageNode,
	  // i falls from 3 to 2 and the loop yields "com.acme".
	  for (k = 1; k <= i; k++)
	  {
		Object element = path.getPathComponent(k);
		String component = element.toString();
		if (packageName != null)
		{
		  packageName = packageName + '.' + component;
		}
		else
		{
		  packageName = component;
		}
	  }

	}
	if (packageName != null)
	{
	  String text = packagesArea.getText();
	  String newText;
	  // Every branch ends the new text with NAME_SEPARATOR after the package; a single trailing
	  // dot in the existing text is swapped for a separator, and text without a trailing separator
	  // gets one inserted before the package.
	  if (text.equals(""))
	  {
		newText = packageName + ClassInsightSettings.NAME_SEPARATOR;
	  }
	  else if (text.endsWith(ClassInsightSettings.NAME_SEPARATOR))
	  {
		newText = text + packageName + ClassInsightSettings.NAME_SEPARATOR;
	  }
	  else if (text.endsWith("."))
	  {
		String withoutDot = text.substring(0, text.length() - 1);
		newText = withoutDot + ClassInsightSettings.NAME_SEPARATOR + packageName + ClassInsightSettings.NAME_SEPARATOR;
	  }
	  else
	  {
		newText = text + ClassInsightSettings.NAME_SEPARATOR + packageName + ClassInsightSettings.NAME_SEPARATOR;
	  }
	  packagesArea.setText(newText);
	}
  }

  public void requestPackagesFocus()
  {
	packagesArea.requestFocus();
  }
  public void requestGroupNameFocus()
  {
	groupNameField.requestFocus();
  }

  public void clear()
  {
	// Passing null to setText empties both components.
	packagesArea.setText(null);
	groupNameField.setText(null);
  }
}
