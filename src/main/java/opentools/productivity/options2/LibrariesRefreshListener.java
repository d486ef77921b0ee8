/*
 * Forwards clicks on the panel's Refresh Libraries button to
 * RefreshGroupsPanel.onRefreshLibraries, which starts a refresh in the libraries mode.
 */
package opentools.productivity.options2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LibrariesRefreshListener implements ActionListener {
  private final RefreshGroupsPanel panel;

  LibrariesRefreshListener(RefreshGroupsPanel panel) {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent e) {
    panel.onRefreshLibraries(e);
  }
}
