/*
 * Receives each PacketEvent; ProtocolHandler implements it to decode protocol messages.
 */
package opentools.multicast;

public interface PacketListener {

    void packetReceived(PacketEvent pe);
    
}
