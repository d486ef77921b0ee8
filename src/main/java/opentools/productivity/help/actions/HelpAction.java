/*
 * Help-menu action that opens the product help. When HelpInstaller.checkDocsJar reports the
 * documentation jar it shows help key 30, otherwise topic 34. update ties the enabled state to
 * ProductivityHelp.isHelpAvailable and names the missing jar as the disabled reason.
 */
package opentools.productivity.help.actions;

import com.borland.primetime.ide.Browser;
import com.borland.primetime.ide.BrowserAction;

import opentools.productivity.help.ProductivityHelp;

public class HelpAction extends BrowserAction {

  public HelpAction(String shortText, String longText) {
    super(shortText);

    setLongText(longText);

  }

  public void actionPerformed(Browser browser) {

    // help_id = 30
    // if docs not found
    // help_id = 34;
    if (opentools.help.dbsync.HelpInstaller.checkDocsJar() == true){
      ProductivityHelp.getInstance().showHelpForKey(30);
    }else{
      ProductivityHelp.getInstance().showTopic(34);
    }

  }

  /**
   * super.update runs first so that the availability check below sets enabled state and reason
   * last.
   */
  public void update(Browser browser) {
    super.update(browser);
    boolean helpAvailable = ProductivityHelp.getInstance().isHelpAvailable();
    // The reason is reset to null when help is available, so an earlier message does not linger.
    if ( !helpAvailable)
      this.setDisabledReason(
          "Unable to find productivity_docs.jar");
    else
      this.setDisabledReason(null);
    this.setEnabled(helpAvailable);
  }

}
