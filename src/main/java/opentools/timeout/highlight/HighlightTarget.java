/*
 * Receives a word span to show or hide a highlight for, along with the controller's events.
 */
package opentools.timeout.highlight;

import opentools.codegen.TextSpan;

public interface HighlightTarget {
  public void apply(InsightController controller, TextSpan range,
                    boolean highlight);

  public void onEvent(InsightEvent insightEvent);

}
