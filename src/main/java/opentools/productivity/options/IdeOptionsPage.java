/*
 * Builds an options page with three tabs (general, usage and delays), a message label above them
 * and a header panel below. getHelpTopic, readProperties and writeProperties work on the tabs only
 * through the HelpProvider interface. Help comes from the selected tab, reading calls stop on each
 * provider tab, and writing calls start. isPageValid checks two numeric fields of the general tab.
 * On failure it brings this page forward, shows an error dialog and focuses the bad field.
 */
package opentools.productivity.options;

import com.borland.primetime.help.HelpTopic;
import com.borland.primetime.properties.PropertyPage;
import com.borland.primetime.ui.DefaultDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import opentools.insight.classinsight.expired.ExpiredDialog;
import opentools.productivity.options2.CopyrightPanel;
import opentools.productivity.options2.InsightOptionsPanel;
import opentools.productivity.options2.PopupDelaysPanel;
import opentools.timeout.HelpProvider;

public class IdeOptionsPage extends PropertyPage
{

		private Border compoundBorder;
		private Border etchedBorder;
		private TitledBorder generalTitledBorder;
		private Border cacheBorder;
		private TitledBorder refreshTitledBorder;
		private Border autocompleteBorder;
		private TitledBorder autocompleteTitledBorder;

		GridBagLayout pageLayout = new GridBagLayout();
		CopyrightPanel headerPanel = new CopyrightPanel();
		JTabbedPane tabPane = new JTabbedPane();
		PopupDelaysPanel delaysTab = new PopupDelaysPanel();

		JPanel bottomPanel = new JPanel();
		JLabel messageLabel = new JLabel();

		BorderLayout cardLayout = new BorderLayout();
		SearchOptionsPanel generalTab = new SearchOptionsPanel();
		InsightOptionsPanel usageTab = new InsightOptionsPanel();



