/*
 * Adds a toolbar action to the popup that selects the abstract entries, so required overrides can
 * be picked in one step.
 */
package opentools.insight.override;

import com.borland.jbuilder.jot.JotMethod;
import com.borland.primetime.actions.UpdateAction;

import java.awt.event.ActionEvent;
import java.lang.reflect.Modifier;

import javax.swing.Action;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

class SelectAbstractAction extends UpdateAction
{
        private final OverrideMethodsAction outer;

      SelectAbstractAction(OverrideMethodsAction parent)
      {
          super();
          this.outer = parent;
          putValue(Action.SHORT_DESCRIPTION, "Select Abstract");
          putValue(Action.LONG_DESCRIPTION, "Select all abstract methods in the list");
      }

      public void actionPerformed(ActionEvent event)
      {
          ListModel model = outer.panel.getList().getModel();
          ListSelectionModel selModel = outer.panel.getList().getSelectionModel();
          // Entries are only added to the selection, never removed, so earlier picks stay
          // selected; the list allows multiple intervals. For example, with entries abstract,
          // concrete, abstract, intervals 0..0 and 2..2 are added.
          for (int i = 0; i < model.getSize(); i++) {
              if (Modifier.isAbstract(
                      ((JotMethod)model.getElementAt(i)).getModifiers())) {
                  selModel.addSelectionInterval(i, i);
              }
          }
      }


    public void update(Object target)
    {
        // Enabled only while the filtered list has at least one entry.
        this.setEnabled(outer.panel.getList().getModel().getSize() > 0);
    }

}
