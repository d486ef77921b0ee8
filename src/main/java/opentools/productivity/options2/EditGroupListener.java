/*
 * Forwards clicks on the panel's Edit button to RefreshGroupsPanel.onEditGroup, which opens the
 * group dialog for the selected row.
 */
package opentools.productivity.options2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditGroupListener implements ActionListener {
  private final RefreshGroupsPanel panel;

  EditGroupListener(RefreshGroupsPanel panel) {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent e) {
    panel.onEditGroup(e);
  }
}
