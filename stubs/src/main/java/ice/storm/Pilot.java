// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package ice.storm;


public class Pilot {
    public void setZoom(int a0) { }
}
