// Stand-in for the obfuscated XMPP client library (b.b.a), handing on to Smack 3.2.1:
// a presence packet (Smack's Presence).
package b.b.a.c;

import org.jivesoftware.smack.packet.Presence;

public class l extends Presence implements j {

    public l(Presence.Type type) {
        super(type);
    }

    /** A copy of a presence Smack received, so it can be handed on as this type. */
    public l(Presence received) {
        super(received.getType());
        setStatus(received.getStatus());
        setTo(received.getTo());
        setFrom(received.getFrom());
    }

    public void a(String status) {
        setStatus(status);
    }

    public String c() {
        return getStatus();
    }

    public Presence.Type a() {
        return getType();
    }
}
