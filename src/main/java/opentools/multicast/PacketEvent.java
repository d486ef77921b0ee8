/*
 * Event carrying one received packet's bytes and the sender's address and port; ProtocolHandler
 * casts its source to ClassNameItem.
 */
package opentools.multicast;

import java.net.InetAddress;
import java.util.EventObject;

public class PacketEvent extends EventObject {
    public PacketEvent(Object source) {
        super(source);
    }
    public byte[]       data = null;
    public InetAddress  address = null;
    public int          port = 0;               
}
