// Stand-in for the obfuscated XMPP client library (b.b.a), handing on to Smack 3.2.1:
// a filter on the packet id (Smack's PacketIDFilter).
package b.b.a.b;

import org.jivesoftware.smack.filter.PacketIDFilter;

public class c extends PacketIDFilter {

    public c(String packetId) {
        super(packetId);
    }
}
