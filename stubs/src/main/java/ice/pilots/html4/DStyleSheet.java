// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package ice.pilots.html4;


public class DStyleSheet {
    public boolean getDisabled() { return false; }
    public void setDisabled(boolean a0) { }
}
