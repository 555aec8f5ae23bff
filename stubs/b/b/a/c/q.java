// Stand-in for the obfuscated XMPP client library (b.b.a), handing on to Smack 3.2.1:
// a roster item (Smack's RosterPacket.Item).
package b.b.a.c;

import org.jivesoftware.smack.packet.RosterPacket;

public class q extends RosterPacket.Item {

    public q(String jid, String name) {
        super(jid, name);
    }
}
