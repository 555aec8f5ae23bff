// Stand-in for the obfuscated XMPP client library (b.b.a), handing on to Smack 3.2.1:
// a packet collector (Smack's PacketCollector).
package b.b.a;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;

public class p extends PacketCollector {

    p(Connection connection, PacketFilter filter) {
        super(connection, filter);
    }

    /** The next matching packet, or null after the timeout (ms). */
    public Packet a(long timeout) {
        return nextResult(timeout);
    }

    public void a() {
        cancel();
    }
}
