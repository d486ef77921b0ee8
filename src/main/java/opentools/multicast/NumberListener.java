/*
 * Callback that receives the counter value a Peer forwards from ProtocolHandler.
 */
package opentools.multicast;

public interface NumberListener {

    void onNumber(int number);
}
