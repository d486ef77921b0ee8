package opentools.multicast;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

/**
 * UDP multicast transport for the peer count. It joins the group on the multicast port and hands
 * every datagram received there to its packet listeners as a PacketEvent with itself as source.
 * It sends from a second socket bound to the discovery port (or any free port when that one is
 * taken), so each instance has its own address: the local host address and that port.
 * MulticastSetup uses the shared instance from getInstance.
 */
public class ClassNameItem {

    private static ClassNameItem instance = null;

    private String groupAddress = null;
    private int discoveryPort = 0;
    private int multicastPort = 0;
    private int timeToLive = 1;
    private InetAddress interfaceAddress = null;

    private final List listeners = new ArrayList();
    private MulticastSocket receiveSocket = null;
    private MulticastSocket sendSocket = null;
    private InetAddress group = null;
    private Thread receiver = null;

    public static synchronized ClassNameItem getInstance() {
        if (instance == null) {
            instance = new ClassNameItem();
        }
        return instance;
    }

    public void setGroupAddress(String address) {
        groupAddress = address;
    }

    public void setDiscoveryPort(int port) {
        discoveryPort = port;
    }

    public void setMulticastPort(int port) {
        multicastPort = port;
    }

    public void setTimeToLive(int ttl) {
        timeToLive = ttl;
    }

    /**
     * The local address whose interface sends and receives the group's packets; null (the
     * default) leaves the choice to the system.
     */
    public void setInterface(String address) throws IOException {
        interfaceAddress = address == null ? null : InetAddress.getByName(address);
    }

    public void addPacketListener(PacketListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removePacketListener(PacketListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public synchronized boolean isActive() {
        return receiveSocket != null;
    }

    /**
     * true opens the sockets, joins the group and starts delivering packets; false leaves the
     * group and closes the sockets. The settings are read when the transport is activated.
     */
    public synchronized void setActive(boolean active) throws IOException {
        if (active == isActive()) {
            return;
        }
        if (!active) {
            close();
            return;
        }
        group = InetAddress.getByName(groupAddress);
        NetworkInterface ni = interfaceAddress == null ? null : NetworkInterface.getByInetAddress(interfaceAddress);
        MulticastSocket in = new MulticastSocket(null);
        MulticastSocket out = null;
        try {
            in.setReuseAddress(true);
            in.bind(new InetSocketAddress(multicastPort));
            if (ni != null) {
                in.setNetworkInterface(ni);
            }
            in.joinGroup(new InetSocketAddress(group, multicastPort), ni);
            out = openSendSocket(ni);
        } catch (IOException ex) {
            in.close();
            throw ex;
        }
        receiveSocket = in;
        sendSocket = out;
        receiver = new Thread("multicast receiver") {
            public void run() {
                receive(this);
            }
        };
        receiver.setDaemon(true);
        receiver.start();
    }

    private MulticastSocket openSendSocket(NetworkInterface ni) throws IOException {
        // not shared, unlike the receiving port, so the port tells the instances apart
        MulticastSocket out = new MulticastSocket(null);
        out.setReuseAddress(false);
        try {
            out.bind(new InetSocketAddress(discoveryPort));
        } catch (SocketException taken) {
            out.close();
            out = new MulticastSocket(null);
            out.setReuseAddress(false);
            out.bind(new InetSocketAddress(0));
        }
        out.setTimeToLive(timeToLive);
        if (ni != null) {
            out.setNetworkInterface(ni);
        }
        return out;
    }

    private void receive(Thread self) {
        MulticastSocket socket;
        synchronized (this) {
            socket = receiveSocket;
        }
        byte[] buffer = new byte[65536];
        while (socket != null && receiver == self) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
            } catch (IOException closed) {
                break;
            }
            PacketEvent pe = new PacketEvent(this);
            pe.data = new byte[packet.getLength()];
            System.arraycopy(packet.getData(), packet.getOffset(), pe.data, 0, pe.data.length);
            pe.address = packet.getAddress();
            pe.port = packet.getPort();
            firePacket(pe);
        }
    }

    protected void firePacket(PacketEvent pe) {
        Object[] all;
        synchronized (listeners) {
            all = listeners.toArray();
        }
        for (int i = 0; i < all.length; i++) {
            try {
                ((PacketListener) all[i]).packetReceived(pe);
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Sends the data to the group on the multicast port.
     */
    public void send(byte[] data) throws IOException {
        MulticastSocket out;
        InetAddress to;
        synchronized (this) {
            out = sendSocket;
            to = group;
        }
        if (out == null) {
            throw new IOException("multicast transport is not active");
        }
        out.send(new DatagramPacket(data, data.length, to, multicastPort));
    }

    /**
     * This instance's address: the local host address (that of the chosen interface, if one was
     * set) and, while active, the port it sends from.
     */
    public synchronized String getAddress() {
        String host;
        try {
            host = (interfaceAddress != null ? interfaceAddress : InetAddress.getLocalHost()).getHostAddress();
        } catch (IOException ex) {
            host = InetAddress.getLoopbackAddress().getHostAddress();
        }
        return sendSocket == null ? host : host + ":" + sendSocket.getLocalPort();
    }

    /**
     * Closes the sockets and drops the listeners, so a later setup starts afresh.
     */
    public void stop() {
        synchronized (this) {
            close();
        }
        synchronized (listeners) {
            listeners.clear();
        }
    }

    private void close() {
        receiver = null;
        if (receiveSocket != null) {
            try {
                receiveSocket.leaveGroup(group);
            } catch (IOException ignored) {
            }
            receiveSocket.close();
            receiveSocket = null;
        }
        if (sendSocket != null) {
            sendSocket.close();
            sendSocket = null;
        }
    }
}
