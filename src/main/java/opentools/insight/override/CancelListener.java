/*
 * Closes the owning action's popup without inserting anything when the popup's close button fires.
 */
package opentools.insight.override;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener
{
        private final OverrideMethodsAction outer;

      CancelListener(OverrideMethodsAction parent)
      {
          super();
          this.outer = parent;
      }

      public void actionPerformed(ActionEvent event)
      {
          outer.closePopup();
      }

}
