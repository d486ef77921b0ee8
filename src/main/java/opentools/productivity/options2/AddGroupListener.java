/*
 * Forwards clicks on the panel's Add new button to RefreshGroupsPanel.onAddGroup, which opens the
 * group dialog empty.
 */
package opentools.productivity.options2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddGroupListener implements ActionListener {
  private final RefreshGroupsPanel panel;

  AddGroupListener(RefreshGroupsPanel panel) {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent e) {
    panel.onAddGroup(e);
  }
}
