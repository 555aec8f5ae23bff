// Stand-in for the obfuscated XMPP client library (b.b.a), handing on to Smack 3.2.1:
// the library settings (Smack's SmackConfiguration, which cannot be extended).
package b.b.a;

import org.jivesoftware.smack.SmackConfiguration;

public final class al {

    private al() {
    }

    /** How long to wait for a reply, in ms. */
    public static int b() {
        return SmackConfiguration.getPacketReplyTimeout();
    }
}
