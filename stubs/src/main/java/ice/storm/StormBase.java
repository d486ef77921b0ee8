// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package ice.storm;


public class StormBase {
    public void setHistoryManager(Object a0) { }
    public void renderContentFully(ContentLoader a0, int a1) { }
}
