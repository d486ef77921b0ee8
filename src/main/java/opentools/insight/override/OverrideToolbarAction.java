/*
 * Serves as the popup panel's help delegate: one call opens JavaDoc help for the selected member
 * and the other shows the hint popup for it.
 */
package opentools.insight.override;

import opentools.timeout.keymap.TimeoutKeyBinding;
import opentools.javadoc.MemberDescriptor;
import opentools.help.JavaDocHelp;
import opentools.insight.help2.HelpTarget;

class OverrideToolbarAction extends TimeoutKeyBinding
{
        private final OverrideMethodsAction outer;

      OverrideToolbarAction(OverrideMethodsAction parent)
      {
          super();
          this.outer = parent;
      }


      public void detach(HelpTarget helptarget)
      {
        // Stopping the timer first keeps a pending preview from firing over the help view.
        outer.popupTimer.stop();
        Object obj = outer.panel.getList().getSelectedValue();
        // With nothing selected there is no member to look up, so the inherited handling runs
        // instead.
        if (obj == null) {
          super.detach(helptarget);
        } else {
          MemberDescriptor desc = MemberDescriptor.fromObject(obj);
          JavaDocHelp.showHelpFor(desc.className, desc.memberName, desc.parameterTypeNames);
        }

      }
      public void attach(HelpTarget helptarget)
      {
          outer.highlightSelectedMethod();
      }

}
