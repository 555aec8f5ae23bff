// Stand-in for the obfuscated XMPP client library (b.b.a), handing on to Smack 3.2.1:
// the message types (Smack's Message.Type).
package b.b.a.c;

import org.jivesoftware.smack.packet.Message;

public final class i {

    public static final Message.Type chat = Message.Type.chat;

    private i() {
    }
}
