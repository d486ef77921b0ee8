/*
 * Closes the popup and then calls the action's clearResults, which on OverrideMethodsAction opens
 * the method wizard in a dialog over the editor's browser.
 */
package opentools.insight.override;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenWizardListener implements ActionListener
{
        private final OverrideMethodsAction outer;

          OpenWizardListener(OverrideMethodsAction parent)
      {
          super();
          this.outer = parent;
      }

      public void actionPerformed(ActionEvent event)
      {
          outer.closePopup();
          outer.clearResults();
      }

}
