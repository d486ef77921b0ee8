/*
 * Forwards clicks on the panel's Refresh All button to RefreshGroupsPanel.onRefreshAll, which
 * starts a background cache refresh.
 */
package opentools.productivity.options2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AllRefreshListener implements ActionListener {
  private final RefreshGroupsPanel panel;

  AllRefreshListener(RefreshGroupsPanel panel) {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent e) {
    panel.onRefreshAll(e);
  }
}
