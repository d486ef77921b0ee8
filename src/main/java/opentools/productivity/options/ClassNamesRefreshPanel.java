/*
 * Lists a project's refresh groups in a table and lets the user refresh the class-name cache for
 * the selected rows. setProject must run first: it installs a table model built from the project,
 * adds model and selection listeners that keep the Refresh button in step with the table, and
 * selects the first row if there is one. Pressing the button calls refreshSelected. It joins
 * column 1 of every selected row, each name followed by ClassInsightSettings.NAME_SEPARATOR, and
 * hands that string to the project's cache for a background refresh.
 */
package opentools.productivity.options;

import com.borland.jbuilder.node.JBProject;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import opentools.insight.classinsight.ProjectClassNamesCache;
import opentools.productivity.ClassInsightSettings;
import opentools.productivity.options2.RefreshGroupsPanel;

public class ClassNamesRefreshPanel extends JPanel
{

		BorderLayout layoutPanels = new BorderLayout();
		JPanel tablePanel = new JPanel();
		JPanel buttonPanel = new JPanel();
		JButton refreshButton = new JButton();
		Border etchedBorder;
		TitledBorder titledBorder;
		JScrollPane tableScrollPane = new JScrollPane();
		BorderLayout tableLayout = new BorderLayout();
		JTable classTable = new JTable();
		GridBagLayout buttonLayout = new GridBagLayout();
		JPanel spacerPanel = new JPanel();

		/**
		 * If initUi throws, the stack trace is printed and the panel keeps whatever components
		 * were already added.
		 */
		public ClassNamesRefreshPanel()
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
		 * Puts the table scroll pane in the centre and a one-column button strip on the east side.
		 * It also wires the button to refreshSelected.
		 */
		void initUi() throws Exception
		{
				etchedBorder = BorderFactory.createEtchedBorder(Color.white,new Color(142, 142, 142));
				titledBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(142, 142, 142)),"");
				this.setLayout(layoutPanels);
				refreshButton.setMnemonic('R');
				refreshButton.setText("Refresh");
				refreshButton.addActionListener(new java.awt.event.ActionListener()
				{
								public void actionPerformed(ActionEvent e)
								{
										refreshSelected(e);
								}
				});

				tablePanel.setLayout(tableLayout);
				// The viewport shows where there are no rows. Giving it the "window" colour makes
				// that empty area match the table rather than the panel.
				tableScrollPane.getViewport().setBackground(UIManager.getColor("window"));
				tableScrollPane.setPreferredSize(new Dimension(400,300));
				buttonPanel.setLayout(buttonLayout);
				this.add(tablePanel,BorderLayout.CENTER);
				this.add(buttonPanel,BorderLayout.EAST);
				buttonPanel.add(refreshButton,
							new GridBagConstraints(0,0,1,1,0,0,
									GridBagConstraints.SOUTH,GridBagConstraints.NONE,
									new Insets(0,5,0,5),0,0));
				tablePanel.add(tableScrollPane,BorderLayout.CENTER);
				tableScrollPane.getViewport().add(classTable,null);
				// The spacer row has weighty 10 and the button row has 0. All spare height
				// therefore goes to row 1, and the button stays at the top of the strip.
				buttonPanel.add(spacerPanel,
							new GridBagConstraints(0,1,1,1,0,10,
									GridBagConstraints.CENTER,GridBagConstraints.NONE,
									new Insets(0,0,0,0),0,0));


		}

		/**
		 * Null until setProject runs. refreshSelected uses it to look up the cache instance.
		 */
		private JBProject project = null;
		public void setProject(JBProject project_)
		{
				project = project_;
				// The group name is read from column 1 of this model in refreshSelected, so the
				// model must keep that column as a String.
				TableModel model = RefreshGroupsPanel.buildGroupsModel(project_);
				classTable.setModel(model);

				// The listeners added below only react to later changes, so the button state is
				// set once here for the model as it is now.
				updateButtonState();
				//listen to model events
				model.addTableModelListener(new TableModelListener()
				{
							public void tableChanged(TableModelEvent e)
							{
									updateButtonState();
							}
				});



				classTable.getSelectionModel().addListSelectionListener(
						new ListSelectionListener()
				{
							public void valueChanged(ListSelectionEvent e)
							{
									updateButtonState();
							}
				});
				// Several rows, even non-adjacent ones, can be chosen. refreshSelected handles
				// gaps with isSelectedIndex.
				classTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

				// Selecting row 0 fires the selection listener, which enables the button. With an
				// empty model nothing is selected and the button stays disabled.
				if (model.getRowCount()!=0)
						classTable.setRowSelectionInterval(0,0);
		}

		/**
		 * Enables Refresh only when the table has rows and at least one is selected. For example,
		 * 3 rows with none selected gives false, so the button is disabled. The & on booleans
		 * evaluates both sides and gives the same result as &&.
		 */
		protected void updateButtonState()
		{
				boolean enSelect = classTable.getRowCount()>0;
				boolean enRefresh = classTable.getSelectedRowCount()>0;

				refreshButton.setEnabled(enSelect&enRefresh);

		}

		void refreshSelected(ActionEvent e)
		{
				// get selection model of table
				ListSelectionModel selectionModel = classTable.getSelectionModel();
				// cycle through selection model getting next index
				int iterator;
				// Collects every selected group name, each one followed by the separator.
				StringBuffer refreshText = new StringBuffer("");
				// Scans from the lowest to the highest selected index. Indices between them are
				// checked one by one, because a multiple-interval selection can leave gaps. For
				// example, with rows 0 and 2 selected, row 1 is skipped.
				for (iterator = selectionModel.getMinSelectionIndex();
					iterator <= selectionModel.getMaxSelectionIndex(); iterator++)
				{
					int rowIndex = iterator;
					if (selectionModel.isSelectedIndex(iterator)) // if listSelectionModel for the table shows selected
					{
							String nextLibName = "";
							// The cast assumes column 1 holds a String. Any other type throws
							// ClassCastException here.
							nextLibName= (String)classTable.getModel().getValueAt(rowIndex,1);
							refreshText.append(nextLibName);
							// The separator is added only when the name does not already end with
							// it, so names never get a doubled separator. For example, "A" and "B"
							// from rows 0 and 2 give "A", separator, "B", separator.
							if (!nextLibName.endsWith(ClassInsightSettings.NAME_SEPARATOR))
									refreshText.append(ClassInsightSettings.NAME_SEPARATOR);
					}
				}

				// refresh depending upon the libraries requested
				ProjectClassNamesCache.getInstance(project).backgroundRefresh(refreshText.toString(),null,0);
		}


		/**
		 * Moves keyboard focus to the table so that selection keys act on it straight away.
		 */
		public void focusTable()
		{
				classTable.requestFocus();
		}
}
