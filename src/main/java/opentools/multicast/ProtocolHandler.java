/*
 * Counts peers over the multicast channel. announce sends a type-0 message carrying this node's
 * address and the peer's name, and each other node with the same name answers with a type-1 reply
 * addressed back to the announcer. Replies are counted once per distinct responder address,
 * starting from 1 for the announcer itself. Once the count exceeds the peer's port value, it is
 * passed to the peer's listener. Packets that cannot be decoded are dropped silently, while send
 * failures are printed to standard output.
 */
package opentools.multicast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashSet;

public class ProtocolHandler implements PacketListener {

    /**
     * Starts at 1 to count this node, and announce sets it back to 1.
     */
    protected  int counter = 1;
    public static final int    VERSION = 1;

    /**
     * Holds the responder addresses already counted, so repeated replies from one node tick only
     * once per announcement.
     */
    protected   HashSet fSeenTargets = new HashSet();
    private    Peer fPeer = null;
    private static final boolean DEBUG = false;


    public ProtocolHandler(Peer peer) {
        if (peer == null) {
            throw new RuntimeException("Null is not allowed");
        }
        fPeer = peer;
    }

    public void packetReceived(PacketEvent pe) {

        Message message = null;

        // Any decode failure, including a foreign signature, leaves message null, and the packet
        // is ignored.
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(pe.data);
            ObjectInputStream ois = new ObjectInputStream(bais);
            message  = new Message();
            message.readExternal(ois);	
        } catch (Exception io) {
            // unreadable packets are discarded
            message = null;
        }

        if (message != null) {
            // Type 0 is an announcement to answer, and type 1 is used as the reply to an
            // announcement; any other type byte is ignored.
            switch(message.getType()) {
                case Message.TYPE_JOIN :
                    handleJoin(message, pe);
                    break;
                case Message.TYPE_LEAVE :
                    handleResponse(message, pe);
                    break;
            }
        }
    }

    public void announce(ClassNameItem cni) {

         Message message = new Message();
         message.setType(Message.TYPE_JOIN);
         message.setSender("");
         message.setTarget(getAddress(cni));
         message.setContent(getPeerName());

         sendMessage(message, cni);

         //resets our counters. 
         counter          = 1;
         fSeenTargets.clear();
    }

    protected void handleJoin(Message message, PacketEvent pe) {

         ClassNameItem cni = (ClassNameItem)pe.getSource();
         // Only announcements that carry the same peer name are answered.
         if (message.getContent().equals(getPeerName())) {
		     //An announcement from our own address needs no reply.
             String sender   = getAddress(cni);
             String target   = message.getTarget();

             // Equal addresses mean this is our own announcement looped back, so no reply is sent.
             if (sender.equals(target)) {
                return;
             }

             // The reply swaps the roles: the sender becomes the announcer's address so the
             // announcer can recognise the reply, and the target becomes our address so the
             // announcer can count us.
             message.setSender(target);
             message.setTarget(sender);
             message.setType(Message.TYPE_LEAVE);

             sendMessage(message, cni);
	        }
    }
    
    protected void handleResponse(Message message, PacketEvent pe) {

         String cet = message.getSender();
         ClassNameItem cni = (ClassNameItem)pe.getSource();
         // Replies to other announcers are ignored; only a reply whose sender is our own address
         // counts.
         if (!getAddress(cni).equals(cet)) {
            return;
         }
         String nuri = message.getTarget();

         // Example: replies from A, A and B move counter from 1 to 2 on A, leave it unchanged on
         // the second A, and raise it to 3 on B.
         if (!fSeenTargets.contains(nuri)) {
             tick();
             fSeenTargets.add(nuri);
         }
    }

    protected void sendMessage(Message message, ClassNameItem cni) {

        byte[] data = null;

        try {	  
         ByteArrayOutputStream baos = new ByteArrayOutputStream();
         ObjectOutputStream oos = new ObjectOutputStream(baos);
         message.writeExternal(oos);
         oos.flush();
         data = baos.toByteArray();
        } catch (Exception ex) {
	         ex.printStackTrace(System.out);
        }

        // data stays null when serialization failed, so nothing is sent.
        if (data != null) {
            try {
                cni.send(data);

            } catch (IOException ioe) {
	            ioe.printStackTrace(System.out);
            }
        }
    }

    protected String getAddress(ClassNameItem cni) {
         return cni.getAddress();
    }

    protected int getPeerPort() {
      return fPeer.getPort();
    }

    protected String getPeerName() {
        return fPeer.getName();
    }

    protected void   tick() {
         counter++;

         // The peer's port is the threshold. With port 2, the first new responder brings counter
         // to 2 without publishing, and the second brings it to 3, which is published; every later
         // tick publishes again.
         if (counter > getPeerPort()) {
	        publishCounter();
         }
    }

    protected void publishCounter() {
        fPeer.notifyListener(counter);
    }
}
