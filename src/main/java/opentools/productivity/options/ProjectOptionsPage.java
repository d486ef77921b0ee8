/*
 * Project-level options page with four tabs (options, code style, JavaDoc and cache) between a
 * header label and a footer info panel. readProperties and writeProperties resolve the project
 * once and pass it to each tab's load or save method in the same order. getHelpTopic maps the
 * selected tab index to a fixed help topic, so the tab order in initUi and the switch cases must
 * agree. isPageValid returns false while the cache panel reports a refresh in progress.
 */
package opentools.productivity.options;

import com.borland.jbuilder.node.JBProject;
import com.borland.primetime.help.HelpTopic;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.properties.PropertyPage;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import opentools.productivity.help.ProductivityHelp;
import opentools.productivity.options2.CodeGenOptionsPanel;
import opentools.productivity.options2.CopyrightPanel;
import opentools.productivity.options2.JavadocOptionsPanel;
import opentools.productivity.options2.ProductivityOptionsPanel;
import opentools.productivity.options2.RefreshGroupsPanel;

public class ProjectOptionsPage extends PropertyPage {

    private Border generalBorder;
    private Border codeStyleBorder;
    private TitledBorder importsTitledBorder;
    private Border refreshBorder;
    private TitledBorder refreshTitledBorder;
    private Border autocompleteBorder;
    private TitledBorder autocompleteTitledBorder;
    /**
     * Set by the factory. If it is still null, getProject fills it from the active browser on
     * first use.
     */
    private JBProject project = null;

    public ProjectOptionsPage() {
        try {
            initUi();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

       /**
        * Besides loading and saving, this panel's isRefreshing result decides isPageValid.
        */
       RefreshGroupsPanel cachePanel = new RefreshGroupsPanel();

    JavadocOptionsPanel javaDocPanel = new JavadocOptionsPanel();
    ProductivityOptionsPanel optionsPanel = new ProductivityOptionsPanel();
    GridBagLayout pageLayout = new GridBagLayout();
    JPanel headerPanel = new JPanel();
    JLabel headerLabel = new JLabel();
    CopyrightPanel footerInfo = new CopyrightPanel();
    CodeGenOptionsPanel codeStylePanel = new CodeGenOptionsPanel();
    JTabbedPane tabPane = new JTabbedPane();

    public void setProject(JBProject project_) {
        project = project_;
    }

    /**
     * Rows are the header label (0), the tabs (1) and the footer (2). Only the tab pane has
     * weights, so it takes all spare space.
     */
    void initUi() throws Exception {
        generalBorder = BorderFactory.createEtchedBorder(
        Color.white, new Color(142, 142, 142));
        codeStyleBorder = BorderFactory.createEtchedBorder(
            Color.white,
            new Color(142, 142, 142));
        importsTitledBorder = new TitledBorder(BorderFactory.
                                               createEtchedBorder(
            Color.white,
            new Color(142, 142, 142)),
                                               "Consolidate Imports");
        refreshBorder = BorderFactory.createEtchedBorder(
            Color.white, new Color(142, 142, 142));
        refreshTitledBorder = new TitledBorder(refreshBorder,
                                               "Refresh");
        autocompleteBorder = BorderFactory.createEtchedBorder(
            Color.white,
            new Color(142, 142, 142));
        autocompleteTitledBorder = new TitledBorder(autocompleteBorder,
            "Autocomplete");
        this.setLayout(pageLayout);
        headerLabel.setText(
            "Please specify Productivity! options applicable for current project");
        // Minimum and preferred are both 390 by 30, so the footer keeps that height even when the
        // dialog is short.
        footerInfo.setMinimumSize(new Dimension(390, 30));
        footerInfo.setPreferredSize(new Dimension(390, 30));
        footerInfo.setLeftText("Productivity! v 1.25 ");
        footerInfo.setLeftToolTip("Send your comments and feedback to feedback@vendor.example");
        footerInfo.setLeftUrl("mailto:feedback@vendor.example?subject=Productivity! v 1.25  feedback");

        this.add(headerPanel,
                 new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.CENTER,
                                        GridBagConstraints.BOTH,
                                        new Insets(0, 0, 0, 0), 0, 0));
        headerPanel.add(headerLabel, null);
        this.add(footerInfo,
                 new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.CENTER,
                                        GridBagConstraints.BOTH,
                                        new Insets(2, 0, 2, 0), 0, 0));
        this.add(tabPane,
                 new GridBagConstraints(0, 1, 1, 1, 10.0, 1.0,
                                        GridBagConstraints.CENTER,
                                        GridBagConstraints.BOTH,
                                        new Insets(0, 0, 0, 0), 0, 0));
        // Tab indices 0 to 3 follow this order, which the switch in getHelpTopic depends on.
        tabPane.add(optionsPanel, "Options");
        tabPane.add(codeStylePanel, "Code Style");
        tabPane.add(javaDocPanel, "JavaDoc");
        tabPane.add(cachePanel, "Cache");

    }

    /**
     * Falls back to the active browser's project and caches it. A later change of the active
     * project does not affect this page. The cast assumes the active project is a JBProject.
     */
    private JBProject getProject() {
        if (project == null) {
            project = (JBProject) Browser.getActiveBrowser().getActiveProject();
        }
        return project;
    }

    /**
     * Any index outside 0 to 3, such as -1 when no tab is selected, leaves the result null.
     */
    public HelpTopic getHelpTopic() {
        int index = tabPane.getSelectedIndex();

        HelpTopic _retval = null;
        switch (index) {
            case 0:
                _retval = ProductivityHelp.getInstance().getHelpTopic(1);
                break;
            case 1:
                _retval = ProductivityHelp.getInstance().getHelpTopic(4);
                break;
            case 2:
                _retval = ProductivityHelp.getInstance().getHelpTopic(2);
                break;
            case 3:
                _retval = ProductivityHelp.getInstance().getHelpTopic(3);
                break;
        }
        return _retval;
    }

    public void writeProperties() {

        //trigger settings save event
        JBProject proj = getProject();
        // All four panels read from or write to the same project object. The code-style panel uses
        // saveToProject instead of saveSettings.
        javaDocPanel.saveSettings(proj);
        optionsPanel.saveSettings(proj);
        cachePanel.saveSettings(proj);
        codeStylePanel.saveToProject(proj);
    }

    public void readProperties() {
        JBProject proj = getProject();
        //trigger settings load event
        javaDocPanel.loadSettings(proj);
        optionsPanel.loadSettings(proj);
        cachePanel.loadSettings(proj);
        codeStylePanel.loadFromProject(proj);
    }

    /**
     * While the cache refresh is still running, shows a message and returns false, so the page's
     * settings are not accepted until it finishes.
     */
    public boolean isPageValid()
    {
            //Class.Insight cache refresh must be finished
            if(cachePanel.isRefreshing())
            {
                    reportValidationError(this,  "Please wait until Class.Insight cache refresh will be finished");
                    return false;
            }
            else
                return  true;
    }
}
