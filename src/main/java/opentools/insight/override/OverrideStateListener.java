/*
 * Reloads the candidate methods or constructors each time the class context changes, then
 * refreshes the popup list.
 */
package opentools.insight.override;

import com.borland.jbuilder.node.JBProject;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class OverrideStateListener implements ChangeListener
{
  private final OverrideMethodsAction outer;

      OverrideStateListener(OverrideMethodsAction parent)
      {
          super();
          this.outer = parent;
      }

  public void stateChanged(ChangeEvent parm1)
  {
    JBProject prj = outer.getActiveJBProject();
    // Without an active JBProject there are no packages to load from, so the list keeps its old
    // contents.
    if (prj!= null)
    {
     outer.loadMethods(prj.getJotPackages());
    // Before computeResults has built the list model, there is nothing to refilter or resize.
    if (outer.groupBuilt)
    {
      if (outer.panel.isPreviewShown())
          outer.panel.setPreviewShown(false);
      outer.filterAndResize(outer.currentWord);
      outer.updateSelection();
    }
    }
  }

}
