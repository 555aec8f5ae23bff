// Stand-in for the obfuscated XMPP client library (b.b.a), handing on to Smack 3.2.1:
// the IQ types (Smack's IQ.Type).
package b.b.a.c;

import org.jivesoftware.smack.packet.IQ;

public final class e {

    public static final IQ.Type a = IQ.Type.GET;

    public static final IQ.Type b = IQ.Type.SET;

    public static final IQ.Type c = IQ.Type.RESULT;

    private e() {
    }
}
