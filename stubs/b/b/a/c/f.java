// Stand-in for the obfuscated XMPP client library (b.b.a), handing on to Smack 3.2.1:
// a message packet (Smack's Message).
package b.b.a.c;

import org.jivesoftware.smack.packet.Message;

public class f extends Message implements j {

    public f() {
    }

    /** A copy of a message Smack received, so it can be handed on as this type. */
    public f(Message received) {
        super(received.getTo(), received.getType());
        setPacketID(received.getPacketID());
        setFrom(received.getFrom());
        setSubject(received.getSubject());
        setBody(received.getBody());
        setThread(received.getThread());
    }

    public void a(Message.Type type) {
        setType(type);
    }

    public void b(String subject) {
        setSubject(subject);
    }

    public String c() {
        return getSubject();
    }

    public void e(String body) {
        setBody(body);
    }

    public String e() {
        return getBody();
    }
}
