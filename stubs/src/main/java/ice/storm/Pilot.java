// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package ice.storm;

/** Renders one kind of content for a {@link StormBase}. */
public class Pilot {
    /** 256 is 100%. */
    private int zoom = 256;

    public void setZoom(int zoom) {
        this.zoom = zoom;
        zoomChanged();
    }

    public int getZoom() {
        return zoom;
    }

    protected void zoomChanged() {
    }
}
