/*
 * Help-menu action that opens the product's About dialog. It is kept permanently enabled, both by
 * update and by overriding isEnabled.
 */
package opentools.productivity.help.actions;

import com.borland.primetime.ide.Browser;
import com.borland.primetime.ide.BrowserAction;

import java.awt.Component;

import opentools.productivity.res.Images;

public class AboutAction extends BrowserAction {

  public AboutAction(String shortText, String longText) {
    super(shortText);
    setLongText(longText);
    setSmallIcon(Images.LOGO_SMALL);

  }

  public void actionPerformed(Browser browser) {
    // show about screen
    showAbout(browser);
  }
  protected void showAbout(Component owner) {

    opentools.productivity.dialog.AboutDialog.showAbout();

  }

  public void update(Browser browser) {
    // always enabled
    this.setEnabled(true);
  }
  /**
   * Overriding isEnabled makes the action report enabled whatever setEnabled was last called with.
   */
  public boolean isEnabled() {
    return true;
  }

}
