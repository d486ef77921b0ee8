/*
 * Forwards clicks on the panel's Remove button to RefreshGroupsPanel.onRemoveGroup, which deletes
 * the selected row.
 */
package opentools.productivity.options2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveGroupListener implements ActionListener {
  private final RefreshGroupsPanel panel;

  RemoveGroupListener(RefreshGroupsPanel panel) {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent e) {
    panel.onRemoveGroup(e);
  }
}
