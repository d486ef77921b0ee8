/*
 * Attaches help to HelpTargets and detaches it, holds a mode, and inherits key matching from
 * KeyBindings.
 */
package opentools.insight.help2;

import opentools.timeout.keymap.KeyBindings;

public interface HelpDelegate extends KeyBindings
{
	public void setMode( int state );
	public int getMode();
	public void attach( HelpTarget help );
	public void hide();
	public void detach( HelpTarget help );
	public boolean isShowing();
}
