/*
 * Provides an options panel that edits per-project refresh groups (named package expressions shown
 * in a two-column Name/Packages table) plus two auto-refresh checkboxes, and starts refreshes of
 * the project's class-name cache. loadSettings reads the checkboxes and groups from
 * ClassInsightSettings into a fresh non-editable table model, falling back to four built-in groups
 * when none are stored and the add-defaults flag is unset; saveSettings writes them back. Add and
 * Edit share one lazily created PackageListDialog, and small listener classes forward each button
 * click to the panel. Refresh buttons call backgroundRefresh on ProjectClassNamesCache and set a
 * refreshing flag that keeps buttons disabled until the refreshFinished callback clears it.
 */
package opentools.productivity.options2;

import com.borland.jbuilder.node.JBProject;
import com.borland.primetime.ide.Browser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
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
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import opentools.insight.classinsight.ProjectClassNamesCache;
import opentools.productivity.ClassInsightSettings;
import opentools.productivity.dialog.PackageListDialog;

/**
 * Table model changes, selection changes and refresh completion all end in updateButtonStates, so
 * button enablement always follows the current rows, selection and refresh state.
 */
public class RefreshGroupsPanel
    extends JPanel implements TableModelListener,
                              ProjectClassNamesCache.RefreshListener,
                              ListSelectionListener {
  private BorderLayout mainLayout = new BorderLayout();
  /**
   * Set by startRefresh and cleared by refreshFinished or by a failure while starting; while it is
   * true every button on the panel is disabled.
   */
  private boolean refreshing = false;

  public RefreshGroupsPanel() {
    // A failure while building the components is only printed, so the panel is still constructed,
    // possibly partly laid out.
    try {
      initComponents();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  private void addDefaultColumns() {
    DefaultTableModel model = new RefreshTableModel();
    model.addColumn("Name");
    model.addColumn("Packages");

  }

  /**
   * Meant to be called after construction, as loadGroupsTable does; it registers this panel on the
   * new model and on the table's selection model and then syncs the buttons explicitly, because
   * selecting the first row happens before the listeners exist.
   */
  public void setTableModel(TableModel model) {
    groupsTable.setModel(model);
    groupsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    if (model.getRowCount() != 0) {
      // Select first row by default
      groupsTable.setRowSelectionInterval(0, 0);
    }
    // Registered after the default selection, so that selection raises no events here;
    // updateButtonStates on the next line covers it.
    model.addTableModelListener(this);
    updateButtonStates();
    groupsTable.getSelectionModel().addListSelectionListener(this);
  }

  public TableModel getTableModel() {
    return groupsTable.getModel();
  }

  /**
   * Shared holder so the group dialog is built once per panel and reused for every add and edit.
   */
  protected DialogHolder dialogHolder = new DialogHolder();
  private Border groupsEtchedBorder;
  private TitledBorder groupsBorder;

  /**
   * Cells are never editable in place, so every change to a group goes through the group dialog or
   * the Remove button.
   */
  public static class RefreshTableModel extends DefaultTableModel {
    public boolean isCellEditable(int row, int column) {
      return false;
    }
  }

  /**
   * Holds the lazily created dialog; null until getGroupDialog first runs.
   */
  class DialogHolder {
    protected PackageListDialog dialog;

  }

  /**
   * Panel-local selectors for startRefresh; they are mapped to the cache's own mode arguments in
   * its switch and are never passed on directly.
   */
  private static final int MODE_ALL = 0;
  private static final int MODE_GROUP = 1;
  private static final int MODE_PROJECT = 2;
  private static final int MODE_LIBRARIES = 3;

  JPanel buttonPanel = new JPanel();
  JButton refreshProjectButton = new JButton();
  JButton refreshAllButton = new JButton();
  JButton refreshLibrariesButton = new JButton();
  Border refreshNowEtchedBorder;
  TitledBorder refreshNowBorder;
  GridBagLayout buttonLayout = new GridBagLayout();
  JPanel northPanel = new JPanel();
  JPanel groupsPanel = new JPanel();
  JButton addButton = new JButton();
  JScrollPane tableScrollPane = new JScrollPane();
  JButton editButton = new JButton();
  GridBagLayout sideLayout = new GridBagLayout();
  BorderLayout tableLayout = new BorderLayout();
  BorderLayout centerLayout = new BorderLayout();
  JButton refreshButton = new JButton();
  JPanel spacerPanel = new JPanel();
  JButton removeButton = new JButton();
  JPanel tablePanel = new JPanel();
  JPanel sidePanel = new JPanel();
  GridBagLayout autoRefreshLayout = new GridBagLayout();
  JPanel projectFillerPanel = new JPanel();
  JPanel rebuildFillerPanel = new JPanel();
  JCheckBox rebuildCheckBox = new JCheckBox();
  JPanel autoRefreshPanel = new JPanel();
  JCheckBox makeCheckBox = new JCheckBox();
  BorderLayout northLayout = new BorderLayout();
  JTable groupsTable = new JTable();
  Border autoRefreshEtchedBorder;
  TitledBorder autoRefreshBorder;

  /**
   * Builds three areas: auto-refresh checkboxes in the north, the groups table with its side
   * buttons in the centre, and the three Refresh Now buttons in the south. Each button gets a
   * listener object that calls back into one of this panel's on... methods.
   */
  void initComponents() throws Exception {
    groupsEtchedBorder = BorderFactory.createEtchedBorder(Color.white,
        new Color(142, 142, 142));
    groupsBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
        new Color(142, 142, 142)),
                                    "Refresh groups (packages starts from specified roots).");
    refreshNowEtchedBorder = BorderFactory.createEtchedBorder(Color.white,
        new Color(142, 142, 142));
    refreshNowBorder = new TitledBorder(BorderFactory.createEtchedBorder(
        Color.white,
        new Color(142, 142, 142)), "Refresh Now");
    autoRefreshEtchedBorder = BorderFactory.createEtchedBorder(Color.white, new
        Color(142, 142, 142));
    autoRefreshBorder = new TitledBorder(autoRefreshEtchedBorder,
                                         "Auto refresh options");
    setLayout(mainLayout);
    refreshProjectButton.setText("Refresh Project");
    refreshProjectButton.addActionListener(new ProjectRefreshListener(this));
    refreshAllButton.setMnemonic('L');
    refreshAllButton.setText("Refresh All");
    refreshAllButton.addActionListener(new AllRefreshListener(this));
    refreshLibrariesButton.setText("Refresh Libraries");
    refreshLibrariesButton.addActionListener(new LibrariesRefreshListener(this));
    buttonPanel.setBorder(refreshNowBorder);
    buttonPanel.setLayout(buttonLayout);
    setPreferredSize(new Dimension(400, 294));
    groupsPanel.setPreferredSize(new Dimension(400, 227));
    groupsPanel.setBorder(groupsBorder);
    groupsPanel.setLayout(centerLayout);
    addButton.setActionCommand("Add new ...");
    addButton.setMnemonic('A');
    addButton.setText("Add new ...");
    addButton.addActionListener(new AddGroupListener(this));
    tableScrollPane.getViewport().setBackground(UIManager.getColor("window"));
    tableScrollPane.setPreferredSize(new Dimension(400, 130));
    editButton.setActionCommand("Edit ...");
    editButton.setMnemonic('E');
    editButton.setText("Edit ...");
    editButton.addActionListener(new EditGroupListener(this));
    refreshButton.setText("Refresh");
    refreshButton.addActionListener(new GroupRefreshListener(this));
    removeButton.setMnemonic('R');
    removeButton.setText("Remove");
    removeButton.addActionListener(new RemoveGroupListener(this));
    tablePanel.setLayout(tableLayout);
    sidePanel.setLayout(sideLayout);
    rebuildCheckBox.setText("Refresh project classes after project rebuid finishing");
    autoRefreshPanel.setLayout(autoRefreshLayout);
    makeCheckBox.setText("Refresh project classes after project make finishing");
    northPanel.setLayout(northLayout);
    autoRefreshPanel.setBorder(autoRefreshBorder);
    add(buttonPanel, BorderLayout.SOUTH);
    // The three buttons share one grid row; the wide left inset on the first and right inset on
    // the last pull the group towards the middle.
    buttonPanel.add(refreshProjectButton,
                    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                           , GridBagConstraints.EAST,
                                           GridBagConstraints.NONE, new Insets(5,
        54, 5, 0), 0, 0));
    buttonPanel.add(refreshLibrariesButton,
                    new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                                           , GridBagConstraints.CENTER,
                                           GridBagConstraints.NONE,
                                           new Insets(5, 5, 5, 5), 0, 0));
    buttonPanel.add(refreshAllButton,
                    new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                                           , GridBagConstraints.WEST,
                                           GridBagConstraints.NONE, new Insets(5,
        0, 5, 55), 0, 0));
    add(northPanel, BorderLayout.NORTH);
    northPanel.add(autoRefreshPanel, BorderLayout.CENTER);
    // Fillers in column 1 carry horizontal weight 10 and take the spare width, so the checkboxes
    // in column 0 stay at the left edge.
    autoRefreshPanel.add(rebuildFillerPanel,
                         new GridBagConstraints(1, 0, 1, 1, 10.0, 0.0
                                                , GridBagConstraints.CENTER,
                                                GridBagConstraints.NONE,
                                                new Insets(0, 0, 0, 0), 0, 0));
    autoRefreshPanel.add(makeCheckBox,
                         new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                                , GridBagConstraints.WEST,
                                                GridBagConstraints.NONE,
                                                new Insets(0, 5, 0, 0), 0, 0));
    autoRefreshPanel.add(rebuildCheckBox,
                         new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                                , GridBagConstraints.WEST
                                                , GridBagConstraints.NONE,
                                                new Insets(0, 5, 0, 0), 0, 0));
    autoRefreshPanel.add(projectFillerPanel,
                         new GridBagConstraints(1, 1, 1, 1, 10.0, 0.0
                                                , GridBagConstraints.CENTER,
                                                GridBagConstraints.NONE,
                                                new Insets(0, 0, 0, 0), 0, 0));
    add(groupsPanel, BorderLayout.CENTER);
    // Add, Edit and Remove sit in grid rows 0 to 2 and Refresh in row 4; the spacer in row 3 below
    // has weight 100 against their 1.0, so it takes most spare height and pushes Refresh to the
    // bottom.
    sidePanel.add(addButton,
                  new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0
                                         , GridBagConstraints.NORTH,
                                         GridBagConstraints.HORIZONTAL, new Insets(0,
        5, 0, 5), 0, 0));
    sidePanel.add(editButton,
                  new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0
                                         , GridBagConstraints.NORTH,
                                         GridBagConstraints.HORIZONTAL, new Insets(5,
        5, 0, 5), 0, 0));
    sidePanel.add(removeButton,
                  new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0
                                         , GridBagConstraints.NORTH,
                                         GridBagConstraints.HORIZONTAL, new Insets(5,
        5, 0, 5), 0, 0));
    sidePanel.add(refreshButton,
                  new GridBagConstraints(0, 4, 1, 1, 0.0, 1.0
                                         , GridBagConstraints.SOUTH,
                                         GridBagConstraints.HORIZONTAL, new Insets(10,
        5, 0, 5), 0, 0));
    sidePanel.add(spacerPanel,
                  new GridBagConstraints(0, 3, 1, 1, 0.0, 100.0
                                         , GridBagConstraints.CENTER,
                                         GridBagConstraints.HORIZONTAL, new Insets(0,
        5, 0, 5), 0, 0));
    groupsPanel.add(tablePanel, BorderLayout.CENTER);
    tablePanel.add(tableScrollPane, BorderLayout.CENTER);
    tableScrollPane.getViewport().add(groupsTable, null);
    groupsPanel.add(sidePanel, BorderLayout.EAST);
    tableScrollPane.getViewport();
  }

  void onEditGroup(ActionEvent e) {
    showGroupDialog(true);
  }

  /**
   * Walks up the parent chain to the nearest JFrame and returns null when the panel has no frame
   * ancestor, for example before it is added to a window.
   */
  private final JFrame findFrame(Component comp) {
    while (!(comp instanceof JFrame)) {
      comp = comp.getParent();
      if (comp == null) {
        return null;
      }
    }
    return (JFrame)comp;
  }

  /**
   * The owner frame is looked up only on first use; later calls return the same dialog even if the
   * panel has since moved to another window.
   */
  private final PackageListDialog getGroupDialog() {
    // Create package expression dialog if it's not exist.
    if (dialogHolder.dialog == null) {
      JFrame parentFrame = findFrame(this);
      dialogHolder.dialog = new PackageListDialog(parentFrame, null, true);
    }
    return dialogHolder.dialog;
  }

  /**
   * One dialog serves both add and edit; the forEdit flag decides whether it is prefilled from the
   * selected row and whether a confirmed result overwrites that row or is appended as a new one.
   */
  private final void showGroupDialog(boolean forEdit) {
    PackageListDialog dialog = getGroupDialog();
    if (forEdit) {
      dialog.setTitle("Edit Refresh Group");
      // Get values from table for currently selected row
      TableModel model = groupsTable.getModel();
      // Requires a selected row; getSelectedRow returns -1 otherwise, and the Edit button is
      // enabled only when updateButtonStates sees a selection.
      int row = groupsTable.getSelectedRow();
      String groupName = (String)model.getValueAt(row, 0);
      dialog.setPackageText((String)model.getValueAt(row, 1));
      dialog.setPackages(groupName);
    }
    else {
      dialog.reset();
      dialog.setTitle("New Refresh Group");
    }
    dialog.pack();
    dialog.centerOnScreen();
    dialog.setVisible(true);
    // Read after setVisible returns; when it is false the table is left untouched.
    boolean insert = dialog.isConfirmed();
    if (insert) {
      DefaultTableModel model = (DefaultTableModel)groupsTable.getModel();
      if (forEdit) {
        int selectedRow = groupsTable.getSelectedRow();
        String packages = dialog.getSelectedPackage();
        String pckgExpr = dialog.getPackages();
        model.setValueAt(packages, selectedRow, 0);
        model.setValueAt(pckgExpr, selectedRow, 1);
      }
      else {
        // The row count taken before addRow equals the index of the appended row: with 3 rows the
        // new group lands at index 3 and that index is selected.
        int newrow = groupsTable.getRowCount();
        String packages = dialog.getSelectedPackage();
        String exprssn = dialog.getPackages();
        model.addRow( new String[] {packages, exprssn});
        groupsTable.setRowSelectionInterval(newrow, newrow);
      }
    }
    // Cleared after every use, confirmed or not, so the next add does not start from stale values.
    dialog.reset();
  }

  final void onAddGroup(ActionEvent e) {
    showGroupDialog(false);
  }

  /**
   * Requires a selected row, which updateButtonStates guarantees by enabling Remove only with a
   * selection. The selection then moves to the row that slid into the removed slot, or to the new
   * last row.
   */
  final void onRemoveGroup(ActionEvent e) {
    // Select row for remove
    int row = groupsTable.getSelectedRow();
    DefaultTableModel model = (DefaultTableModel)groupsTable.getModel();
    model.removeRow(row);
    int rowcnt = groupsTable.getRowCount();
    if (rowcnt > 0) {
      // Example: with 3 rows, removing index 2 leaves 2 rows, so row equals rowcnt and index 1 is
      // selected; removing index 0 selects the new index 0.
      if (row == rowcnt) {
         row = rowcnt - 1;
      }
      groupsTable.setRowSelectionInterval(row, row);
    }
  }

  public void tableChanged(TableModelEvent e) {
    updateButtonStates();
  }

  /**
   * Add, Refresh All, Refresh Project and Refresh Libraries depend only on no refresh running;
   * Edit, Remove and the group Refresh button also need at least one row and a selected row,
   * because their handlers read the selected row.
   */
  public void updateButtonStates() {
    // Group buttons need rows, a selection and no running refresh.
    boolean enable = ( (groupsTable.getRowCount() != 0)
                      & !refreshing);
    int selectioncnt = groupsTable.getSelectedRowCount();
    boolean selectionExists = (selectioncnt > 0);
    refreshAllButton.setEnabled(!refreshing);
    removeButton.setEnabled(enable & selectionExists);
    editButton.setEnabled(enable & selectionExists);
    addButton.setEnabled(!refreshing);
    refreshButton.setEnabled(enable & selectionExists);
    refreshLibrariesButton.setEnabled(!refreshing);
    refreshProjectButton.setEnabled(!refreshing);

  }

  final void onRefreshSelectedGroup(ActionEvent e) {
    startRefresh(MODE_GROUP);
  }

  final void onRefreshAll(ActionEvent e) {
    startRefresh(MODE_ALL);
  }

  final void onRefreshProject(ActionEvent e) {
    startRefresh(MODE_PROJECT);
  }

  final void onRefreshLibraries(ActionEvent e) {
    startRefresh(MODE_LIBRARIES);
  }

  private final void startRefresh(int mode) {
    // Buttons are disabled before the cache call, so a second refresh cannot be started until
    // refreshFinished arrives through this panel's RefreshListener callback.
    refreshing = true;
    updateButtonStates();
    try {
      JBProject project = (JBProject)Browser.getActiveBrowser().getActiveProject();
      String pckgexpr = "";
      // The last backgroundRefresh argument chooses what the cache refreshes: 0 for all and for a
      // group, 1 for the project, and the cache's own MODE_REQUIRED_LIBRARY_CLASSES constant for
      // libraries.
      switch(mode) {
        case MODE_ALL:
          // To peselect all packages we must specify empty selected packages
            ProjectClassNamesCache.getInstance(project).backgroundRefresh("", this,
            0);
          break;
        case MODE_GROUP :
          int row = groupsTable.getSelectedRow();
          // Column 1 holds the package expression, so only the packages of the selected group are
          // refreshed; the Refresh button is enabled only with a selection.
          pckgexpr = (String)groupsTable.getModel().getValueAt(row, 1);
          ProjectClassNamesCache.getInstance(project).backgroundRefresh( pckgexpr, this,
              0);
          break;
        case MODE_PROJECT:
          ProjectClassNamesCache.getInstance(project).backgroundRefresh( pckgexpr, this,
              1);
          break;
        case MODE_LIBRARIES:
          ProjectClassNamesCache.getInstance(project).backgroundRefresh( pckgexpr, this,
              ProjectClassNamesCache.MODE_REQUIRED_LIBRARY_CLASSES);
          break;
        default:
          // ??? Can't be the case
      }
    }
    catch (Exception exc) {
      exc.printStackTrace(System.out);
      // Exception stop refreshing
      refreshing = false;
      updateButtonStates();
    }
  }

  /**
   * Nothing to do here, since startRefresh already disabled the buttons before asking for the
   * refresh.
   */
  public void refreshStarted() {
  }
  /**
   * The success flag is ignored: after any finished refresh the panel clears its flag and
   * re-enables the buttons.
   */
  public void refreshFinished(boolean success) {
    refreshing = false;
    updateButtonStates();
  }

  public boolean isRefreshing() {
   return refreshing;
  }

  private final void onTableMouseClicked (MouseEvent e) {
    // Edit row
    if (e.getClickCount() == 2) {
      // On double click show selected dialog
      if (groupsTable.getRowCount() == 0 ) {
        // Add Group
        showGroupDialog(false);
      }
      else {
       // Edit Group
        showGroupDialog(true);
      }
    }
  }

  public void valueChanged (ListSelectionEvent event) {
    updateButtonStates();
  }

  public boolean isRefreshOnRebuild() {
    return rebuildCheckBox.isSelected();
  }

  public void setRefreshOnRebuild(boolean refreshOnRebuild) {
    rebuildCheckBox.setSelected(refreshOnRebuild);
  }

  public boolean isRefreshOnMake() {
    return makeCheckBox.isSelected();
  }

  public void setRefreshOnMake(boolean refreshOnMake) {
    makeCheckBox.setSelected(refreshOnMake);
  }

  /**
   * Replaces the table model with one built from the project's stored settings; setTableModel then
   * selects the first row and updates the buttons.
   */
  public void loadSettings(JBProject project) {

    setRefreshOnRebuild(ClassInsightSettings.isRefreshAfterBuild(project));
    setRefreshOnMake(ClassInsightSettings.isRefreshAfterMake(project));
    loadGroupsTable(project);
  }

  private final void loadGroupsTable(JBProject project){
    TableModel dataModel = buildGroupsModel(project);
    setTableModel(dataModel);
  }

  /**
   * Writes both checkbox states and every table row into the project's settings through
   * ClassInsightSettings.
   */
  public void saveSettings(JBProject project) {
    ClassInsightSettings.setRefreshAfterBuild(project, isRefreshOnRebuild());
    ClassInsightSettings.setRefreshAfterMake(project, isRefreshOnMake());
    saveGroups(project);
  }

  /**
   * addDefaultGroups loops up to this count and reads both arrays at each index, so both must hold
   * at least this many entries; names and packages are paired by index.
   */
  static public int defaultRootCount = 4;
  static public String[] defaultRootNames = {
      "JDK core", "Swing", "JBuilder", "javax"};
  static public String[] defaultRootPackages = {
      "java;", "javax.swing",
      "com.borland.jbuilder;com.borland.primetime", "javax"};

  /**
   * Rows are stored at indexes 0 to count-1 with name and packages per index; buildGroupsModel
   * later reads only indexes below the stored count.
   */
  private final void saveGroups(JBProject project) {
    TableModel groupsTableModel = getTableModel();
    // Save count of groups
    int existingGroupsCount = ClassInsightSettings.getGroupsCount(project);
    int groupsCnt = groupsTableModel.getRowCount();
    // Once this flag is true, addDefaultGroups skips the built-in groups and hasRefreshGroups
    // returns false while the count is 0, so a list emptied on purpose stays empty; a non-empty
    // save leaves the flag as it was.
    if (groupsCnt == 0) {
      // User deletr all groups. We must inform to add defaults.
       ClassInsightSettings.setAddDefaults(project, true);
    }
    ClassInsightSettings.setGroupsCount(project, groupsCnt);

    for (int i = 0; i < groupsCnt; i++) {
      String name = (String)groupsTableModel.getValueAt(i, 0);
      String packages = (String)groupsTableModel.getValueAt(i, 1);
      ClassInsightSettings.setGroupName(project, i, name);
      ClassInsightSettings.setGroupPackages(project, i, packages);
    }
  }

  /**
   * Builds a fresh non-editable Name/Packages model from the project's settings; with a stored
   * count of 0 it defers to addDefaultGroups, which may still leave the model empty.
   */
  public static TableModel buildGroupsModel(JBProject project) {
    // Fill table with data
    DefaultTableModel model = new RefreshTableModel();
    model.addColumn("Name");
    model.addColumn("Packages");
    int groupTableRowCnt = ClassInsightSettings.getGroupsCount(project);
    if (groupTableRowCnt == 0) {
      // No rows inside. It may happen if User come from previous options
      // pane, which don't provide table and we have created this tab.
      // In this case we must create default packages.
      addDefaultGroups(project, model);

    }
    else {
      // Reusing one array for every row works because DefaultTableModel.addRow copies the array's
      // elements into a new row vector.
      String[] data = new String[2];
      for (int i = 0; i < groupTableRowCnt; i++) {
        String name = ClassInsightSettings.getGroupName(project, i);
        String packages = ClassInsightSettings.getGroupPackages(project, i);
        data[0] = name;
        data[1] = packages;
        model.addRow(data);
      }
    }
    return model;
  }

  /**
   * Adds the four built-in groups only while the add-defaults flag is false; once saveGroups has
   * set it after an empty save, nothing is added.
   */
  public static final void addDefaultGroups(JBProject project,
                                            DefaultTableModel model) {
    // Config presidebnce from previous settings
    if (!ClassInsightSettings.getAddDefaults(project)) {
      String[] data = new String[2];
      for (int i = 0; i < defaultRootCount; i++) {
       String name = defaultRootNames[i];
       String packages = defaultRootPackages[i];
       data[0] = name;
       data[1] = packages;
       model.addRow(data);
      }
    }
  }

  /**
   * Returns true when groups are stored or when defaults would still be added: a count of 3 gives
   * true, a count of 0 with the flag unset gives true, and a count of 0 with the flag set gives
   * false.
   */
  public static boolean hasRefreshGroups(JBProject project) {
    // User manuale delete all groups. It's mean that he removed all for hist own
    int gCnt = ClassInsightSettings.getGroupsCount(project);
    if (gCnt != 0) {
      return true;
    }
    if (!ClassInsightSettings.getAddDefaults(project)) {
      return true;
    }
    return false;
  }

}
