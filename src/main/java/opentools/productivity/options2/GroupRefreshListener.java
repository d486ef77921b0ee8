/*
 * Forwards clicks on the panel's side Refresh button to RefreshGroupsPanel.onRefreshSelectedGroup,
 * refreshing only the selected group's packages.
 */
package opentools.productivity.options2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GroupRefreshListener implements ActionListener {
  private final RefreshGroupsPanel panel;

  GroupRefreshListener(RefreshGroupsPanel panel) {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent e) {
    panel.onRefreshSelectedGroup(e);
  }
}