		void initUi() throws Exception
		{

				compoundBorder = BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(Color.white,new Color(142, 142, 142)),BorderFactory.createEmptyBorder(0,5,0,5));
				etchedBorder = BorderFactory.createEtchedBorder(Color.white,new Color(142, 142, 142));
				generalTitledBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(142, 142, 142)),"Consolidate Imports");
				cacheBorder = BorderFactory.createEtchedBorder(Color.white,new Color(142, 142, 142));
				refreshTitledBorder = new TitledBorder(cacheBorder,"Refresh");
				autocompleteBorder = BorderFactory.createEtchedBorder(Color.white,new Color(142, 142, 142));
				autocompleteTitledBorder = new TitledBorder(autocompleteBorder,"Autocomplete");

				this.setLayout(pageLayout);
				headerPanel.setLeftText("Productivity! v 1.25 ");
				headerPanel.setLeftToolTip("Send your comments and feedback to feedback@vendor.example");
				headerPanel.setLeftUrl("mailto:feedback@vendor.example?subject=Productivity! v 1.25  feedback");
				bottomPanel.setLayout(cardLayout);
				messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
				messageLabel.setText("Please specify Productivity! options below");
				// GridBag rows run by gridy, so the message panel is on top (row 0), the tabs are
				// in row 1 and headerPanel is at the bottom (row 2). Only the tab pane has
				// non-zero weights, so it takes all spare space.
				this.add(headerPanel,
							 new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
																			GridBagConstraints.CENTER,
																			GridBagConstraints.BOTH,
																			new Insets(0, 0, 0, 0), 0, 0));
				add(tabPane,
							 new GridBagConstraints(0, 1, 1, 1, 1.0, .2, GridBagConstraints.CENTER,
																			GridBagConstraints.BOTH,
																			new Insets(0, 0, 0, 0), 0, 0));
				add(bottomPanel,
							 new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
																			GridBagConstraints.CENTER,
																			GridBagConstraints.BOTH,
																			new Insets(0, 0, 0, 0), 0, 0));
				// The message label sits in the SOUTH region of bottomPanel's BorderLayout, just
				// above the tabs.
				bottomPanel.add(messageLabel, java.awt.BorderLayout.SOUTH);
				// Tab order sets the indices that getHelpTopic reads through getSelectedIndex.
				tabPane.add(generalTab,  "General");
				tabPane.add(usageTab, "Usage");
				tabPane.add(delaysTab,"Delays");
		}

		/**
		 * Exceptions from initUi are printed and the page is left with whatever was built up to
		 * that point.
		 */
		public IdeOptionsPage()
		{
			try
			{
				initUi();
			}catch(Exception e)
			{
				e.printStackTrace();
			}

		}

		/**
		 * Gives the help topic of the currently selected tab. It returns null when that tab does
		 * not implement HelpProvider.
		 */
		public HelpTopic getHelpTopic()
		{
				int index = tabPane.getSelectedIndex();

				HelpTopic _retval = null;
				Component comp = tabPane.getComponentAt(index);
				if (comp instanceof HelpProvider)
				{
						_retval = ((HelpProvider)comp).getHelpTopic();
				}
				return  _retval;
		}



		/**
		 * Visits every tab by index and calls start on each one that implements HelpProvider.
		 * Other tabs are skipped.
		 */
		public void writeProperties()
		{
				int i;
				for (i=0;i<tabPane.getTabCount();i++)
				{
						Component comp = tabPane.getComponentAt(i);
						if (comp instanceof HelpProvider)
						{
								((HelpProvider)comp).start();
						}
				}
		}

		/**
		 * Same scan as writeProperties, but calls stop on each HelpProvider tab.
		 */
		public void readProperties()
		{
				int i;
				for (i=0;i<tabPane.getTabCount();i++)
				{
						Component comp = tabPane.getComponentAt(i);
						if (comp instanceof HelpProvider)
						{
								((HelpProvider)comp).stop();
						}
				}
		}

		void onTabChanged(ItemEvent e)
		{

		}


		/**
		 * Walks up the parent chain to the nearest JTabbedPane and selects this page in it, so the
		 * user sees the field being reported. If there is no such ancestor, that step is skipped.
		 * A null message skips the dialog and a null component skips the focus request. Message
		 * type 0 is JOptionPane.ERROR_MESSAGE.
		 */
		protected void showValidationError(Component c, String errorbody)
		{
				Component current = this.getParent();
				while ((current!=null)&&(!(current instanceof JTabbedPane)))
						current = current.getParent();
				if (current != null)
				{
						((JTabbedPane) current).setSelectedComponent(this);
				}
				if(errorbody != null)
				{
						JOptionPane.showMessageDialog(DefaultDialog.findFrame(this),errorbody,"Error",0);
				}
				if (c != null)
				{
						c.requestFocus();
				}

		}

		/**
		 * The class-count field matters only when stop-on-exact is off, and the import-max field
		 * only when package consolidation is on. Each check returns false at its first failure, so
		 * at most one error dialog appears per call.
		 */
		public boolean isPageValid()
		{
					if (!(generalTab.isShowAdditionalValid())&&(!(generalTab.isStopOnExact())))           {
					showValidationError(generalTab.
																getShowAdditionalField(),
															"You need to set valid positive integer number for amount of classes");
												return false;
									}
									if (!(generalTab.isImportMaxValid())&&((generalTab.isConsolidatePackages()))) {
										showValidationError(generalTab.getImportMaxField(),
																"You need to set valid positive integer number for amount of imported classes");
								return false;
					}

				return true;
		}

		private void setEnabledRecursive(Component c, boolean en)
		{
				c.setEnabled(en);
				if (c instanceof Container)
				{
						Component[] ch = ((Container) c).getComponents();
						for (int i = 0; i < ch.length; i++)
						{
								setEnabledRecursive(ch[i], en);
						}
				}
		}


		private final int getProjectIndex()
		{
				return ExpiredDialog.showExpiredDialog(this);
		}

	  }
