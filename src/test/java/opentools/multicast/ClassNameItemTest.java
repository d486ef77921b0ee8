package opentools.multicast;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ClassNameItemTest {

    /** An administratively scoped group, used on the loopback interface only. */
    private static final String GROUP = "239.255.77.77";

    private static Peer peer(final CountDownLatch counted) {
        Peer peer = new Peer();
        peer.setName("seat-test");
        peer.setPort(1);
        peer.setListener(new NumberListener() {
            public void onNumber(int number) {
                if (number == 2) counted.countDown();
            }
        });
        return peer;
    }

    @Test(timeout = 15000)
    public void twoPeersWithTheSameNameCountEachOther() throws Exception {
        CountDownLatch countedByFirst = new CountDownLatch(1);
        CountDownLatch countedBySecond = new CountDownLatch(1);

        // the second peer: its own transport, set up the way MulticastSetup sets up the shared one
        ClassNameItem other = new ClassNameItem();
        other.setInterface("127.0.0.1");
        other.setGroupAddress(GROUP);
        other.setDiscoveryPort(1024);
        other.setMulticastPort(1974);
        other.setTimeToLive(2);
        ProtocolHandler second = new ProtocolHandler(peer(countedBySecond));
        other.addPacketListener(second);
        other.setActive(true);

        ClassNameItem.getInstance().setInterface("127.0.0.1");
        MulticastSetup setup = new MulticastSetup(peer(countedByFirst)) {
            protected String getGroupAddress() {
                return GROUP;
            }
        };
        try {
            // the first peer announced during setup; the second one answers it
            assertTrue(countedByFirst.await(5, TimeUnit.SECONDS));
            second.announce(other);
            assertTrue(countedBySecond.await(5, TimeUnit.SECONDS));
        } finally {
            setup.stop();
            other.stop();
        }
    }
}
