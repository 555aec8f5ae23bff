// Stand-in for the obfuscated XMPP client library (b.b.a), handing on to Smack 3.2.1:
// an IQ packet (Smack's IQ); a() is the child element XML.
package b.b.a.c;

import org.jivesoftware.smack.packet.IQ;

public abstract class d extends IQ implements j {

    public abstract String a();

    public String getChildElementXML() {
        return a();
    }

    public IQ.Type f() {
        return getType();
    }

    public void a(IQ.Type type) {
        setType(type);
    }
}
