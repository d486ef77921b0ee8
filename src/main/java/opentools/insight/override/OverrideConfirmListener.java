/*
 * Closes the popup first and then inserts stubs for every selected list entry through
 * acceptWithModifiers, which does nothing when no entry is selected.
 */
package opentools.insight.override;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OverrideConfirmListener implements ActionListener
{
    private final OverrideMethodsAction outer;

      OverrideConfirmListener(OverrideMethodsAction parent)
      {
          super();
          this.outer = parent;
      }

      public void actionPerformed(ActionEvent event)
      {
          outer.closePopup();
          outer.acceptWithModifiers(0);
      }

}
