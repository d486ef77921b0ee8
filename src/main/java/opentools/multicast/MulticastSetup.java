/*
 * Configures the shared ClassNameItem with a fixed group address, discovery and multicast ports
 * and a time-to-live. It then attaches a ProtocolHandler for the given peer, activates the item
 * and sends a join announcement. Any exception during setup is swallowed, so the caller sees no
 * failure. stop acts on the same shared instance.
 */
package opentools.multicast;

public class MulticastSetup {

    private final static int DISCOVERY_PORT = 1024;
    private final static int MULTICAST_PORT = 1974;
    private final static int TTL  = 2;
    private final static String GROUP_ADDRESS = "224.0.0.1";

    public MulticastSetup(Peer peer) {
        configure(peer);
    }

    protected void configure(Peer peer) {
        try {
            ClassNameItem cni = ClassNameItem.getInstance();
            cni.setGroupAddress(getGroupAddress());
            cni.setDiscoveryPort(DISCOVERY_PORT);
            cni.setMulticastPort(MULTICAST_PORT);
            cni.setTimeToLive(TTL);

            ProtocolHandler ph = new ProtocolHandler(peer);
            cni.addPacketListener(ph);
            cni.setActive(true);
	
            ph.announce(cni);
	    
        } catch (Exception ex) {
            // setup failures are ignored
        }

    }

    protected String getGroupAddress() {
        return GROUP_ADDRESS;
    }

    protected void stop() {
         ClassNameItem cni = ClassNameItem.getInstance();
         cni.stop();
    }
}
