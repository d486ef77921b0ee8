/*
 * Supplies the text shown for one list item so the panel can match typed input against it; expects
 * each item to be a JotMethod.
 */
package opentools.insight.override;

import com.borland.jbuilder.jot.JotMethod;

import opentools.insight.help2.CompletionPanel;

class OverrideLabelProvider implements CompletionPanel.ItemTextProvider
{
    private final OverrideMethodsAction outer;

      OverrideLabelProvider(OverrideMethodsAction parent)
      {
          super();
          this.outer = parent;
      }

      public String getText(Object obj)
      {
          // Constructors are labelled with the context class's short name and methods with their
          // own name.
          return outer.getMethodLabel((JotMethod)obj);
      }

}
