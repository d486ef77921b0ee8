/*
 * Wraps a MetalThemePanel in an IDE options page. readProperties loads the theme into the panel
 * and writeProperties saves it, at whatever times the property framework calls them. The help
 * topic is one fixed number from ProductivityHelp. initUi nests the theme panel and an empty
 * filler panel in contentPanel, then puts that above an info panel inside headerPanel, which fills
 * the page.
 */
package opentools.productivity.options;

import com.borland.primetime.help.HelpTopic;
import com.borland.primetime.properties.PropertyPage;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import opentools.productivity.help.ProductivityHelp;
import opentools.productivity.options2.CopyrightPanel;
import opentools.productivity.options2.MetalThemePanel;
import opentools.timeout.HelpProvider;

public class LookAndFeelPage extends PropertyPage
{
		JPanel headerPanel = new JPanel();
		Border outerBorder;
		TitledBorder outerTitledBorder;
		GridBagLayout pageLayout = new GridBagLayout();
		CopyrightPanel headerInfo = new CopyrightPanel();
		GridBagLayout contentLayout = new GridBagLayout();
		JPanel contentPanel = new JPanel();
		MetalThemePanel lookAndFeelPanel = new MetalThemePanel();
		Border innerBorder;
		TitledBorder innerTitledBorder;
		GridBagLayout innerLayout = new GridBagLayout();
		HelpProvider unusedTab = null;
		JPanel footerPanel = new JPanel();

		/**
		 * If initUi throws, the trace is printed and the page keeps whatever was added before the
		 * failure.
		 */
		public LookAndFeelPage() {
				try
				{
						initUi();
				}
				catch(Exception e)
				{
						e.printStackTrace();
				}

		}

		/**
		 * Saves whatever the theme panel currently holds. No page-level checks run first.
		 */
		public void writeProperties() {
				//trigger theme save event
				lookAndFeelPanel.saveTheme();
		}

		/**
		 * Returns the same topic whatever tab or state the page is in.
		 */
		public HelpTopic getHelpTopic() {
				HelpTopic retval = null;
				return ProductivityHelp.getInstance().getHelpTopic(20);

		}

		/**
		 * Refills the theme panel from stored settings, replacing any unsaved edits.
		 */
		public void readProperties()
		{
				lookAndFeelPanel.loadTheme();
		}

		private void initUi() throws Exception
		{
				outerBorder = BorderFactory.createEtchedBorder(Color.white,new Color(142, 142, 142));
				outerTitledBorder = new TitledBorder(outerBorder,"Look&Feel Improvement");
				innerBorder = BorderFactory.createEtchedBorder(Color.white,new Color(142, 142, 142));
				innerTitledBorder = new TitledBorder(innerBorder,"Look&Feel Improvements");
				this.setLayout(pageLayout);
				headerPanel.setLayout(contentLayout);
				//set themepanel border
				lookAndFeelPanel.setBorder(innerTitledBorder);
				contentPanel.setLayout(innerLayout);
				headerInfo.setLeftText("Productivity! v 1.25 ");
				headerInfo.setLeftToolTip("Send your comments and feedback to feedback@vendor.example");
				headerInfo.setLeftUrl("mailto:feedback@vendor.example?subject=Productivity! v 1.25  feedback");
				// headerPanel is the page's only child and fills in both directions, so it
				// occupies the whole page.
				this.add(headerPanel,
							 new GridBagConstraints(0, 0, 1, 1, 10.0, 10.0,
																			GridBagConstraints.NORTHEAST,
																			GridBagConstraints.BOTH,
																			new Insets(0, 0, 0, 0), 0, 0));
				// The info panel is in row 1, below contentPanel. It fills horizontally only and
				// keeps 10 pixels clear on each side.
				headerPanel.add(headerInfo,
												new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
																							 GridBagConstraints.CENTER,
																							 GridBagConstraints.HORIZONTAL,
																							 new Insets(0, 10, 0, 10), 0, 0));
				// Row weights are 10 for contentPanel and 1 for the info row, so row 0 receives
				// ten of every eleven spare pixels of height.
				headerPanel.add(contentPanel,
												new GridBagConstraints(0, 0, 1, 1, 10.0, 10.0,
																							 GridBagConstraints.CENTER,
																							 GridBagConstraints.BOTH,
																							 new Insets(0, 0, 0, 0), 0, 0));
				// In contentPanel the theme panel has weighty 1 and the footer has 10. Row 1 is
				// empty, so the footer's row 2 is effectively second.
				contentPanel.add(lookAndFeelPanel,
												 new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
																								GridBagConstraints.CENTER,
																								GridBagConstraints.BOTH,
																								new Insets(0, 0, 0, 0), 0, 0));
				// The footer is an empty filler panel. With weighty 10 against the theme panel's
				// 1, it takes ten of every eleven spare pixels, which keeps the theme panel near
				// the top.
				contentPanel.add(footerPanel,
												 new GridBagConstraints(0, 2, 1, 1, 10.0, 10.0,
																								GridBagConstraints.CENTER,
																								GridBagConstraints.BOTH,
																								new Insets(0, 0, 0, 0), 0, 0));
		}

}
