// Stand-in for the obfuscated XMPP client library (b.b.a), handing on to Smack 3.2.1:
// the presence types (Smack's Presence.Type).
package b.b.a.c;

import org.jivesoftware.smack.packet.Presence;

public final class n {

    public static final Presence.Type available = Presence.Type.available;

    public static final Presence.Type unavailable = Presence.Type.unavailable;

    private n() {
    }
}
