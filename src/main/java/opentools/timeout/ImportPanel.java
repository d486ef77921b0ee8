/*
 * Builds a settings panel with a check box that turns import grouping on and off, a text area
 * listing package names, and an Add button that opens a package picker for the active project and
 * appends the chosen package to the list. The constructor creates each child component, then
 * initLayout wires and places them. Toggling the check box enables or disables the text area and
 * button together. Callers read and write the list through getPackageText and setPackageText, and
 * the grouping switch through setEnabled and isEnabled.
 */
package opentools.timeout;

import com.borland.jbuilder.insight.java.PackagePopup;
import com.borland.jbuilder.node.JBProject;
import com.borland.jbuilder.node.PackageNode;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.node.Node;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Field;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.text.Document;
import javax.swing.tree.TreePath;

import opentools.codegen.EditorTextUtil;
import opentools.document.filter.ClassNameFilter;
import opentools.productivity.ClassInsightSettings;
import opentools.productivity.res.Images;

public class ImportPanel extends JPanel
{

    /**
     * Components are created here, before initLayout uses them; if setup throws, the trace is
     * printed and the panel keeps whatever layout was built, so the failure does not reach the
     * caller.
     */
    public ImportPanel()
    {
        mainLayout = new BorderLayout();
        centerPanel = new JPanel();
        northPanel = new JPanel();
        groupCheckBox = new JCheckBox();
        northLayout = new GridBagLayout();
        northSpacer = new JPanel();
        centerLayout = new BorderLayout();
        textScroll = new JScrollPane();
        eastPanel = new JPanel();
        addButton = new JButton();
        eastLayout = new GridBagLayout();
        eastFiller = new JPanel();
        packagesArea = new JTextArea();
        try {
            initLayout();
            packagesArea.setDocument(new ClassNameFilter());
            addButton.setIcon(Images.PACKAGE);
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
    }

    void initLayout()
        throws Exception
    {
        etchedBorder = BorderFactory.createEtchedBorder(Color.white, new Color(142, 142, 142));
        titledBorder = new TitledBorder(etchedBorder, "Import groups");
        setLayout(mainLayout);
        groupCheckBox.setToolTipText("");
        groupCheckBox.setText("Group import statements");
        groupCheckBox.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                onGroupToggled(e);
            }

        });
        northPanel.setLayout(northLayout);
        centerPanel.setBorder(titledBorder);
        centerPanel.setLayout(centerLayout);
        addButton.setText("Add ...");
        addButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                onAddClicked(e);
            }

        });
        eastPanel.setLayout(eastLayout);
        // A zero width lets the border layout give the scroll pane whatever space the east panel
        // leaves; only the 45 pixel height is requested.
        textScroll.setMinimumSize(new Dimension(0, 45));
        textScroll.setPreferredSize(new Dimension(0, 45));
        setMinimumSize(new Dimension(158, 100));
        setPreferredSize(new Dimension(158, 100));
        add(centerPanel, "Center");
        add(northPanel, "North");
        northPanel.add(groupCheckBox, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 11, 0, new Insets(0, 5, 0, 0), 0, 0));
        // The spacer takes all the horizontal weight, so the check box stays at the left of the
        // row.
        northPanel.add(northSpacer, new GridBagConstraints(1, 0, 1, 1, 10D, 0.0D, 10, 0, new Insets(0, 0, 0, 0), 0, 0));
        centerPanel.add(textScroll, "Center");
        textScroll.getViewport().add(packagesArea, null);
        centerPanel.add(eastPanel, "East");
        eastPanel.add(addButton, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 10, 0, new Insets(0, 5, 0, 5), 0, 0));
        // The filler takes all the vertical weight, which pushes the Add button to the top of the
        // east column.
        eastPanel.add(eastFiller, new GridBagConstraints(0, 1, 1, 1, 0.0D, 10D, 10, 0, new Insets(0, 0, 0, 0), 0, 0));
    }

    private void chooseAndAddPackage()
    {
        JBProject p = (JBProject)Browser.getActiveBrowser().getActiveProject();
        PackagePopup pp = new PackagePopup(this, "Select package to add", p);
        pp.setTreeSelectionRow(0);
        pp.setVisible(true);
        // The result is read after setVisible returns; a null result or an empty path adds nothing
        // to the text.
        TreePath result = pp.getResult();
        String packString = null;
        if(result != null && result.getPathCount() > 0) {
            // cnt starts at the index of the last path component; component 0, the root, is
            // skipped by the join loop below.
            int cnt = result.getPathCount() - 1;
            Object o = result.getPathComponent(cnt);
            Class c = o.getClass();
            try {
                // The tree node keeps its project node in the private field "d"
                Field dataField = c.getDeclaredField("d");
                dataField.setAccessible(true);
                Node d = (Node)dataField.get(o);
                // When the last component does not hold a PackageNode, such as a class under a
                // package, it is dropped so that only the package part is joined; if the
                // reflection fails, the trace is printed and cnt is left as it was.
                if(!(d instanceof PackageNode))
                    cnt--;
            }
            catch(Exception ex) {
                ex.printStackTrace(System.out);
            }
            // Joins components 1 to cnt with dots: for the path [root, java, util] ending in a
            // package node, cnt is 2 and packString becomes java.util.
            for(int i = 1; i <= cnt; i++) {
                String s = result.getPathComponent(i).toString();
                if(packString != null)
                    packString = (new StringBuffer(String.valueOf(String.valueOf(packString)))).append('.').append(s).toString();
                else
                    packString = s;
            }

        }
        // Appends packString so that the list ends with NAME_SEPARATOR, written here as SEP: empty
        // text gives java.util SEP; text ending in SEP gets java.util SEP added; text ending in a
        // dot, such as java.io., loses the dot and becomes java.io SEP java.util SEP; any other
        // text gets SEP java.util SEP added.
        if(packString != null) {
            String t = packagesArea.getText();
            String newText = "";
            if(t.equals(""))
                newText = String.valueOf(String.valueOf(packString)) + String.valueOf(String.valueOf(ClassInsightSettings.NAME_SEPARATOR));
            else
            if(t.endsWith(ClassInsightSettings.NAME_SEPARATOR))
                newText = (new StringBuffer(String.valueOf(String.valueOf(t)))).append(packString).append(ClassInsightSettings.NAME_SEPARATOR).toString();
            else
            if(t.endsWith(".")) {
                String t2 = t.substring(0, t.length() - 1);
                newText = (new StringBuffer(String.valueOf(String.valueOf(t2)))).append(ClassInsightSettings.NAME_SEPARATOR).append(packString).append(ClassInsightSettings.NAME_SEPARATOR).toString();
            } else {
                newText = (new StringBuffer(String.valueOf(String.valueOf(t)))).append(ClassInsightSettings.NAME_SEPARATOR).append(packString).append(ClassInsightSettings.NAME_SEPARATOR).toString();
            }
            packagesArea.setText(newText);
        }
    }

    public void setPackageText(String text)
    {
        String txt = EditorTextUtil.replaceSpacesWithNewlines(text);
        packagesArea.setText(txt);
    }

    public String getPackageText()
    {
        return packagesArea.getText();
    }

    /**
     * The superclass is not called: enabled here means the grouping check box is selected, and the
     * text area and button follow it, just as onGroupToggled does for a user click.
     */
    public void setEnabled(boolean enabled)
    {
        groupCheckBox.setSelected(enabled);
        packagesArea.setEnabled(enabled);
        addButton.setEnabled(enabled);
    }

    /**
     * Reports the check box selection rather than the component's own enabled flag, so it stays in
     * step with setEnabled above.
     */
    public boolean isEnabled()
    {
        return groupCheckBox.isSelected();
    }

    void onAddClicked(ActionEvent e)
    {
        chooseAndAddPackage();
    }

    /**
     * Runs on each click of the check box, keeping the package area and the Add button enabled
     * only while grouping is selected.
     */
    void onGroupToggled(ActionEvent e)
    {
        packagesArea.setEnabled(groupCheckBox.isSelected());
        addButton.setEnabled(groupCheckBox.isSelected());
    }

    public void setGroupCheckText(String t)
    {
        groupCheckBox.setText(t);
    }

    public String getGroupCheckText()
    {
        return groupCheckBox.getText();
    }

    public void setBorderTitle(String t)
    {
        titledBorder.setTitle(t);
    }

    public String getBorderTitle()
    {
        return titledBorder.getTitle();
    }

    BorderLayout mainLayout;
    JPanel centerPanel;
    JPanel northPanel;
    JCheckBox groupCheckBox;
    GridBagLayout northLayout;
    JPanel northSpacer;
    TitledBorder titledBorder;
    BorderLayout centerLayout;
    JScrollPane textScroll;
    Document document;
    JPanel eastPanel;
    JButton addButton;
    GridBagLayout eastLayout;
    JPanel eastFiller;
    JTextArea packagesArea;
    Border etchedBorder;
}
