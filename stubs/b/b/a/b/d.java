// Stand-in for the obfuscated XMPP client library (b.b.a), handing on to Smack 3.2.1:
// a filter on the packet class (Smack's PacketTypeFilter).
package b.b.a.b;

import org.jivesoftware.smack.filter.PacketTypeFilter;

public class d extends PacketTypeFilter {

    public d(Class packetType) {
        super(packetType);
    }
}
