/*
 * Holds the local peer's name and port. ProtocolHandler matches announcements against the name and
 * uses the port as its counter threshold, and Peer passes published counter values on to an
 * optional NumberListener.
 */
package opentools.multicast;

public class Peer {
    
    protected  int version = 0;

    protected int fPort;
    protected String fName;

    protected  NumberListener fListener = null;

    public void setPort(int port) {
             fPort = port;
    }

    public void setName(String name) {
            fName = name;
    }

    public int getPort() {
          return fPort;
    }

    public String getName() {
        return fName;        
    }

    public void notifyListener(int number) {
        // With no listener set, the number is dropped.
        if (fListener != null) {
            fListener.onNumber(number);
        }
    }

    public void setListener(NumberListener listener) {
          fListener = listener;
    }
}
