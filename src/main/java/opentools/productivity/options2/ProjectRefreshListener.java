/*
 * Forwards clicks on the panel's Refresh Project button to RefreshGroupsPanel.onRefreshProject,
 * which starts a refresh in the project mode.
 */
package opentools.productivity.options2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProjectRefreshListener implements ActionListener {
  private final RefreshGroupsPanel panel;

  ProjectRefreshListener(RefreshGroupsPanel panel) {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent e) {
    panel.onRefreshProject(e);
  }
}
